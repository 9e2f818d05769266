/*
 * Tells the file uploader that one file finished uploading, reading the file details from index 1
 * of the Cordova arguments.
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
public class OnS3UploadSuccessCommand extends SentryCapturingCordovaCommand {

    @Inject
    public OnS3UploadSuccessCommand() {}

    @Override
    protected void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Only index 1 is read. A missing or non-object entry there throws JSONException, and
        // uploadComplete is not called.
        UploadFileInfo info = UploadFileInfo.fromJson(args.getJSONObject(1));
        getFileUploaderInstance().uploadComplete(info);
    }

    @VisibleForTesting
    public FileUploader getFileUploaderInstance() {
        return FileUploader.getInstance();
    }
}
