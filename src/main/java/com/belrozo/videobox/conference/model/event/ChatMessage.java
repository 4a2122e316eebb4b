/*
 * Record of one chat message: a flagged marker, a message id, numeric sender and receiver with
 * optional display names, text content and a long time. The constructor takes all eight values in
 * that order and stores them, and getters read them back. The receiver name and time getters are
 * private, so only this class can reach those two values.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ChatMessage {
    private boolean flagged;

    @Nullable
    private final String msgId;

    private final long sender;

    @Nullable
    private final String senderDisplayName;

    private final long receiver;

    @Nullable
    private final String receiverDisplayName;

    @Nullable
    private final String content;

    private final long time;

    /**
     * Sender and receiver are passed as plain long ids next to their display names. Either name
     * may be null while its id still holds a value.
     */
    public ChatMessage(
            boolean flagged,
            @Nullable String msgID, long sender,
            @Nullable String senderDisplayName, long receiver,
            @Nullable String receiverDisplayName, @Nullable String content,
            long time
    ) {
        this.flagged = flagged;
        msgId = msgID;
        this.sender = sender;
        this.senderDisplayName = senderDisplayName;
        this.receiver = receiver;
        this.receiverDisplayName = receiverDisplayName;
        this.content = content;
        this.time = time;
    }

    /**
     * flagged is left out of the log text, so two messages that differ only in that flag print the
     * same.
     */
    @Override
    @NonNull
    public final String toString() {
        return "ZmChatMessage{" +
                "mMsgID='" + msgId + '\'' +
                ", mSender=" + sender +
                ", mSenderDisplayName='" + senderDisplayName + '\'' +
                ", mReceiver=" + receiver +
                ", mReceiverDisplayName='" + receiverDisplayName + '\'' +
                ", mContent='" + content + '\'' +
                ", mTime=" + time +
                '}';
    }

    public final boolean getFlagged() {
        return flagged;
    }

    @Nullable
    public final String getMsgId() {
        return msgId;
    }

    public final long getSender() {
        return sender;
    }

    @Nullable
    public final String getSenderDisplayName() {
        return senderDisplayName;
    }

    public final long getReceiver() {
        return receiver;
    }

    @Nullable
    private String getReceiverDisplayName() {
        return receiverDisplayName;
    }

    @Nullable
    public final String getContent() {
        return content;
    }

    private long getTime() {
        return time;
    }
}
