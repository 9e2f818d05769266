/*
 * Wipes local user data on logout: it deletes every folder listed in shared preferences, then
 * clears the sensitive preferences, and reports success. The public helpers are marked
 * @VisibleForTesting and wrap static utilities, so a subclass or spy can swap them out.
 */
package com.calvino.dji2.command;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.persistence.SharedPreferencesUtil;
import com.calvino.dji2.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class LogoutCommand extends SentryCapturingCordovaCommand {

    @Inject
    public LogoutCommand() {
    }

    @Override
    protected void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {
        ArrayList<String> folderList = getFolderList(getContext());
        // A null folder list skips deletion, but preferences are still cleared. The boolean from
        // deleteDir is not checked, so a folder that fails to delete does not stop the loop or the
        // success reply.
        if (folderList != null) {
            for(String folder : folderList) {
                deleteDir(folder);
            }
        }
        clearAllSharedPreferences(getContext());
        callbackContext.success();
    }

    @VisibleForTesting
    public Context getContext() {
        return CalviNoApplication.getContext();
    }

    @VisibleForTesting
    public boolean deleteDir(String folder) {
        return FileUtils.deleteDir(new File(folder));
    }

    @VisibleForTesting
    public ArrayList<String> getFolderList(Context context) {
        return SharedPreferencesUtil.getFolderList(context);
    }

    @VisibleForTesting
    public void clearAllSharedPreferences(Context context) {
        SharedPreferencesUtil.clearSensitiveSharedPreferences(context);
    }
}
