/*
 * Static helpers that sum byte sizes over a file tree and delete the event database named by
 * StorageModule.DB_NAME.
 */
package com.amazon.ceviche.storage;

import android.content.Context;

import java.io.File;

public final class StorageUtils {

  private StorageUtils() {
    // Prevent instantiation
  }

  /**
   * A file gives its own length; a folder holding files of 10 and 20 bytes gives 30.
   */
  public static long getDirectorySizeBytes(final File directory) {
    long size = 0;
    if (directory.isDirectory()) {
      for (File file : directory.listFiles()) {
        size += getDirectorySizeBytes(file);
      }
    } else {
      size = directory.length();
    }
    return size;
  }

  public static void deleteDatabase(final Context context) {
    context.deleteDatabase(StorageModule.DB_NAME);
  }
}
