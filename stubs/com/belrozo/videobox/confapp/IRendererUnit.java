package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native meeting engine's render-unit face, which the program's render units
 * implement.
 */
public interface IRendererUnit {
}
