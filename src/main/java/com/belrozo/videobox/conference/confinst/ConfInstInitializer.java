/*
 * Initializes and uninitializes a conference instance's sink and session, each chosen by instance
 * type and session type.
 */
package com.belrozo.videobox.conference.confinst;

public interface ConfInstInitializer {

  void initConfInstSink(int confInstType, int confInstSessionType);

  void unInitConfInstSink(int confInstType, int confInstSessionType);

  void initConfInstSession(int confInstType, int confInstSessionType);

  void unInitConfInstSession(int confInstType, int confInstSessionType);
}
