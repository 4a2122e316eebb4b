/*
 * A contract for consumers of typed engine messages and conference-info updates; both methods
 * return a boolean.
 */
package com.belrozo.videobox.conference.model;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.model.message.ConfNativeMsg;

/**
 * Receives the engine's conference messages and conference-info changes.
 */
public interface ConfMessageListener {
    <T> boolean onConfNativeMsg(@NonNull ConfNativeMsg<T> msg);

    /**
     * Each conference-info field arrives as a separate argument rather than as one object.
     */
    boolean onConfInfoChanged(boolean e2eEncryptUseMultiServers, String byHostNumber, long startedTime,
            String inviteUri, long extendHostStartingTime, String warningInfo, String hostName, long confNumber);
}
