/*
 * Wraps an int type together with an optional ConfAppProtos.CCMessage, both fixed in the
 * constructor. The constructor takes the type first, even though the fields list the message
 * first.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfAppProtos;

public final class LiveTranscriptMessage {
    @Nullable
    private final ConfAppProtos.CCMessage ccMessage;

    private final int type;

    public LiveTranscriptMessage(int type, @Nullable ConfAppProtos.CCMessage ccMessage) {
        this.type = type;
        this.ccMessage = ccMessage;
    }

    /**
     * When the message is null, the log shows an empty value after "mCCMessage=" instead of the
     * word null.
     */
    @Override
    @NonNull
    public final String toString() {
        return "ZmLiveTranscriptMessage{" +
                "mCCMessage=" + (ccMessage != null ? ccMessage.toString() : "") +
                ", mType=" + type +
                '}';
    }

    @Nullable
    public final ConfAppProtos.CCMessage getCcMessage() {
        return ccMessage;
    }

    public final int getType() {
        return type;
    }
}
