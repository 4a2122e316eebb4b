/*
 * A Dialog whose Builder collects title, message, an own view, up to three buttons, theme and
 * cancelability, then assembles the content view in create(). Buttons are plain Buttons added to
 * one LinearLayout in a fixed order that depends on the option style. Each button calls its
 * listener with the dialog and its DialogInterface constant, then dismisses the dialog. show() is
 * create() followed by Dialog.show().
 */
package us.zoom.androidlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import us.zoom.videomeetings.R;

/**
 * The program's alert dialog: a title, a message, an own view and up to three buttons, laid out
 * side by side or, in the vertical option style, one under another. A button press calls its
 * listener and closes the dialog.
 */
public class ZMAlertDialog extends Dialog {

    private ZMAlertDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    /** Gathers what the dialog shows; {@link #create()} builds it. */
    public static class Builder {
        /**
         * Left to right in the horizontal style: neutral, negative, positive; the vertical style
         * puts positive on top.
         */
        private static final int[] HORIZONTAL_ORDER = {BUTTON_NEUTRAL, BUTTON_NEGATIVE, BUTTON_POSITIVE};
        private static final int[] VERTICAL_ORDER = {BUTTON_POSITIVE, BUTTON_NEUTRAL, BUTTON_NEGATIVE};

        @NonNull
        private final Context context;
        @StyleRes
        private int theme = R.style.ZMDialog_Material;
        @Nullable
        private CharSequence title;
        @Nullable
        private CharSequence message;
        @Nullable
        private View view;
        private boolean verticalOptionStyle;
        private boolean cancelable = true;
        // Indexed by -1 - which: positive, negative, neutral.
        @NonNull
        private final CharSequence[] buttonTexts = new CharSequence[3];
        @NonNull
        private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        @NonNull
        public Builder setTitle(@StringRes int titleId) {
            return setTitle(context.getString(titleId));
        }

        @NonNull
        public Builder setTitle(@Nullable CharSequence title) {
            this.title = title;
            return this;
        }

        @NonNull
        public Builder setMessage(@StringRes int messageId) {
            return setMessage(context.getString(messageId));
        }

        @NonNull
        public Builder setMessage(@Nullable CharSequence message) {
            this.message = message;
            return this;
        }

        @NonNull
        public Builder setView(@Nullable View view) {
            this.view = view;
            return this;
        }

        @NonNull
        public Builder setPositiveButton(@StringRes int textId, @Nullable DialogInterface.OnClickListener listener) {
            return setButton(BUTTON_POSITIVE, textId, listener);
        }

        @NonNull
        public Builder setNegativeButton(@StringRes int textId, @Nullable DialogInterface.OnClickListener listener) {
            return setButton(BUTTON_NEGATIVE, textId, listener);
        }

        @NonNull
        public Builder setNeutralButton(@StringRes int textId, @Nullable DialogInterface.OnClickListener listener) {
            return setButton(BUTTON_NEUTRAL, textId, listener);
        }

        @NonNull
        private Builder setButton(int which, @StringRes int textId, @Nullable DialogInterface.OnClickListener listener) {
            // Setting the same button again overwrites its text and listener. The text is resolved
            // now with the builder's context, not the dialog's themed one.
            buttonTexts[-1 - which] = context.getString(textId);
            buttonListeners[-1 - which] = listener;
            return this;
        }

        /** With true the buttons stand one under another: positive, neutral, negative. */
        @NonNull
        public Builder setVerticalOptionStyle(boolean verticalOptionStyle) {
            this.verticalOptionStyle = verticalOptionStyle;
            return this;
        }

        @NonNull
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        @NonNull
        public Builder setTheme(@StyleRes int theme) {
            this.theme = theme;
            return this;
        }

        @NonNull
        public ZMAlertDialog create() {
            ZMAlertDialog dialog = new ZMAlertDialog(context, theme);
            // Must come before setContentView, since a window feature cannot be requested once
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog's context carries the chosen theme, so views and buttons inflated from it
            // are styled by that theme.
            Context themed = dialog.getContext();
            View content = LayoutInflater.from(themed).inflate(R.layout.zm_alert_dialog, null);
            showText(content.findViewById(R.id.zm_alert_title), title);
            showText(content.findViewById(R.id.zm_alert_message), message);
            if (view != null) {
                ViewGroup custom = content.findViewById(R.id.zm_alert_custom);
                // The view gets added to the dialog's container; a view that already has a parent
                // makes addView throw.
                custom.addView(view);
                custom.setVisibility(View.VISIBLE);
            }
            LinearLayout buttons = content.findViewById(R.id.zm_alert_buttons);
            buttons.setOrientation(verticalOptionStyle ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            // A button appears only if its text was set, so one to three buttons, or none, can
            // show.
            for (int which : verticalOptionStyle ? VERTICAL_ORDER : HORIZONTAL_ORDER) {
                CharSequence text = buttonTexts[-1 - which];
                if (text == null) {
                    continue;
                }
                DialogInterface.OnClickListener listener = buttonListeners[-1 - which];
                Button button = new Button(themed, null, android.R.attr.buttonBarButtonStyle);
                button.setText(text);
                // which and listener are fixed per loop pass, so each button reports its own
                // constant.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                        // Runs after the listener, and also without one, so every button closes
                        // the dialog.
                        dialog.dismiss();
                    }
                });
                // In the vertical style each button spans the full width; horizontally they take
                // only their text's width.
                buttons.addView(button, new LinearLayout.LayoutParams(verticalOptionStyle
                        ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(content);
            // A dialog that is not cancelable ignores the back key.
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /** Builds the dialog and shows it. */
        @NonNull
        public ZMAlertDialog show() {
            ZMAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private static void showText(@NonNull TextView view, @Nullable CharSequence text) {
            view.setText(text);
            // A null or empty text hides its view entirely, so no blank line takes space.
            view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
