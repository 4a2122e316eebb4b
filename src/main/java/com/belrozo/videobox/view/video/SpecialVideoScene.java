package com.belrozo.videobox.view.video;

/**
 * The driving scene: no videos and no thumbnail, only the large controls a driver can use.
 */
public class SpecialVideoScene extends VideoScene {
}
