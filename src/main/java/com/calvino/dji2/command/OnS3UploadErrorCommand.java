/*
 * Passes an upload failure reported from the JavaScript side to the file uploader: the mission key
 * comes from index 0 and the file's details from index 1.
 */
package com.calvino.dji2.command;

import androidx.annotation.VisibleForTesting;

import com.calvino.dji2.model.UploadFileInfo;
import com.calvino.dji2.upload.FileUploader;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class OnS3UploadErrorCommand extends SentryCapturingCordovaCommand {

    @Inject
    public OnS3UploadErrorCommand() {}

    @Override
    protected void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {
        String missionKey = args.getString(0);
        // Both reads throw JSONException if the index is missing or holds the wrong type, before
        // uploadFailed is reached.
        UploadFileInfo info = UploadFileInfo.fromJson(args.getJSONObject(1));
        getFileUploaderInstance().uploadFailed(missionKey, info);
    }

    @VisibleForTesting
    public FileUploader getFileUploaderInstance() {
        return FileUploader.getInstance();
    }
}
