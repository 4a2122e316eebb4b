package com.belrozo.videobox.util;

import android.os.Message;

import com.belrozo.videobox.VideoBoxApplication;

import java.io.File;
import java.util.concurrent.ExecutionException;

import us.zoom.androidlib.util.ZMLog;

/**
 * Runs on the ImageLoader executor; downloading blocks that thread, delaying later reads and
 * writes.
 */
final class CacheFileFetcher implements Runnable {
  final Object object;

  final ImageLoader imageLoader;

  CacheFileFetcher(ImageLoader imageLoader, Object obj) {
    this.imageLoader = imageLoader;
    this.object = obj;
  }

  @Override
  public final void run() {
    try {
      File downloadFile = GlideImageUtil.downloadFile(VideoBoxApplication.getNonNullInstance(), this.object);
      if (downloadFile != null && downloadFile.exists()) {
        ZMLog.i(ImageLoader.TAG,
            new StringBuilder("ZMGlideUtil.getCachedFile:").append(ImageLoader.keyOf(this.object)).append(",")
                .append(downloadFile.getAbsolutePath()).toString());
        // The result goes back to the handler so the map is updated on the handler's thread.
        // Nothing is posted when the download yields no existing file.
        Message obtainMessage = this.imageLoader.handler.obtainMessage(ImageLoader.MSG_ADD_CACHE);
        obtainMessage.obj = new String[]{ImageLoader.keyOf(this.object), downloadFile.getAbsolutePath()};
        obtainMessage.sendToTarget();
      }
    } catch (ExecutionException e) {
      ZMLog.e(ImageLoader.TAG, "requestToCache, ExecutionException", e);
    } catch (InterruptedException e) {
      ZMLog.e(ImageLoader.TAG, "requestToCache, InterruptedException", e);
    }
  }
}
