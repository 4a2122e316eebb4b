/*
 * Deferred task that reruns AudioStatusMgr.updateAudioRoute; onPhoneCallIdle posts it two seconds
 * after a call ends.
 */
package com.belrozo.videobox.conference.audio;

final class RouteUpdateRunnable implements Runnable {
    final AudioStatusMgr audioStatusMgr;

    RouteUpdateRunnable(AudioStatusMgr mgr) {
        audioStatusMgr = mgr;
    }

    @Override
    public void run() {
        audioStatusMgr.updateAudioRoute();
    }
}
