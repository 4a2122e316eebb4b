/*
 * Immutable value holding a boolean flag and a long view handle, both fixed in the constructor,
 * read back through getters and printed by toString for logging.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;

public final class AnnotateStartedUpEvent {
    private final boolean mySelfAnnotation;

    private final long viewHandle;

    public AnnotateStartedUpEvent(boolean mySelfAnnotation, long viewHandle) {
        this.mySelfAnnotation = mySelfAnnotation;
        this.viewHandle = viewHandle;
    }

    /**
     * The flag is logged under the key "isMySelfAnnotation", which differs from the field and
     * getter names.
     */
    @Override
    @NonNull
    public final String toString() {
        return "ZmAnnotateStartedUpEvent{" +
                "isMySelfAnnotation=" + mySelfAnnotation +
                ", viewHandle=" + viewHandle +
                '}';
    }

    public final boolean getMySelfAnnotation() {
        return mySelfAnnotation;
    }

    public final long getViewHandle() {
        return viewHandle;
    }
}
