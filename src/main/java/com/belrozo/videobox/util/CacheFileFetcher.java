/*
 * Downloads the file behind one URL through the shared image helper on the loader's executor
 * thread. When that file exists on disk, it hands the key and absolute path to the loader's
 * handler as MSG_ADD_CACHE, so the map changes on the handler's thread. Failures are only logged
 * and send no message. The loader's handler is dereferenced here, so init must already have run.
 */
package com.belrozo.videobox.util;

import android.os.Message;

import com.belrozo.videobox.VideoBoxApplication;

import java.io.File;
import java.util.concurrent.ExecutionException;

import us.zoom.androidlib.util.ZMLog;

final class CacheFileFetcher implements Runnable {
  final Object url;

  final ImageLoader imageLoader;

  CacheFileFetcher(ImageLoader imageLoader, Object url) {
    this.imageLoader = imageLoader;
    this.url = url;
  }

  @Override
  public final void run() {
    try {
      File downloadFile = GlideImageUtil.downloadFile(VideoBoxApplication.getNonNullInstance(), this.url);
      if (downloadFile != null && downloadFile.exists()) {
        ZMLog.i(ImageLoader.TAG,
            new StringBuilder("ZMGlideUtil.getCachedFile:").append(ImageLoader.keyOf(this.url)).append(",")
                .append(downloadFile.getAbsolutePath()).toString());
        Message message = this.imageLoader.handler.obtainMessage(ImageLoader.MSG_ADD_CACHE);
        message.obj = new String[]{ImageLoader.keyOf(this.url), downloadFile.getAbsolutePath()};
        message.sendToTarget();
      }
    } catch (ExecutionException e) {
      ZMLog.e(ImageLoader.TAG, "requestToCache, ExecutionException", e);
    } catch (InterruptedException e) {
      ZMLog.e(ImageLoader.TAG, "requestToCache, InterruptedException", e);
    }
  }
}
