/*
 * Cordova command that writes one INFO entry through the injected Logger, with the tag taken from
 * the first argument and the message taken from the JSON text of the second.
 */
package com.calvino.dji2.command;

import android.util.Log;

import com.calvino.dji2.Logger;
import com.google.common.base.Preconditions;

import javax.annotation.concurrent.ThreadSafe;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
@ThreadSafe
public class AddLogEntryCommand extends SentryCapturingCordovaCommand {
  private final Logger logger;

  @Inject
  public AddLogEntryCommand(Logger logger) {
    this.logger = Preconditions.checkNotNull(logger);
  }

  @Override
  protected void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {

    // args.get throws JSONException when there is no first element, and the cast throws
    // ClassCastException when it is not a string.
    String tag = (String) args.get(0);

    // The second argument may be an array or a single object. An object such as {"a":1} is wrapped
    // into [{"a":1}], and anything else, or nothing, leaves an empty array that is logged as "[]".
    JSONArray jsonArray = args.optJSONArray(1);
    if (jsonArray == null) {
      jsonArray = new JSONArray();
      JSONObject jsonObject = args.optJSONObject(1);
      if (jsonObject != null) {
        jsonArray.put(jsonObject);
      }
    }

    String message = jsonArray.toString();
    logger.log(Log.INFO, tag, message);
  }

}
