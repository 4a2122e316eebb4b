package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Stand-in for the native meeting engine's PT app protocol-buffer messages: plain holders.
 */
public final class PTAppProtos {
    private PTAppProtos() {
    }

    /**
     * A meeting invitation handed over in an intent. The callers read no field of it, so its
     * encoding is empty; parseFrom fails only on missing data, as a protocol buffer does.
     */
    public static class InvitationItem {
        @NonNull
        public static InvitationItem parseFrom(@Nullable byte[] data) throws IOException {
            if (data == null) {
                throw new IOException("no data");
            }
            return new InvitationItem();
        }
    }
}
