/*
 * Keeps a map from a resolved image path or URL to the local file holding its cached copy,
 * persists that map to private storage, and starts image, GIF and avatar loads. init creates a
 * Handler on the calling thread and queues the disk read, and the loaded map arrives as a message
 * and is merged. Each successful image or GIF load calls requestToCache, which fetches the file on
 * the executor and reports back with MSG_ADD_CACHE. A debounced MSG_SAVE_CACHE then queues a
 * snapshot write. Message-driven map changes run on the handler's thread, while reads, downloads
 * and writes run one at a time on the executor.
 */
package com.belrozo.videobox.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belrozo.videobox.util.zmurl.avatar.AvatarOptions;
import com.belrozo.videobox.util.zmurl.avatar.AvatarUrl;
import com.belrozo.videobox.view.ZMGifView;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import us.zoom.androidlib.util.ZMLog;

public final class ImageLoader {
  /**
   * Shared log tag, also used by the helper runnables in this package.
   */
  static final String TAG = "ImageLoader";
  /**
   * Sent by CacheReader with the HashMap read from disk as obj.
   */
  static final int MSG_CACHE_LOADED = 1;
  /**
   * Sent by CacheFileFetcher with obj = {key, absolute file path}.
   */
  static final int MSG_ADD_CACHE = 11;
  /**
   * Handled by copying the map and passing the copy to CacheBackupWriter.
   */
  private static final int MSG_BACKUP_CACHE = 12;
  /**
   * Replaces the whole map with obj, unlike MSG_CACHE_LOADED, which merges, and then schedules a
   * save.
   */
  private static final int MSG_UPDATE_CACHE = 13;
  /**
   * Always sent with a 1000 ms delay after any earlier pending copy is removed, so a burst of
   * changes leads to one write.
   */
  private static final int MSG_SAVE_CACHE = 15;
  /**
   * One worker thread, so tasks run in submission order: the initial read queued by init finishes
   * before any fetch or write queued later.
   */
  @NonNull
  ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Null until init; the fetcher and reader post their results through it.
   */
  @Nullable
  Handler handler;
  /**
   * Keys are strings passed through resolvePath, and values are absolute file paths; null until
   * the first put or merged load.
   */
  HashMap<String, String> cacheMap;

  private static ImageLoader instance;

  // Absolute-looking paths that do not exist are resolved against the storage root.
  @NonNull
  private static String resolvePath(@Nullable String originalPath) {
    // Null and empty input both come back as an empty string, so callers never get null from this
    // method.
    if (!TextUtils.isEmpty(originalPath)) {
      String resolvedPath = originalPath;
      // Example: "/img/a.png" that does not exist becomes getRootPath() + "/img/a.png". A path
      // that exists, or one without a leading slash such as an http URL, is returned unchanged.
      if (resolvedPath.trim().startsWith("/") && !new File(originalPath).exists()) {
        resolvedPath = StorageUtil.getRootPath() + originalPath.trim();
      }
      return resolvedPath;
    }
    return "";
  }

  private ImageLoader() {
  }

  /**
   * Synchronized so concurrent first calls create one instance; this does not call init, which the
   * caller must run.
   */
  public static synchronized ImageLoader getInstance() {
    if (instance == null) {
      instance = new ImageLoader();
    }
    return instance;
  }

  /**
   * The no-argument Handler binds to the calling thread's Looper, so init must run on a thread
   * that has one, and every message below is handled there.
   */
  public final void init() {
    handler = new Handler() {
      @Override
      public final void handleMessage(@NonNull Message message) {
        super.handleMessage(message);
        ZMLog.i(TAG, "msg:" + message.what);
        switch (message.what) {
          // Takes the on-disk copy, keeping over it the paths put before it arrived, then
          // requests a backup even when nothing was read.
          case MSG_CACHE_LOADED:
            if (message.obj != null) {
              HashMap<String, String> loaded = (HashMap) message.obj;
              if (cacheMap != null) {
                loaded.putAll(cacheMap);
              }
              cacheMap = loaded;
            }
            handler.sendEmptyMessage(MSG_BACKUP_CACHE);
            break;
          case MSG_ADD_CACHE: {
            // obj holds {key, cached file path}
            String[] entry = (String[]) message.obj;
            // Malformed entries, meaning null, not exactly two items, or an empty key or path, are
            // dropped silently.
            if (entry != null && entry.length == 2 && !TextUtils.isEmpty(entry[0])
                && !TextUtils.isEmpty(entry[1])) {
              String cachedPath = getCachedPath(entry[0]);
              // Only a new key or a changed path counts. Re-adding an identical pair changes
              // nothing and schedules no save.
              if (TextUtils.isEmpty(cachedPath) || !entry[1].equals(cachedPath)) {
                ZMLog.i(TAG, "add cache:" + entry[0] + ", " + entry[1]);
                putCachePath(entry[0], entry[1]);
                handler.removeMessages(MSG_SAVE_CACHE);
                // Debounce: adds at 0 ms and 400 ms leave one pending save, which fires at 1400
                // ms.
                handler.sendEmptyMessageDelayed(MSG_SAVE_CACHE, 1000L);
              }
            }
            break;
          }
          case MSG_BACKUP_CACHE:
            backupCache();
            break;
          case MSG_UPDATE_CACHE:
            if (message.obj != null) {
              cacheMap = (HashMap) message.obj;
              handler.removeMessages(MSG_SAVE_CACHE);
              handler.sendEmptyMessageDelayed(MSG_SAVE_CACHE, 1000L);
            }
            break;
          case MSG_SAVE_CACHE:
            // Clears any other pending save so this write is not followed by a duplicate.
            handler.removeMessages(MSG_SAVE_CACHE);
            saveCache();
            break;
          default:
            break;
        }
      }
    };
    // Queued on the executor, so the disk read runs ahead of any fetch or write submitted after
    // init returns.
    executor.execute(new CacheReader(this));
  }

  @Nullable
  private File getCachedFile(@Nullable String key) {
    if (!TextUtils.isEmpty(key) && this.cacheMap != null) {
      String cachedPath = getCachedPath(key);
      if (!TextUtils.isEmpty(cachedPath)) {
        return new File(cachedPath);
      }
    }
    return null;
  }

  @Nullable
  public final String getCachedPath(@Nullable String key) {
    if (!TextUtils.isEmpty(key)) {
      if (this.cacheMap == null) {
        return null;
      }
      // Resolving here matches the form putCachePath stored, so "/x" that does not exist is looked
      // up under the root-prefixed key.
      return this.cacheMap.get(resolvePath(key));
    }
    return null;
  }

  /**
   * Creates the map lazily, so entries put before the disk copy arrives are kept over it when
   * MSG_CACHE_LOADED merges.
   */
  public final void putCachePath(@Nullable String key, String cachedPath) {
    if (this.cacheMap == null) {
      this.cacheMap = new HashMap<>();
    }
    this.cacheMap.put(resolvePath(key), cachedPath);
  }

  /**
   * Unlike the callback-based variants, this one also hides an optional loading view. It does
   * nothing when the view or path is missing.
   */
  private void displayGif(@Nullable ZMGifView gifView, @Nullable View loadingView, @Nullable String gifPath) {
    if (!(gifView == null || TextUtils.isEmpty(gifPath))) {
      // The loading view is hidden on both success and failure, and the GIF view is made visible
      // only on success.
      GifLoadCallback callback = new GifLoadCallback() {
        @Override
        public final void onGifLoaded(String path) {
          if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
          }
          if (gifView.getVisibility() != View.VISIBLE) {
            gifView.setVisibility(View.VISIBLE);
          }
          // A successful GIF load queues its path for caching, as the image methods do.
          ImageLoader.this.requestToCache(path);
        }

        @Override
        public final void onGifFailed(String path, GifException gifException) {
          if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
          }
        }
      };
      gifView.loadGif(resolvePath(gifPath), callback);
    }
  }

  /**
   * Same steps as displayGifWithCallback: GifLoadListener shows the view, caches on success and
   * forwards to the caller's callback.
   */
  private void loadGifWithCallback(@Nullable ZMGifView gifView, @Nullable String gifUrl,
      @Nullable GifLoadCallback gifLoadCallback) {
    if (gifView != null && !TextUtils.isEmpty(gifUrl)) {
      GifLoadListener gifLoadListener = new GifLoadListener(this, gifView, gifLoadCallback);
      gifView.loadGif(resolvePath(gifUrl), gifLoadListener, null);
    }
  }

  private void requestToCache(Object url) {
    String key = keyOf(url);
    File cachedFile = getCachedFile(key);
    if (cachedFile != null && cachedFile.exists()) {
      ZMLog.i(TAG, "requestToCache, file exist:" + key + "," + cachedFile.getAbsolutePath());
      return;
    }
    // Runs after any reads, fetches or writes already queued.
    this.executor.execute(new CacheFileFetcher(this, url));
  }

  /**
   * Package-level bridge so GifLoadListener, a separate class, can reach the private
   * requestToCache.
   */
  static void requestToCacheOf(ImageLoader imageLoader, Object url) {
    imageLoader.requestToCache(url);
  }

  @Nullable
  static String keyOf(@Nullable Object url) {
    if (url != null) {
      return url.toString();
    }
    return null;
  }

  private void saveCache() {
    // A null or empty map writes nothing, so the file on disk keeps its previous content.
    if (this.cacheMap != null && !this.cacheMap.isEmpty()) {
      // A copy, so later handler-thread changes cannot alter the map while the executor serializes
      // it.
      HashMap snapshot = new HashMap(this.cacheMap);
      this.executor.execute(new CacheWriter(this, snapshot));
    }
  }

  private void loadCacheFromFile() {
    this.executor.execute(new CacheReader(this));
  }

  private void backupCache() {
    // Same snapshot rule as saveCache: nothing is queued for an empty map, and the copy isolates
    // the task from later changes.
    if (this.cacheMap != null && !this.cacheMap.isEmpty()) {
      HashMap snapshot = new HashMap(this.cacheMap);
      this.executor.execute(new CacheBackupWriter(this, snapshot));
    }
  }

  public static void cancelDisplay(@Nullable ImageView imageView) {
    if (imageView != null) {
      GlideImageUtil.clearImage(imageView.getContext(), imageView);
    }
  }

  /**
   * Loads the resolved path with a placeholder resource; after Glide reports the bitmap ready,
   * that path is queued for caching.
   */
  public final void displayImageWithDefault(@Nullable ImageView imageView, @Nullable String imageUrl, int placeholderResId) {
    if (imageView != null && !TextUtils.isEmpty(imageUrl)) {
      String resolvedPath = resolvePath(imageUrl);
      GlideImageUtil.loadImage(imageView.getContext(), imageView, resolvedPath, placeholderResId, new RequestListener<Bitmap>() {
        @Override
        public final boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
            DataSource dataSource, boolean isFirstResource) {
          ImageLoader.this.requestToCache(resolvedPath);
          // Returning false lets Glide go on to set the resource on the target as usual.
          return false;
        }

        @Override
        public final boolean onLoadFailed(@Nullable GlideException glideException, Object model,
            Target<Bitmap> target, boolean isFirstResource) {
          return false;
        }
      });
    }
  }

  /**
   * Same flow as displayImageWithDefault, without a placeholder resource.
   */
  public final void displayImage(@Nullable ImageView imageView, @Nullable String imageUrl) {
    if (imageView != null && !TextUtils.isEmpty(imageUrl)) {
      String resolvedPath = resolvePath(imageUrl);
      GlideImageUtil.loadImage(imageView.getContext(), imageView, resolvedPath, new RequestListener<Bitmap>() {
        @Override
        public final boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
            DataSource dataSource, boolean isFirstResource) {
          ImageLoader.this.requestToCache(resolvedPath);
          return false;
        }

        @Override
        public final boolean onLoadFailed(@Nullable GlideException glideException, Object model,
            Target<Bitmap> target, boolean isFirstResource) {
          return false;
        }
      });
    }
  }

  private void displayAvatarWithKey(ImageView imageView, String avatarPath, String avatarName, String colorKey,
      AvatarOptions avatarOptions, String signatureKey, int avatarType) {
    // Passes 0 for defaultRes, so with an empty path and name nothing is loaded.
    displayAvatarFull(imageView, avatarPath, avatarName, colorKey, avatarOptions, 0, signatureKey, avatarType);
  }

  private void displayAvatarRes(ImageView imageView, @DrawableRes int defaultRes, String colorKey,
      AvatarOptions avatarOptions, int avatarType) {
    displayAvatarFull(imageView, null, null, colorKey, avatarOptions, defaultRes, null, avatarType);
  }

  private void displayAvatarSimple(ImageView imageView, String avatarName, String colorKey,
      AvatarOptions avatarOptions, int avatarType) {
    displayAvatarFull(imageView, null, avatarName, colorKey, avatarOptions, 0, null, avatarType);
  }

  private void displayAvatarFull(@Nullable ImageView imageView, String avatarPath, String avatarName,
      String colorKey, AvatarOptions avatarOptions, @DrawableRes int defaultRes, String signatureKey,
      int avatarType) {
    // Passes bgColor 0. The non-null colorKey, not the color, decides which AvatarUrl constructor
    // core uses.
    displayAvatarCore(imageView, avatarPath, avatarName, colorKey, 0, avatarOptions, defaultRes, signatureKey,
        avatarType);
  }

  private void displayAvatarColor(ImageView imageView, String avatarPath, String avatarName, @ColorInt int bgColor,
      AvatarOptions avatarOptions, String signatureKey, int avatarType) {
    displayAvatarColorFull(imageView, avatarPath, avatarName, bgColor, avatarOptions, 0, signatureKey, avatarType);
  }

  private void displayAvatarResColor(ImageView imageView, @DrawableRes int defaultRes, @ColorInt int bgColor,
      AvatarOptions avatarOptions, int avatarType) {
    displayAvatarColorFull(imageView, null, null, bgColor, avatarOptions, defaultRes, null, avatarType);
  }

  public final void displayAvatarColorUrl(ImageView imageView, String avatarName, @ColorInt int bgColor,
      AvatarOptions avatarOptions, int avatarType) {
    displayAvatarColorFull(imageView, null, avatarName, bgColor, avatarOptions, 0, null, avatarType);
  }

  private void displayAvatarColorFull(@Nullable ImageView imageView, String avatarPath, String avatarName,
      @ColorInt int bgColor, AvatarOptions avatarOptions, @DrawableRes int defaultRes, String signatureKey,
      int avatarType) {
    // Passing a null colorKey makes core build the AvatarUrl from bgColor.
    displayAvatarCore(imageView, avatarPath, avatarName, null, bgColor, avatarOptions, defaultRes, signatureKey,
        avatarType);
  }

  private void displayAvatarCore(@Nullable ImageView imageView, String avatarPath, String avatarName,
      String colorKey, @ColorInt int bgColor, AvatarOptions avatarOptions, @DrawableRes int defaultRes,
      String signatureKey, int avatarType) {
    // Needs a view plus at least one of path, name or nonzero defaultRes; otherwise it returns
    // without loading.
    if (imageView != null && (!TextUtils.isEmpty(avatarPath) || !TextUtils.isEmpty(avatarName) || defaultRes != 0)) {
      AvatarUrl avatarUrl = colorKey == null
          ? new AvatarUrl(resolvePath(avatarPath), avatarName, bgColor, defaultRes, avatarType, avatarOptions)
          : new AvatarUrl(resolvePath(avatarPath), avatarName, colorKey, defaultRes, avatarType, avatarOptions);
      ZMLog.d(TAG, "displayAvatar: ZMAvatarUrl:" + avatarUrl + ";signatureKey:" + signatureKey);
      // Contact URIs and local files go through plain Glide; everything else uses the custom fetcher.
      if (TextUtils.isEmpty(avatarPath)
          || ((!avatarPath.contains("content://com.android.contacts/contacts/")
          && !BitmapSaver.isLocalFile(avatarPath))
          || avatarType != 0)) {
        // Reached when the path is empty, when avatarType is nonzero, or when the path is neither
        // a contacts URI nor a local file. For example, an http path with type 0 comes here.
        ZMLog.d(TAG, "displayAvatar with custom glide fetcher to load");
        // Unlike displayImage, success here requests no caching; both callbacks only return false.
        GlideImageUtil.loadAvatar(imageView.getContext(), imageView, avatarUrl, signatureKey,
            new RequestListener<Bitmap>() {
              @Override
              public final boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                  DataSource dataSource, boolean isFirstResource) {
                return false;
              }

              @Override
              public final boolean onLoadFailed(@Nullable GlideException glideException, Object model,
                  Target<Bitmap> target, boolean isFirstResource) {
                return false;
              }
            });
        return;
      }
      ZMLog.d(TAG, "displayAvatar with glide to load");
      // Reached only for type 0 with a contacts URI or a local-file path.
      GlideImageUtil.loadAvatar(imageView.getContext(), imageView, avatarUrl, signatureKey);
    }
  }

  private void displayGifWithCallback(ZMGifView gifView, @Nullable String gifPath,
      GifLoadCallback gifLoadCallback) {
    // Does nothing for a null view or an empty path; otherwise the path is resolved before the
    // view loads it.
    if (gifView != null && !TextUtils.isEmpty(gifPath)) {
      GifLoadListener gifLoadListener = new GifLoadListener(this, gifView, gifLoadCallback);
      gifView.loadGif(resolvePath(gifPath), gifLoadListener, null);
    }
  }
}
