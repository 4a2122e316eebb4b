/*
 * Keeps the live VideoRenderer for each render group index in one static SparseArray. Renderers
 * add themselves when constructed, and callers remove them on release. nextGroupIndex() hands out
 * the lowest free index. Every method is synchronized on the class, so renderers made on different
 * threads see one consistent map.
 */
package com.belrozo.videobox.view.video;

import android.util.SparseArray;

import androidx.annotation.NonNull;

/**
 * The video renderers by render group. Each GL view draws one group (the engine renders a group's
 * units into it); a renderer registers its group when it is made and leaves on release.
 */
public final class RenderRegistry {
    private static final SparseArray<VideoRenderer> RENDERERS = new SparseArray<>();

    private RenderRegistry() {
    }

    static synchronized void put(int groupIndex, @NonNull VideoRenderer renderer) {
        // An existing renderer at this index is replaced.
        RENDERERS.put(groupIndex, renderer);
    }

    public static synchronized void remove(int groupIndex) {
        RENDERERS.remove(groupIndex);
    }

    /** The lowest group index (from 1) that no renderer holds. */
    public static synchronized int nextGroupIndex() {
        // Groups start at 1, so 0 is never handed out. For example, with 1, 2 and 4 held, it
        // returns 3.
        int groupIndex = 1;
        while (RENDERERS.get(groupIndex) != null) {
            groupIndex++;
        }
        return groupIndex;
    }
}
