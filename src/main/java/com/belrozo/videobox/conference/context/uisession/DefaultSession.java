/*
 * Gives a ConfSession with no behaviour of its own; the constructor only hands the optional
 * command node and inner-message dispatcher to the base class.
 */
package com.belrozo.videobox.conference.context.uisession;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.ConfSession;
import com.belrozo.videobox.conference.model.dispatch.InnerMsgNode;
import com.belrozo.videobox.conference.model.dispatch.UICmdNode;

/**
 * 一个缺省的Session实现
 */
public final class DefaultSession extends ConfSession {

    public DefaultSession(@Nullable UICmdNode uiCmdNode, @Nullable InnerMsgNode dispatcher) {
        super(uiCmdNode, dispatcher);
    }
    
}
