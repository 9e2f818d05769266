/*
 * Checks through the bridge that asking for the logged-in DJI user with nobody logged in succeeds
 * with the account name as the answer, and that logging out afterwards also succeeds.
 */
package com.calvino.dji2.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvino.CordovaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DJIAccountTest {

    // with nobody logged in, getLoggedInDJIUser logs in and answers the account's name; logoutOfDJI succeeds
    @Test
    public void lookupLogsInWhenLoggedOut() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();

        CordovaBridge.Result user = bridge.next(bridge.call("getLoggedInDJIUser", "[]"));
        assertTrue(user.isOk());
        // The payload carries the string type marker 's' ahead of the account name.
        assertEquals("spilot@example.com", user.payload);

        CordovaBridge.Result logout = bridge.next(bridge.call("logoutOfDJI", "[]"));
        assertTrue(logout.payload, logout.isOk());
    }
}
