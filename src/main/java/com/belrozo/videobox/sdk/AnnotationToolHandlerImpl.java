/*
 * Tool, colour and width go to AnnoUIDelegate's listener methods, while undo, redo, erase, start
 * and stop call the session that AnnoUIDelegate holds at that moment. isPresenter compares the
 * active share source's user with myself in the share's conference instance type.
 */
package com.belrozo.videobox.sdk;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.AnnoUIDelegate;
import com.belrozo.videobox.conference.confinst.ShareStateMgr;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

/**
 * The AnnotationToolHandler of the SDK, set on AnnotationController while the SDK's modules run.
 * Tool, colour and width go through AnnoUIDelegate as the annotation tips apply them; the drawing
 * actions go to the annotation session of the active share source, and nothing happens when
 * there is none. The presenter is the one whose share is the active source.
 */
final class AnnotationToolHandlerImpl implements AnnotationToolHandler {

    @Override
    public void startAnnotation() {
        // The session is looked up on every call and never cached here, so a new session is picked
        // up; a null session makes the call a no-op.
        AnnotationSession session = AnnoUIDelegate.getInstance().getSession();
        if (session != null) {
            session.startAnnotation();
        }
    }

    @Override
    public void stopAnnotation() {
        AnnotationSession session = AnnoUIDelegate.getInstance().getSession();
        if (session != null) {
            session.stopAnnotation();
        }
    }

    @Override
    public void setToolWidth(int width, boolean apply) {
        // With apply false nothing happens at all; this class keeps no width of its own.
        if (apply) {
            AnnoUIDelegate.getInstance().onAnnoLineWidthChanged(width);
        }
    }

    @Override
    public void setToolColor(int color) {
        // Goes through the same callback as a colour picked in the annotation tips, unlike the
        // drawing actions, which call the session directly.
        AnnoUIDelegate.getInstance().onColorPicked(color);
    }

    @Override
    public void setCurAnnoTool(AnnoToolType tool) {
        AnnoUIDelegate.getInstance().onToolSelected(tool);
    }

    @Override
    public void redo() {
        AnnotationSession session = AnnoUIDelegate.getInstance().getSession();
        if (session != null) {
            session.redo();
        }
    }

    @Override
    public void undo() {
        AnnotationSession session = AnnoUIDelegate.getInstance().getSession();
        if (session != null) {
            session.undo();
        }
    }

    @Override
    public void eraseAll() {
        AnnotationSession session = AnnoUIDelegate.getInstance().getSession();
        if (session != null) {
            session.eraseAll();
        }
    }

    @Override
    public boolean isPresenter() {
        ShareStateMgr shareStateMgr = ShareStateMgr.getInstance();
        // The active source's user id is checked against myself, using the conference instance
        // type that ShareStateMgr reports for the share.
        return MeetingUtils.isMyselfInConf(shareStateMgr.getConfInstType(), shareStateMgr.getActiveSource().getUserId());
    }
}
