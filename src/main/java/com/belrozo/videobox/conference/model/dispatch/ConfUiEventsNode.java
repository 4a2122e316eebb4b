/*
 * A registration contract that pairs a handler with the UI command types it receives, either in
 * bulk through a set or one command at a time.
 */
package com.belrozo.videobox.conference.model.dispatch;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.model.listener.ConfEventHandler;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.Set;

/**
 * Where handlers register for the UI commands they want.
 */
public interface ConfUiEventsNode {
    void addConfUICommands(@NonNull ConfEventHandler handler, @NonNull Set<ZmConfUICmdType> cmds);

    /**
     * Each add has a matching remove that takes the same handler and the same commands.
     */
    void removeConfUICommands(@NonNull ConfEventHandler handler, @NonNull Set<ZmConfUICmdType> cmds);

    /**
     * The single-command form of the set-based add above.
     */
    void addConfUICommand(@NonNull ConfEventHandler handler, @NonNull ZmConfUICmdType cmd);

    void removeConfUICommand(@NonNull ConfEventHandler handler, @NonNull ZmConfUICmdType cmd);
}
