/*
 * String keys for push state; NOTIFICATION_EXTRA_KEY names the intent extra that carries a push
 * message's text.
 */
package com.calvino.beta.gcm;

public class CalviNoPushPreferences {
    public static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";
    public static final String SENT_TOKEN_TO_SERVER = "SENT_TOKEN_TO_SERVER";
    public static final String NOTIFICATION_EXTRA_KEY = "NOTIFICATION";
}
