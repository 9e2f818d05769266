/*
 * CalviNoContext calls this synchronously after it stores a new, non-null user name.
 */
package com.calvino.beta.context;

public interface UserChangedListener {

    void onUserChanged(String username);

}
