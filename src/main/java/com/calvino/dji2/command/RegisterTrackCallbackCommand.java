/*
 * Registers a JavaScript callback that receives tracking events. The constructor passes a private
 * consumer to the base command. When the command runs, the consumer stores the Cordova callback
 * context in UiCallbacks and subscribes itself to the EventTracker. Each event the tracker later
 * delivers is logged and forwarded to the stored context, if one is set.
 */
package com.calvino.dji2.command;

import android.util.Log;

import com.calvino.dji2.Logger;
import com.calvino.dji2.UiCallbacks;
import com.calvino.dji2.eventtracker.EventTracker;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

@Singleton
public class RegisterTrackCallbackCommand extends AbstractSetCallbackCommand {
  private static final String TAG =
      RegisterTrackCallbackCommand.class.getSimpleName();

  @Inject
  public RegisterTrackCallbackCommand(
      UiCallbacks callbacks, EventTracker eventTracker) {
    super(callbacks, new EventTrackerImpl(callbacks, eventTracker));
  }

  private static class EventTrackerImpl
      implements CallbacksConsumer, EventTracker.EventTrackerCallback {
    private final EventTracker eventTracker;
    private UiCallbacks callbacks;

    private EventTrackerImpl(UiCallbacks callbacks, final EventTracker eventTracker) {
      this.callbacks = Preconditions.checkNotNull(callbacks);
      this.eventTracker = Preconditions.checkNotNull(eventTracker);
    }

    @Override
    public void consume(final UiCallbacks callbacks, final CallbackContext callbackContext) {
      callbacks.setTracking(callbackContext);
      // The context is stored before this object is registered, so an event delivered right after
      // registration already finds it.
      eventTracker.setEventTrackerCallback(this);
    }

    @Override
    public void onTrackEventReceived(final JSONObject event) {
      // A null event is logged as an empty string instead of throwing.
      Logger.getInstance().logConsole(Log.INFO, TAG, "event: " + (event != null ? event.toString() : ""));

      Optional<CallbackContext> callbackContextOptional = callbacks.getTracking();
      // With no stored context, the event is only logged and then dropped.
      if (callbackContextOptional.isPresent()) {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, event);
        // Keeping the callback lets the same JavaScript callback receive every later event instead
        // of being released after the first result.
        pluginResult.setKeepCallback(true);
        callbackContextOptional.get().sendPluginResult(pluginResult);
      }
    }
  }
}
