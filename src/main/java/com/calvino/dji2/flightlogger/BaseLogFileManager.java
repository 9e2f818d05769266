/*
 * Keeps a log folder and a temporary folder for subclasses, creating each when absent and
 * recording both paths with SharedPreferencesUtil.
 */
package com.calvino.dji2.flightlogger;

import com.calvino.beta.CalviNoApplication;
import com.calvino.dji2.persistence.SharedPreferencesUtil;

import java.io.File;

public abstract class BaseLogFileManager {
    protected File mParentFile;
    protected File mTempParentFile;

    /**
     * Must run before the getters, which otherwise return null; each folder is stored and
     * registered even when mkdirs does not create it.
     */
    public void setParentPath(File parentFile, File tempParent) {

        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        mParentFile = parentFile;
        SharedPreferencesUtil.addFolder(CalviNoApplication.getContext(), parentFile.getPath());

        if (!tempParent.exists()) {
            tempParent.mkdirs();
        }
        mTempParentFile = tempParent;
        SharedPreferencesUtil.addFolder(CalviNoApplication.getContext(), tempParent.getPath());
    }

    public File getParentFile() {
        return mParentFile;
    }

    public File getTempParentFile() {
        return mTempParentFile;
    }
}
