package com.belrozo.videobox.view.video;

/**
 * The video wall: every participant's video in a grid (VideoLayoutUtils.getVideoUnitCount
 * tiles), so no thumbnail floats over it.
 */
public class GalleryVideoScene extends VideoScene {
}
