/*
 * Forwards context changes to Sentry: the user name is set as the email of a new Sentry user, and
 * each tag is set as a Sentry tag.
 */
package com.calvino.beta.context;

import io.sentry.Sentry;
import io.sentry.protocol.User;

public class SentryContextDecorator implements UserChangedListener, TagAddedListener {
    @Override
    public void onUserChanged(String username) {
        User user = new User();
        user.setEmail(username);
        Sentry.setUser(user);
    }

    @Override
    public void onTagAdded(String key, String value) {
        Sentry.setTag(key, value);
    }
}
