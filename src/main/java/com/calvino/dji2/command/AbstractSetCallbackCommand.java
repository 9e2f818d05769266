/*
 * Base for commands whose work is handing the shared UiCallbacks and the current Cordova callback
 * context to a function picked by the subclass. A subclass passes a method reference such as
 * UiCallbacks::setDirectS3Upload to choose which callback slot receives the context.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.UiCallbacks;
import com.google.common.base.Preconditions;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

abstract class AbstractSetCallbackCommand extends SentryCapturingCordovaCommand {

  interface CallbacksConsumer {
    void consume(UiCallbacks callbacks, CallbackContext callbackContext);
  }

  protected UiCallbacks callbacks;
  private AbstractSetCallbackCommand.CallbacksConsumer callbacksConsumer;

  /**
   * Both arguments are null-checked here, so doExecute can call the consumer without further
   * checks.
   */
  protected AbstractSetCallbackCommand(UiCallbacks callbacks, AbstractSetCallbackCommand.CallbacksConsumer consumer) {
    this.callbacks = Preconditions.checkNotNull(callbacks);
    this.callbacksConsumer = Preconditions.checkNotNull(consumer);
  }

  @Override
  protected void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {
      // The args are ignored at this level; a subclass that needs them overrides doExecute and
      // calls this first.
      this.callbacksConsumer.consume(this.callbacks, callbackContext);
  }
}
