/*
 * Holds queued Notification objects in one process-wide stack, so popNotification returns the most
 * recently queued one first.
 */
package com.calvino.beta.gcm;

import com.calvino.dji2.model.Notification;

import java.util.Stack;

public class NotificationsManager {
    private Stack<com.calvino.dji2.model.Notification> notificationStack;

    private static NotificationsManager instance;

    private NotificationsManager() {
        notificationStack = new Stack<>();
    }

    public synchronized static NotificationsManager getInstance() {
        if (instance == null) {
            instance = new NotificationsManager();
        }

        return instance;
    }

    public boolean hasNotifications() {
        return !notificationStack.empty();
    }

    public void queueNotification(Notification notification) {
        notificationStack.push(notification);
    }

    /**
     * Throws EmptyStackException when the stack is empty; hasNotifications tells whether a pop
     * will succeed.
     */
    public synchronized Notification popNotification() {
        return notificationStack.pop();
    }
}
