package com.calvino.dji2.model;

/**
 * Members of the UploadFileInfo class are accessible to the
 * callback.
 */

public abstract class FileUploadCallback {
    /**
     * UploadFileInfo calls these only when its callback is non-null. Both receive that same
     * UploadFileInfo instance.
     */
    public abstract void success(UploadFileInfo uploadInfo);
    public abstract void failure(String error, UploadFileInfo uploadInfo);
}
