/*
 * Event wrapping one Notification model object to pass to subscribers.
 */
package com.calvino.dji2.event;

import com.calvino.dji2.model.Notification;

public class NotificationEvent {
    public Notification notification;

    public NotificationEvent(Notification notification) {
        this.notification = notification;
    }
}
