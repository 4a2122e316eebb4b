package com.belrozo.videobox;

import com.belrozo.videobox.conference.context.UISessionManager;

import java.lang.reflect.Field;
import java.util.Map;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;

/**
 * Meeting screens that earlier tests built and never destroyed belong to an application that is
 * gone, yet they stay registered with the process-wide dispatchers and still count as started;
 * close() destroys their UI sessions as their own destroy would and forgets that they were
 * started. Tests that open the meeting screen call it first. Not a test itself.
 */
public final class LeftoverScreens {
    private LeftoverScreens() {
    }

    public static void close() {
        try {
            Field screens = UISessionManager.class.getDeclaredField("activities");
            screens.setAccessible(true);
            for (Object screen : ((Map<?, ?>) screens.get(UISessionManager.getInstance())).keySet().toArray()) {
                UISessionManager.getInstance().onActivityDestroy((ZMActivity) screen);
            }
            for (Field field : ZmActivityLifecycleMgr.class.getDeclaredFields()) {
                if (field.getType() == int.class || field.getType() == boolean.class) {
                    field.setAccessible(true);
                    field.set(ZmActivityLifecycleMgr.getInstance(), field.getType() == int.class ? (Object) 0 : false);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
