/*
 * Adds nothing to InnerMsgHandler; it only passes the target view up to that constructor.
 */
package com.belrozo.videobox.conference.model.listener;

import androidx.annotation.NonNull;

/**
 * An inner-message handler that holds its target weakly, as InnerMsgHandler does.
 */
public class InnerEventHandler<V> extends InnerMsgHandler<V> {
    public InnerEventHandler(@NonNull V targetView) {
        super(targetView);
    }
}
