/*
 * Holds the types for chat content items. The anchor is a plain Serializable holder of where a
 * chat should open at one message. Callers fill it through its setters, and readers get back its
 * server time, session id and message id, so it can travel in a Bundle or Intent.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Content (file and message) items of a chat; holds the anchor that opens a chat at one message.
 */
public class MMContentMessageItem {

    /** Where to open a chat: the session, the message and its times. */
    public static class MMContentMessageAnchorInfo implements Serializable {
        private long sendTime;
        /**
         * Read back by getServerTime(). The setters keep no rule between it and sendTime.
         */
        private long serverTime;
        /** 1 for a message of a chat session. */
        private int mType;
        /**
         * Together with msgGuid, this locates the message. Both may be null, so readers must check
         * before opening a chat.
         */
        @Nullable
        private String sessionId;
        @Nullable
        private String msgGuid;

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public long getServerTime() {
            return serverTime;
        }

        public void setServerTime(long serverTime) {
            this.serverTime = serverTime;
        }

        /**
         * Stores the kind code as given; no other value is checked.
         */
        public void setmType(int type) {
            mType = type;
        }

        @Nullable
        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(@Nullable String sessionId) {
            this.sessionId = sessionId;
        }

        @Nullable
        public String getMsgGuid() {
            return msgGuid;
        }

        public void setMsgGuid(@Nullable String msgGuid) {
            this.msgGuid = msgGuid;
        }
    }
}
