/*
 * Declares the annotation actions as calls that return nothing, except isPresenter, so the caller
 * cannot tell whether an action reached a session.
 */
package com.belrozo.videobox.sdk;

import com.belrozo.annotate.AnnoToolType;

/**
 * Carries out the annotation calls that AnnotationController forwards: the annotation session of
 * the share being shown.
 */
public interface AnnotationToolHandler {
    void startAnnotation();

    void stopAnnotation();

    /** Sets the line width of the current tool; {@code apply} also applies it to the session. */
    void setToolWidth(int width, boolean apply);

    void setToolColor(int color);

    void setCurAnnoTool(AnnoToolType tool);

    void redo();

    void undo();

    void eraseAll();

    boolean isPresenter();
}
