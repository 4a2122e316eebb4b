/*
 * Serializes one snapshot of the cache map into the private file "imgcache", which CacheReader
 * reads back. Instances are run on the loader's single-thread executor, so these writes never
 * overlap each other or a read. An empty map is skipped, so it never replaces a file already on
 * disk.
 */
package com.belrozo.videobox.util;

import android.content.Context;

import com.belrozo.videobox.VideoBoxApplication;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import us.zoom.androidlib.util.ZMLog;

final class CacheWriter implements Runnable {
  final HashMap cacheMap;

  final ImageLoader imageLoader;

  CacheWriter(ImageLoader imageLoader, HashMap cacheMap) {
    this.imageLoader = imageLoader;
    this.cacheMap = cacheMap;
  }

  @Override
  public final void run() {
    if (!this.cacheMap.isEmpty()) {
      // MODE_PRIVATE replaces the previous file contents.
      try (FileOutputStream out = VideoBoxApplication.getNonNullInstance().openFileOutput("imgcache", Context.MODE_PRIVATE);
          ObjectOutputStream objectOutputStream = new ObjectOutputStream(out)) {
        objectOutputStream.writeObject(this.cacheMap);
        // Pushes buffered object data into the file before try-with-resources closes both streams.
        objectOutputStream.flush();
      } catch (Exception e) {
        ZMLog.e(ImageLoader.TAG, "updateCache2File, Exception", e);
      }
    }
  }
}
