/*
 * A single-method contract in which the boolean result says whether the handler claims the event.
 */
package com.belrozo.videobox.conference.handler;

/**
 * A handler that may claim a conference event before the others see it.
 */
public interface ConfIntervalHandler {
    boolean shouldIntercept();
}
