/*
 * Holds meeting UI state in one process-wide instance: mic, camera and share mute flags,
 * recording, hand, timer, layout and chat settings, plus conference parameters, toolbar items and
 * a weak link to the conference activity. Callers reach it through getInstance() and read or write
 * each field with a plain getter or setter. No setter checks or derives anything, so every value
 * stays exactly as last written. The only computed reading is isLocked(), which tests one bit of
 * the stored flags.
 */
package com.belrozo.videobox.sdk;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.meeting.ConfParams;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * SDK内部共享状态。
 */
public class ConfUiState {

    /**
     * Created lazily by getInstance() and stays null until the first call.
     */
    private static ConfUiState instance = null;

    /**
     * Held weakly, so this long-lived singleton does not keep a finished activity alive;
     * getActivity() returns null once it has been collected.
     */
    private WeakReference<ConfActivity> activityRef;

    private boolean micMuted = false;
    private boolean cameraMuted = false;
    private boolean shareMuted = false;
    private boolean recording = false;
    private boolean inMeeting = false;
    private boolean handRaised = false;


    private boolean showTimer = true;
    /**
     * Starts at 3, and setLayoutMode() stores any int with no range check.
     */
    private int layoutMode = 3;
    private boolean muteOnEntry = false;
    private boolean chatOpen = false;
    //是否开启音频模块
    private boolean audioEnabled = true;

    private ConfParams confParams;
    /**
     * Written whole by setFlags(); isLocked() reads bit 0x40 of it.
     */
    private int flags;
    /**
     * setItems() stores the caller's list reference as given, so changes the caller makes through
     * that list show here too.
     */
    private List<ToolbarItem> items;

    /**
     * Checks for null, then checks again inside a lock on the class, so two threads racing on the
     * first call build one instance.
     */
    public static ConfUiState getInstance() {
        if(instance == null) {
            synchronized (ConfUiState.class) {
                if (instance == null) {
                    instance = new ConfUiState();
                }
            }
        }
        return instance;
    }

    private boolean videoReady = false;

    public final boolean isMicMuted() {
        return micMuted;
    }

    public final void setMicMuted(boolean muted) {
        micMuted = muted;
    }

    public final boolean isCameraMuted() {
        return cameraMuted;
    }

    public final void setCameraMuted(boolean muted) {
        cameraMuted = muted;
    }

    public final boolean isShareMuted() {
        return shareMuted;
    }

    public final void setShareMuted(boolean muted) {
        shareMuted = muted;
    }

    public final boolean isRecording() {
        return recording;
    }

    public final void setRecording(boolean recording) {
        this.recording = recording;
    }

    public final boolean isInMeeting() {
        return inMeeting;
    }

    public final void setInMeeting(boolean inMeeting) {
        this.inMeeting = inMeeting;
    }

    public final boolean isHandRaised() {
        return handRaised;
    }

    public final void setHandRaised(boolean handRaised) {
        this.handRaised = handRaised;
    }

    public final void setShowTimer(boolean showTimer) {
        this.showTimer = showTimer;
    }

    public final boolean isShowTimer() {
        return showTimer;
    }

    public final int getLayoutMode() {
        return layoutMode;
    }

    public final void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public final boolean isMuteOnEntry() {
        return muteOnEntry;
    }

    public final void setMuteOnEntry(boolean muteOnEntry) {
        this.muteOnEntry = muteOnEntry;
    }

    public final boolean isChatOpen() {
        return chatOpen;
    }

    public final void setChatOpen(boolean chatOpen) {
        this.chatOpen = chatOpen;
    }

    private int getFlags() {
        return flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * True only when bit 0x40 of flags is set; for example, flags 0x41 gives true and 0x01 gives
     * false.
     */
    public final boolean isLocked() {
        return (flags & 0x40) != 0;
    }

    public final ConfParams getConfParams() {
        return confParams;
    }

    public final void setConfParams(ConfParams confParams) {
        this.confParams = confParams;
    }

    public final List<ToolbarItem> getItems() {
        return items;
    }

    public final void setItems(List<ToolbarItem> items) {
        this.items = items;
    }

    public final boolean isAudioEnabled() {
        return audioEnabled;
    }

    public final void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }


    private boolean recordingPaused = false;

    public final boolean isVideoReady() {
        return videoReady;
    }

    public final void setVideoReady(boolean videoReady) {
        this.videoReady = videoReady;
    }

    public final boolean isSharing() {
        return sharing;
    }

    public final void setSharing(boolean sharing) {
        this.sharing = sharing;
    }
    private boolean sharing = false;

    public final boolean isRecordingPaused() {
        return recordingPaused;
    }

    public final void setRecordingPaused(boolean recordingPaused) {
        this.recordingPaused = recordingPaused;
    }

    /**
     * Replaces any earlier reference; passing null makes getActivity() return null.
     */
    public final void setActivity(ConfActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Nullable
    public final ConfActivity getActivity() {
        // Returns null both when setActivity() was never called and when the activity has been
        // garbage-collected.
        return activityRef == null ? null : activityRef.get();
    }
}
