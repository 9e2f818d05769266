// Stand-in for the DJI Mobile SDK (a device; not available here): the vendor account; logging in authorizes StandInDrone.ACCOUNT_NAME (no login screen here), logging out forgets it.
package dji.sdk.useraccount;

import android.content.Context;

import dji.common.error.DJIError;
import dji.common.useraccount.UserAccountState;
import dji.common.util.CommonCallbacks;
import dji.sdk.StandInDrone;
import dji.sdk.StandInThread;

/**
 * Shares one logged-in flag across calls: login ignores its context and always reports AUTHORIZED,
 * and the account name is returned only between a login and a logout.
 */
public class UserAccountManager {

    private static UserAccountManager sInstance;

    private boolean loggedIn;

    public static synchronized UserAccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserAccountManager();
        }
        return sInstance;
    }

    public synchronized void logIntoDJIUserAccount(Context context, CommonCallbacks.CompletionCallbackWith<UserAccountState> callback) {
        loggedIn = true;
        StandInThread.success(callback, UserAccountState.AUTHORIZED);
    }

    public synchronized void getLoggedInDJIUserAccountName(CommonCallbacks.CompletionCallbackWith<String> callback) {
        if (loggedIn) {
            StandInThread.success(callback, StandInDrone.ACCOUNT_NAME);
        } else {
            StandInThread.failure(callback, new DJIError("No account is logged in."));
        }
    }

    public synchronized void logoutOfDJIUserAccount(CommonCallbacks.CompletionCallback callback) {
        loggedIn = false;
        StandInThread.result(callback, null);
    }
}
