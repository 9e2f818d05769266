/*
 * Callback interface that is handed one file path string per onFile call.
 */
package com.calvino.dji2.utils;

public interface FoundFile {
  void onFile(String path);
}
