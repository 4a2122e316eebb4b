/*
 * Shows a popup listing passcode rules parsed from JSON, anchored below a view while the user
 * types. The constructor builds the list, the adapter and the unfocusable window; show sizes the
 * window and, for a ZMActivity context, registers a layout listener on the decor view. updateRules
 * re-checks the rules against the typed passcode and can announce unmet ones. The listener closes
 * the popup once the gap below the visible frame shrinks, and dismiss both closes it and
 * unregisters that listener.
 */
package com.belrozo.videobox.dialog.liveTranscript;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.confapp.meeting.PRules;
import com.belrozo.videobox.view.adapter.PRulesAdapter;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

public final class PasscodeRulesPopup {
    /**
     * Fixed in the constructor; when it is zero or less, show refuses to open the popup.
     */
    private int ruleCount = 0;
    @Nullable
    private View decorView;

    @Nullable
    private PopupWindow popupWindow;
    @NonNull
    private Context context;
    @Nullable
    private PRulesAdapter adapter;
    @Nullable
    private PRules rules;
    private RecyclerView rulesList;
    // Dismisses the popup when the visible window frame reaches the view's bottom again
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public final void onGlobalLayout() {
            View decorView = PasscodeRulesPopup.this.decorView;
            Rect rect = new Rect();
            // The listener is registered only after decorView is assigned, so it is non-null when
            // this runs.
            decorView.getWindowVisibleDisplayFrame(rect);
            // Example: a decor view 2000 px high with bottom 2000 and a visible frame bottom of
            // 1200 gives 800, which is not under 500, so the popup stays. When the frame bottom
            // returns to 2000, the gap is 0 and the popup is dismissed.
            if (decorView.getBottom() - rect.bottom < decorView.getHeight() / 4) {
                PasscodeRulesPopup.this.dismiss();
            }
        }
    };

    /**
     * Parses the rules from rulesJson, and ruleCount is fixed here. false makes the window
     * unfocusable, so typing stays in the input.
     */
    public PasscodeRulesPopup(@NonNull Context context, @Nullable String rulesJson) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.zm_schedule_p_popview, null);
        rulesList = contentView.findViewById(R.id.rvPList);
        rules = new PRules(rulesJson);
        ruleCount = rules.getmRuleListSize();
        adapter = new PRulesAdapter(context, rules);
        rulesList.setLayoutManager(new LinearLayoutManager(context));
        rulesList.setAdapter(adapter);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zm_corner_bg_white_gray));
        // INPUT_METHOD_NEEDED lets the popup work alongside the soft keyboard even though the
        // window is not focusable.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Repeats the constructor's steps, replacing the content view, rules, adapter and window.
     */
    private void initRules(@Nullable String rulesJson) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.zm_schedule_p_popview, null);
        rulesList = contentView.findViewById(R.id.rvPList);
        rules = new PRules(rulesJson);
        ruleCount = rules.getmRuleListSize();
        adapter = new PRulesAdapter(context, rules);
        rulesList.setLayoutManager(new LinearLayoutManager(context));
        rulesList.setAdapter(adapter);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zm_corner_bg_white_gray));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public final boolean show(@NonNull View view) {
        // Returns false without showing when there is no window, no rules, or the popup is already
        // open.
        if (popupWindow == null || ruleCount <= 0 || popupWindow.isShowing()) {
            return false;
        }
        adjustPopupSize();
        // The popup sits 6 dp right of and 6 dp below the anchor's bottom-left corner.
        popupWindow.showAsDropDown(view, ZmUIUtils.dip2px(context, 6.0f), ZmUIUtils.dip2px(context, 6.0f));
        return true;
    }

    private static boolean isKeyboardOpen(@NonNull View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        if (view.getBottom() - rect.bottom < view.getHeight() / 4) {
            return true;
        }
        return false;
    }

    private void adjustPopupSize() {
        if (popupWindow == null) {
            return;
        }
        // The width is the display width minus 12 dp in pixels; if dip2px gives 36, a 1080 px
        // display yields 1044. A non-positive result leaves the width unchanged.
        int displayWidth = ZmUIUtils.getDisplayWidth(this.context) - ZmUIUtils.dip2px(this.context, 12.0f);
        if (displayWidth > 0) {
            this.popupWindow.setWidth(displayWidth);
        }
        int displayHeight = ZmUIUtils.getDisplayHeight(this.context) / 4;
        // With more than 3 rules, the height is capped at a quarter of the display; with 3 or
        // fewer it stays WRAP_CONTENT.
        if (this.ruleCount > 3) {
            this.popupWindow.setHeight(displayHeight);
        }
        // Without a ZMActivity there is no decor view to watch, so outside touches are passed to
        // the popup instead.
        if (!(this.context instanceof ZMActivity)) {
            this.popupWindow.setOutsideTouchable(true);
            return;
        }
        this.popupWindow.setOutsideTouchable(false);
        // Removing the listener before adding it keeps repeated shows from stacking several
        // listeners on the decor view.
        unregisterLayoutListener();
        this.decorView = ((ZMActivity) this.context).getWindow().getDecorView();
        if (this.decorView != null) {
            this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
        }
    }

    public final boolean isShowing() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    public final void updateRules(@NonNull String passcode, @Nullable String meetingId) {
        if (this.rules != null && this.adapter != null) {
            this.rules.updateRulesItem(passcode, meetingId);
            this.adapter.setRules(this.rules);
            // The rules are re-evaluated and pushed to the adapter on every call; the announcement
            // is made only when spoken feedback is on.
            if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(this.context) && this.ruleCount != 0 && this.rules != null) {
                StringBuffer unmetRules = this.rules.getUnmetRules();
                if (unmetRules.length() != 0) {
                    // The not-met header goes in front of the list of unmet rules, so it is read
                    // first.
                    unmetRules.insert(0, this.context.getString(R.string.zm_accessibility_passcode_not_met_171920));
                    ZmAccessibilityUtils.announceForAccessibilityCompat(this.decorView, unmetRules);
                }
            }
        }
    }

    /**
     * Makes the same announcement as updateRules but does not check whether spoken feedback is on.
     */
    private void announceUnmetRules() {
        if (this.ruleCount != 0 && this.rules != null) {
            StringBuffer unmetRules = this.rules.getUnmetRules();
            if (unmetRules.length() != 0) {
                unmetRules.insert(0, this.context.getString(R.string.zm_accessibility_passcode_not_met_171920));
                ZmAccessibilityUtils.announceForAccessibilityCompat(this.decorView, unmetRules);
            }
        }
    }

    private void unregisterLayoutListener() {
        if (this.decorView != null) {
            this.decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
        }
    }

    private static boolean isKeyboardShowing(View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // Uses the same quarter-height gap test as the layout listener.
        if (view.getBottom() - rect.bottom < view.getHeight() / 4) {
            return true;
        }
        return false;
    }

    public final void dismiss() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        // The listener is removed even when the popup is not showing, so it is detached either
        // way.
        unregisterLayoutListener();
    }
}
