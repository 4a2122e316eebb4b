package com.belrozo.videobox.view.video;

/**
 * The root of the meeting screen's video scenes (the ways the video area can be laid out).
 */
public abstract class BaseVideoScene {
}
