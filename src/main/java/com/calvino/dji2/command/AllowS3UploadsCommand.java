/*
 * Command that registers the Cordova callback context through UiCallbacks.setDirectS3Upload,
 * parses S3 bucket settings from the first argument, publishes them to UploadFileInfo, and hands
 * the shared callbacks to the FileUploader singleton.
 */
package com.calvino.dji2.command;

import androidx.annotation.VisibleForTesting;

import com.calvino.dji2.UiCallbacks;
import com.calvino.dji2.model.S3UploadsBuckets;
import com.calvino.dji2.model.UploadFileInfo;
import com.calvino.dji2.upload.FileUploader;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class AllowS3UploadsCommand extends AbstractSetCallbackCommand {

  private S3UploadsBuckets s3UploadsBuckets;

  @Inject
  protected AllowS3UploadsCommand(UiCallbacks callbacks) {
    super(callbacks, UiCallbacks::setDirectS3Upload);
  }

  @Override
  protected void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {
    // The callback is registered before parsing, so it stays set even when the first argument is
    // not a JSON object and getJSONObject throws.
    super.doExecute(args, callbackContext);

    s3UploadsBuckets = S3UploadsBuckets.fromJson(args.getJSONObject(0));

    UploadFileInfo.setBuckets(s3UploadsBuckets);
    getFileUploaderInstance().setUiCallbacks(callbacks);
  }

  /**
   * Annotated for tests so they can replace the uploader; outside tests this returns the
   * FileUploader singleton.
   */
  @VisibleForTesting
  public FileUploader getFileUploaderInstance() {
    return FileUploader.getInstance();
  }
}
