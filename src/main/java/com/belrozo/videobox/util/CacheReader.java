/*
 * Reads the serialized HashMap kept in the app's private file "imgcache", which CacheWriter
 * writes, and posts it to the loader's handler as MSG_CACHE_LOADED. Any failure, such as no file
 * on first run or a corrupt stream, is logged and posts nothing. In that case the loader neither
 * merges a disk copy nor requests a backup.
 */
package com.belrozo.videobox.util;

import android.os.Message;

import com.belrozo.videobox.VideoBoxApplication;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;

import us.zoom.androidlib.util.ZMLog;

final class CacheReader implements Runnable {
  final ImageLoader imageLoader;

  CacheReader(ImageLoader imageLoader) {
    this.imageLoader = imageLoader;
  }

  @Override
  public final void run() {
    try (FileInputStream in = VideoBoxApplication.getNonNullInstance().openFileInput("imgcache");
        ObjectInputStream objectInputStream = new ObjectInputStream(in)) {
      HashMap cacheMap = (HashMap) objectInputStream.readObject();
      if (cacheMap != null) {
        Message message = this.imageLoader.handler.obtainMessage(ImageLoader.MSG_CACHE_LOADED);
        message.obj = cacheMap;
        message.sendToTarget();
      }
    } catch (Exception e) {
      ZMLog.e(ImageLoader.TAG, "initCacheFromFile, IOException", e);
    }
  }
}
