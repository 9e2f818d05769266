/*
 * Callback that receives the path of a processed file.
 */
package com.calvino.dji2.flightlogger;

interface PostProcessingCallback {

    void onProcessed(String path);
}
