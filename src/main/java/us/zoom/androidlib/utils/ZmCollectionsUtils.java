/*
 * Treats a null collection like an empty one, so a caller can test a list that may be missing with
 * one call.
 */
package us.zoom.androidlib.utils;

import androidx.annotation.Nullable;

import java.util.Collection;

/**
 * Collection checks.
 */
public final class ZmCollectionsUtils {
    private ZmCollectionsUtils() {
    }

    public static boolean isCollectionEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
