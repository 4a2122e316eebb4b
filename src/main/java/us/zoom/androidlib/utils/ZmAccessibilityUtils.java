/*
 * Each check reads a system service or a secure setting and answers false for a null context. Both
 * announce overloads end in the text overload, so every announcement passes the spoken-feedback
 * check, and null or empty text is never announced.
 */
package us.zoom.androidlib.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * Accessibility state (a screen reader, high-contrast text) and spoken announcements.
 */
public final class ZmAccessibilityUtils {
    /** The secure setting behind Settings > Accessibility > High contrast text. */
    private static final String HIGH_TEXT_CONTRAST = "high_text_contrast_enabled";

    private ZmAccessibilityUtils() {
    }

    /** True when an enabled accessibility service gives spoken feedback (a screen reader). */
    public static boolean isSpokenFeedbackEnabled(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // isEnabled alone is true when any accessibility service runs; the second query narrows
        // this to services that give spoken feedback.
        return am != null && am.isEnabled()
                && !am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isEmpty();
    }

    public static boolean isHighTextContrastEnabled(@Nullable Context context) {
        // The setting is read with a default of 0, so a device that lacks it counts as off; only
        // the value 1 counts as on.
        return context != null
                && Settings.Secure.getInt(context.getContentResolver(), HIGH_TEXT_CONTRAST, 0) == 1;
    }

    /** Lets a screen reader speak the text through the view; nothing happens for a null view. */
    public static void announceForAccessibilityCompat(@Nullable View view, @Nullable CharSequence text) {
        if (view != null && text != null && text.length() > 0
                && isSpokenFeedbackEnabled(view.getContext())) {
            view.announceForAccessibility(text);
        }
    }

    /**
     * The string is resolved from the view's context and then goes through the same checks as the
     * text overload.
     */
    public static void announceForAccessibilityCompat(@Nullable View view, @StringRes int textRes) {
        if (view != null) {
            announceForAccessibilityCompat(view, view.getContext().getString(textRes));
        }
    }
}
