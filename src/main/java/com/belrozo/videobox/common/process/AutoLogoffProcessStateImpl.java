/*
 * Process state hook that does nothing when the process moves to the front or background. On a
 * stable front move it passes ZMActivity instances to the foreground task manager, and it reports
 * each user interaction to the auto logoff checker.
 */
package com.belrozo.videobox.common.process;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ptapp.AutoLogoffChecker;

import us.zoom.androidlib.app.ForegroundTaskManager;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.model.IProcessStateImpl;

public final class AutoLogoffProcessStateImpl implements IProcessStateImpl {
    @Override
    public final void onProcessMoveToFront(@NonNull Activity activity) {
    }

    @Override
    public final void onProcessMoveToBackground(@NonNull Activity activity) {
    }

    @Override
    public final void notifyMoveToFrontInStable(@NonNull Activity activity) {
        // Other activities are skipped because the task manager only accepts a ZMActivity.
        if (activity instanceof ZMActivity) {
            ForegroundTaskManager.getInstance().onActivityMoveToFront((ZMActivity) activity);
        }
    }

    @Override
    public final void onUserInteraction() {
        AutoLogoffChecker.getInstance().onUserActivityOnUI();
    }
}
