/*
 * Registers the JavaScript notification callback and pushes notifications to it as JSON. The
 * consumer NotificationsImpl stores the context through UiCallbacks.setNotifications, then sends
 * one queued notification from NotificationsManager if there is one; after that it delivers each
 * NotificationEvent from the event bus. Both paths serialize the Notification with Gson and send
 * it as a kept OK result, and send nothing while no notification callback is set.
 */
package com.calvino.dji2.command;

import com.calvino.beta.gcm.NotificationsManager;
import com.calvino.dji2.UiCallbacks;
import com.calvino.dji2.Util;
import com.calvino.dji2.event.NotificationEvent;
import com.calvino.dji2.model.Notification;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Singleton
public class StartMonitoringNotificationsCommand extends AbstractSetCallbackCommand {

    @Inject
    public StartMonitoringNotificationsCommand(UiCallbacks callbacks, NotificationsManager manager) {
        super(callbacks, new NotificationsImpl(callbacks, manager));
    }

    public static class NotificationsImpl implements CallbacksConsumer {

        private UiCallbacks callbacks;
        private NotificationsManager notificationManager;

        NotificationsImpl(UiCallbacks callbacks, NotificationsManager manager) {
            this.callbacks = Preconditions.checkNotNull(callbacks);
            this.notificationManager = Preconditions.checkNotNull(manager);
            // Registering here means events arrive from construction on, even before JavaScript
            // sets a callback; sendNotificationToJs drops those early events.
            Util.registerEventBusSubscriber(this);
        }

        @Override
        public void consume(UiCallbacks callbacks, CallbackContext context) {
            callbacks.setNotifications(context);

            // popNotification is called at most once per registration.
            if (notificationManager.hasNotifications()) {
                sendNotificationToJs(notificationManager.popNotification());
            }
        }

        /**
         * Runs on an event bus background thread, so the send happens off the posting thread.
         */
        @Subscribe(threadMode = ThreadMode.BACKGROUND, priority = 0, sticky = false)
        public void onEvent(NotificationEvent event) {
            sendNotificationToJs(event.notification);
        }

        void sendNotificationToJs(Notification notification) {
            Optional<CallbackContext> opt = callbacks.getNotifications();
            if (opt.isPresent()) {
                Gson gson = new Gson();
                String json = gson.toJson(notification);

                PluginResult result = new PluginResult(PluginResult.Status.OK, json);
                // Keeping the callback lets later notifications reuse the same JavaScript
                // callback.
                result.setKeepCallback(true);
                opt.get().sendPluginResult(result);
            }
        }
    }
}
