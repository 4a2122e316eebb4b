/*
 * Builds a translucent, titleless dialog whose full-screen FrameLayout dismisses the fragment on a
 * click, then places the subclass's tip inside it at its wrapped size. The tip is made clickable,
 * so it consumes its own taps. Only taps on the empty area reach the root and close it.
 */
package us.zoom.androidlib.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import us.zoom.androidlib.widget.ZMTip;

/**
 * Shows the {@link ZMTip} that a subclass makes, in a clear window over the screen; a tap beside
 * the tip closes it.
 */
public abstract class ZMTipFragment extends DialogFragment {

    /** Makes the tip to show, with its content and its anchor; null shows nothing. */
    @Nullable
    public abstract ZMTip onCreateTip(@NonNull Context context, @NonNull LayoutInflater inflater,
            @Nullable Bundle savedInstanceState);

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        // The translucent theme keeps the screen below visible around the tip.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = new FrameLayout(context);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ZMTip tip = onCreateTip(context, LayoutInflater.from(context), savedInstanceState);
        // With no tip, the dialog still shows the empty root, so the first tap anywhere closes it.
        if (tip != null) {
            // Taps on the tip itself stay with it.
            tip.setClickable(true);
            root.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(root);
        return dialog;
    }
}
