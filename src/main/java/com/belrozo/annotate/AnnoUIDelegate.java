/*
 * Each picker callback looks up the session afresh through getSession. getSession asks
 * ShareStateMgr which conference instance is sharing and asks ConfInstMgr for that instance's
 * session. When there is no session, the choice is dropped after a log line.
 */
package com.belrozo.annotate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.confinst.ConfInstMgr;
import com.belrozo.videobox.conference.confinst.ShareStateMgr;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;

/**
 * Applies what the annotation tips pick (tool, line width, colour) to the annotation session of
 * the conference instance whose share is being annotated.
 */
public final class AnnoUIDelegate {
    private static final String TAG = "AnnoUIDelegate";
    private static final AnnoUIDelegate INSTANCE = new AnnoUIDelegate();

    private AnnoUIDelegate() {
    }

    @NonNull
    public static AnnoUIDelegate getInstance() {
        return INSTANCE;
    }

    /** The conference instance of the active share source. */
    public int getConfInstType() {
        // Read on every call, so it follows the share source as it changes.
        return ShareStateMgr.getInstance().getConfInstType();
    }

    public void onToolSelected(@NonNull AnnoToolType toolType) {
        AnnotationSession session = getSession();
        if (session != null) {
            // With no session, the selected tool is dropped and not kept for later.
            session.setTool(toolType);
        }
    }

    /** The width applies to the tool in use. */
    public void onAnnoLineWidthChanged(int lineWidth) {
        AnnotationSession session = getSession();
        if (session != null) {
            // The width is set for the tool the session reports now, so a tool picked afterwards
            // does not get this width through this call.
            session.setLineWidth(session.getTool(), lineWidth);
        }
    }

    public void onColorPicked(int color) {
        AnnotationSession session = getSession();
        if (session != null) {
            // Applies only to the session's current tool.
            session.setCurToolColor(color);
        }
    }

    /** The annotation session of the active share source; null (logged) when it has none. */
    @Nullable
    public AnnotationSession getSession() {
        // Not cached: each call goes through the current share source, so a switch of source takes
        // effect on the next pick.
        AnnotationSession session = ConfInstMgr.getInstance().getAnnotationSession(getConfInstType());
        if (session == null) {
            AnnoUtil.log(TAG, "annotationSession is null");
        }
        return session;
    }
}
