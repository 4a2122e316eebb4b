/*
 * Serializes the image cache map into a private file when run, replacing any earlier copy; a
 * failure is only logged.
 */
package com.belrozo.videobox.util;

import android.content.Context;

import com.belrozo.videobox.VideoBoxApplication;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import us.zoom.androidlib.util.ZMLog;

/**
 * Writes a backup copy of the image cache map, as loaded at start, to the app-private file
 * "imgcache.bak".
 */
final class CacheBackupWriter implements Runnable {
    private final HashMap cacheMap;

    CacheBackupWriter(ImageLoader imageLoader, HashMap cacheMap) {
        this.cacheMap = cacheMap;
    }

    @Override
    public final void run() {
        // MODE_PRIVATE truncates the file, so each run writes the whole map anew, and both streams
        // close even on failure.
        try (FileOutputStream out = VideoBoxApplication.getNonNullInstance().openFileOutput("imgcache.bak", Context.MODE_PRIVATE);
                ObjectOutputStream objectOut = new ObjectOutputStream(out)) {
            // Every key and value must be Serializable; otherwise writeObject throws, and the
            // catch logs the error under ImageLoader's tag.
            objectOut.writeObject(cacheMap);
        } catch (Exception e) {
            ZMLog.e(ImageLoader.TAG, "backupCache, Exception", e);
        }
    }
}
