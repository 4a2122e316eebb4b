package com.belrozo.videobox.conference.model.listener;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.model.message.ConfInnerMsg;

/**
 * Handles the inner messages it is registered for; returns whether it handled one.
 */
public interface ConfInnerMsgHandler {
    <T> boolean handleInnerMsg(@NonNull ConfInnerMsg<T> msg);
}
