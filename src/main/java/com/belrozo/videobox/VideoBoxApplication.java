/*
 * The process-wide entry point. onCreate stores the static instance first, then registers
 * lifecycle tracking, the controllers and a broadcast receiver. It puts ConfMgr and
 * ZmBoMasterConfInst into ConfInstMgr under keys 1 and 2, initialises the mainboard and image
 * loading, and sets up the SDK service when the SDK is enabled. On Android M and later it also
 * starts the overlay permission watcher. getInstance and getGlobalContext return null before
 * onCreate, while getNonNullInstance throws instead. The process-role queries describe a single
 * combined process.
 */
package com.belrozo.videobox;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.confinst.ConfInstMgr;
import com.belrozo.videobox.conference.handler.ConfControllerMgr;
import com.belrozo.videobox.conference.jni.confinst.ZmBoMasterConfInst;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.sdk.MeetingSdkService;
import com.belrozo.videobox.sdk.MeetingSdkServiceImpl;
import com.belrozo.videobox.sdk.NoOpMeetingSdkService;
import com.belrozo.videobox.util.ImageLoader;
import com.belrozo.videobox.util.SdkFlags;

import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.overlay.OverlayPermissionWatcher;

/**
 * The application: keeps the static instance the whole program reaches its context through, and
 * sets the program's parts going when the process starts.
 */
public class VideoBoxApplication extends Application {
    @Nullable
    private static VideoBoxApplication instance;
    /**
     * Starts true; only setConfUIPreloaded changes it.
     */
    private boolean confUIPreloaded = true;
    /** The working SDK service, made the first time it is asked for while the SDK is on. */
    @Nullable
    private MeetingSdkService meetingSdkService;
    @NonNull
    private final MeetingSdkService noOpSdkService = new NoOpMeetingSdkService();

    @Nullable
    public static VideoBoxApplication getInstance() {
        return instance;
    }

    @NonNull
    public static VideoBoxApplication getNonNullInstance() {
        if (instance == null) {
            // Throws rather than returning null, for callers that cannot go on without the
            // application.
            throw new IllegalStateException("VideoBoxApplication is not created yet");
        }
        return instance;
    }

    @Nullable
    public static Context getGlobalContext() {
        return instance;
    }

    /** True when the program runs as an embedded meeting SDK rather than the stand-alone app. */
    public static boolean isSDKMode() {
        return SdkFlags.sdkEnabled;
    }

    /**
     * This one process runs the PT side and the conference side together and does each side's
     * work itself, so it is neither the PT-only nor the conference-only process of a split app and
     * nothing it does is forwarded to a twin of itself.
     */
    public boolean isPTApp() {
        return false;
    }

    /** See isPTApp. */
    public boolean isConfApp() {
        return false;
    }

    /** The conference side lives in this process, so it runs whenever the app does. */
    public boolean isConfProcessRunning() {
        return true;
    }

    /**
     * Ready from the start, until a wait for readiness times out and marks the meeting UI to be
     * loaded anew.
     */
    public boolean isConfProcessReady() {
        return confUIPreloaded;
    }

    public void setConfUIPreloaded(boolean preloaded) {
        confUIPreloaded = preloaded;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else, so the calls below, and anything they start, can reach the
        // context.
        instance = this;
        registerActivityLifecycleCallbacks(ZmActivityLifecycleMgr.getInstance());
        ConfControllerMgr.init(this);
        new ZmPtBroadCastReceiver().register(this);
        ConfInstMgr.getInstance().putInstance(1, ConfMgr.getInstance());
        ConfInstMgr.getInstance().putInstance(2, ZmBoMasterConfInst.getInstance());
        Mainboard mainboard = Mainboard.getMainboard();
        // getMainboard may return null, in which case mainboard setup is skipped.
        if (mainboard != null) {
            mainboard.initialize();
        }
        ImageLoader.getInstance().init();
        // With the SDK on, its working service and modules start with the program.
        getMeetingSdkService();
        // Overlay permission became a runtime setting in Android M, so older systems have nothing
        // to watch.
        if (ZmOsUtils.isAtLeastM()) {
            OverlayPermissionWatcher.getInstance().startWatching(this);
        }
    }

    /**
     * The SDK's services: working ones while the SDK is enabled (SdkFlags, read at each call, so a
     * host may turn it on after the start), inert ones otherwise. The working ones are made and
     * their modules initialised once.
     */
    @NonNull
    public MeetingSdkService getMeetingSdkService() {
        // Checked on every call: with the flag off, the inert service is returned even if a
        // working one was made earlier.
        if (!SdkFlags.sdkEnabled) {
            return noOpSdkService;
        }
        // Made once; later calls while the flag is on return the same object, and its modules are
        // not initialised again.
        if (meetingSdkService == null) {
            meetingSdkService = new MeetingSdkServiceImpl();
            meetingSdkService.initModules();
        }
        return meetingSdkService;
    }

    @Override
    public void onTerminate() {
        // Only a working service made earlier has modules to release. Android calls onTerminate
        // only in emulated process environments, so on devices this release does not run.
        if (meetingSdkService != null) {
            meetingSdkService.releaseModules();
        }
        super.onTerminate();
    }
}
