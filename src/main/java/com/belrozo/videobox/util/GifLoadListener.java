/*
 * Wraps a caller's optional GIF callback for one ZMGifView. On success it makes the view visible,
 * asks the loader to cache the loaded path and then forwards the event. On failure it only
 * forwards, leaving the view's visibility unchanged. A null callback is allowed and is skipped.
 */
package com.belrozo.videobox.util;

import android.view.View;

import com.belrozo.videobox.view.ZMGifView;

final class GifLoadListener implements GifLoadCallback {
  final ImageLoader imageLoader;
  final ZMGifView view;
  final GifLoadCallback callback;

  GifLoadListener(ImageLoader imageLoader, ZMGifView view, GifLoadCallback callback) {
    this.imageLoader = imageLoader;
    this.view = view;
    this.callback = callback;
  }

  @Override
  public final void onGifLoaded(String path) {
    if (this.view.getVisibility() != View.VISIBLE) {
      this.view.setVisibility(View.VISIBLE);
    }
    // Uses the static bridge because requestToCache is private to ImageLoader.
    ImageLoader.requestToCacheOf(this.imageLoader, path);
    if (this.callback != null) {
      this.callback.onGifLoaded(path);
    }
  }

  @Override
  public final void onGifFailed(String path, GifException gifException) {
    if (this.callback != null) {
      this.callback.onGifFailed(path, gifException);
    }
  }
}
