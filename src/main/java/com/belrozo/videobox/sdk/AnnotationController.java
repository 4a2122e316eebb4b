/*
 * Exposes annotation commands through one shared instance that passes each call on to an
 * AnnotationToolHandler set from inside the package. While no handler is set, every command does
 * nothing and returns false. Once a handler is set, each command forwards the call and returns
 * true, except isPresenter, which returns the handler's own answer. Callers must check the
 * boolean, because setController can detach the handler with null at any time.
 */
package com.belrozo.videobox.sdk;

import com.belrozo.annotate.AnnoToolType;

public final class AnnotationController
{
  private static AnnotationController instance;
  private AnnotationToolHandler controller;
  
  private AnnotationController() {}
  
  public static synchronized AnnotationController getInstance()
  {
    if (instance == null) {
      instance = new AnnotationController();
    }
    return instance;
  }
  
  /**
   * Package-private. Passing null detaches the handler, so every later command returns false until
   * a new handler is set.
   */
  final void setController(AnnotationToolHandler controller)
  {
    this.controller = controller;
  }
  
  /**
   * Drops the shared instance, so the next getInstance call builds a fresh one with no handler
   * attached.
   */
  static synchronized void clearInstance()
  {
    instance = null;
  }
  
  public final boolean startAnnotation()
  {
    if (this.controller == null) {
      return false;
    }
    this.controller.startAnnotation();
    return true;
  }
  
  public final boolean stopAnnotation()
  {
    if (this.controller == null) {
      return false;
    }
    this.controller.stopAnnotation();
    return true;
  }
  
  public final boolean setToolWidth(int width)
  {
    if (this.controller == null) {
      return false;
    }
    // Passes true as the handler's second argument on every call; callers cannot choose that
    // value.
    this.controller.setToolWidth(width, true);
    return true;
  }
  
  public final boolean setToolColor(int color)
  {
    if (this.controller == null) {
      return false;
    }
    this.controller.setToolColor(color);
    return true;
  }
  
  public final boolean setCurAnnoTool(AnnoToolType tool)
  {
    if (this.controller == null) {
      return false;
    }
    this.controller.setCurAnnoTool(tool);
    return true;
  }
  
  public final boolean redo()
  {
    if (this.controller == null) {
      return false;
    }
    this.controller.redo();
    return true;
  }
  
  public final boolean undo()
  {
    if (this.controller == null) {
      return false;
    }
    this.controller.undo();
    return true;
  }
  
  public final boolean eraseAll()
  {
    if (this.controller == null) {
      return false;
    }
    this.controller.eraseAll();
    return true;
  }
  
  public final boolean isPresenter()
  {
    if (this.controller == null) {
      return false;
    }
    return this.controller.isPresenter();
  }
}
