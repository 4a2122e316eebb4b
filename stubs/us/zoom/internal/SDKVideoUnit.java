package us.zoom.internal;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.RendererUnitInfo;

/**
 * Stand-in for the SDK's native video unit (one rendered video area of a slot): its look, size,
 * attached user, pause and speaker state are plain fields that the calls set and read.
 */
public class SDKVideoUnit {
    /** Set once the native video-unit support is loaded. */
    public static boolean initialized;

    public long rendererHandle;
    @Nullable
    public String unitName;
    public int unitType;
    public boolean borderVisible;
    public boolean showAudioOff;
    public boolean usernameVisible;
    public int backgroundColor;
    @Nullable
    public RendererUnitInfo unitInfo;
    public int width;
    public int height;
    /** 0 while no user is attached. */
    public long userId;
    /** onCreate sets it, onDestroy clears it. */
    public boolean created;
    public boolean released;
    public boolean paused;
    /** showVideo sets it, resumeVideo shows the video again. */
    public boolean videoShown = true;
    public boolean activeSpeaker;
    public int speakerLevel;
    public int refreshCount;

    public static void initialize() {
        initialized = true;
    }

    public void setUnitName(@Nullable String name) {
        unitName = name;
    }

    public void setUnitType(int type) {
        unitType = type;
    }

    public void setBorderVisible(boolean visible) {
        borderVisible = visible;
    }

    public void setShowAudioOff(boolean show) {
        showAudioOff = show;
    }

    public void setUsernameVisible(boolean visible) {
        usernameVisible = visible;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public long getRendererHandle() {
        return rendererHandle;
    }

    public void onCreate() {
        created = true;
    }

    public void onDestroy() {
        created = false;
    }

    public void updateUnitInfo(int width, int height, @Nullable RendererUnitInfo info) {
        this.width = width;
        this.height = height;
        unitInfo = info;
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void attachUser(long userId) {
        this.userId = userId;
    }

    public void removeUser() {
        userId = 0;
    }

    public void refreshState() {
        refreshCount++;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isActiveSpeaker() {
        return activeSpeaker;
    }

    public int getSpeakerLevel() {
        return speakerLevel;
    }

    public void showVideo(boolean show) {
        videoShown = show;
    }

    public void resumeVideo() {
        videoShown = true;
    }

    public void release() {
        released = true;
    }
}
