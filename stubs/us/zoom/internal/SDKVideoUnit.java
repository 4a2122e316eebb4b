package us.zoom.internal;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.sdk.VideoRenderer2;

/**
 * Stand-in for the SDK's native video unit (one rendered video area of a slot): its look, size,
 * attached user, pause and speaker state are plain fields that the calls set and read.
 */
public class SDKVideoUnit implements VideoRenderer2 {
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
    @Nullable
    public String userName;
    /** onCreate sets it, onDestroy clears it. */
    public boolean created;
    public boolean released;
    /** start and attach set it, clear drops it. */
    public boolean started;
    public boolean paused;
    public boolean muted;
    /** showVideo sets it, resumeVideo shows the video again. */
    public boolean videoShown = true;
    public boolean activeSpeaker;
    public int speakerLevel;
    public int refreshCount;
    public int frameCount;
    public long lastUpdateTime;
    public int mode;
    public int rotation;
    public int state;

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
        setSize(width, height);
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

    @Override
    public void attach() {
        started = true;
    }

    @Override
    public void clear() {
        started = false;
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void release() {
        released = true;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void mute() {
        muted = true;
    }

    @Override
    public void unmute() {
        muted = false;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public void setUserName(@Nullable String name) {
        userName = name;
    }

    @Override
    @Nullable
    public String getUserName() {
        return userName;
    }

    @Override
    public boolean isVisible() {
        return videoShown;
    }

    @Override
    public int getFrameCount() {
        return frameCount;
    }

    @Override
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public int getRotation() {
        return rotation;
    }

    @Override
    public int getState() {
        return state;
    }
}
