package us.zoom.internal;

import androidx.annotation.NonNull;

/**
 * Stand-in for the SDK's native breakout-room controller: whether it is initialized is a plain
 * field.
 */
public class BOController {
    private static final BOController INSTANCE = new BOController();

    public boolean initialized;

    @NonNull
    public static BOController getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        initialized = true;
    }

    public void unInit() {
        initialized = false;
    }
}
