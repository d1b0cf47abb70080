/*
 * A dialog with two layouts, a confirm prompt and a settings prompt, selected by the final mode
 * field that each constructor fixes. Callers fill source, action and payload before show().
 * onCreate then inflates the matching layout and wires the buttons to onClick, and onStart sizes
 * the window in mode 0. onClick dismisses, and for the positive button it either saves through the
 * linked MoreMenuPopup or opens the system app-details page.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.work.impl.model.KindPair;
import androidx.work.impl.SettingsPromptContext;

import app.adapters.MultiHandler;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

/**
 * Two dialogs share this class, chosen by the constructor. In mode 0 (context only), source must
 * be a LayoutInflater and action a MultiHandler. In mode 1 (with theme), source must be a String
 * and payload an SettingsPromptContext or null.
 */
public final class PromptDialog extends Dialog implements View.OnClickListener {
    public AppCompatTextView firstView, secondView;
    public Object action;
    public Object source;
    public Object payload;
    /**
     * The context-only constructor sets 0 and the themed one sets 1; every switch sends 1 to its
     * default branch.
     */
    public final int mode;

    public PromptDialog(Context context) {
        super(context);
        mode = 0;
    }

    public PromptDialog(Context context, int themeResId) {
        super(context, themeResId);
        mode = 1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        switch (mode) {
            default -> {
                super.onCreate(savedInstanceState);
                setContentView(2131558860);
                getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Touches outside the window do not dismiss this prompt.
                setCanceledOnTouchOutside(false);
                firstView = (AppCompatTextView) findViewById(2131363602);
                secondView = (AppCompatTextView) findViewById(2131363601);
                // The action field is reused to hold the third text view, replacing whatever the
                // caller stored there.
                action = (AppCompatTextView) findViewById(2131363603);
                // source is substituted into the resource string's format, so it must be a String
                // here or the cast fails.
                String format = String.format(getContext().getResources().getString(2131952457), (String) source);
                firstView.setText(format);
                secondView.setOnClickListener(this);
                ((AppCompatTextView) action).setOnClickListener(this);
            }
            case 0 -> {
                super.onCreate(savedInstanceState);
                // payload is reused for the inflated root, so in mode 0 it no longer holds a
                // caller value.
                payload = ((LayoutInflater) source).inflate(2131558566, null);
                setContentView((View) payload);
                firstView = (AppCompatTextView) ((View) payload).findViewById(2131362645);
                secondView = (AppCompatTextView) ((View) payload).findViewById(2131362646);
                firstView.setOnClickListener(this);
                secondView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onStart() {
        switch (mode) {
            default -> super.onStart();
            case 0 -> {
                super.onStart();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Width is 95% of the display width; on a 1080-pixel-wide screen that is 1026
                // pixels.
                params.width = (int) (displayMetrics.widthPixels * 0.95f);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.dimAmount = 0.5f;
                getWindow().setAttributes(params);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            default -> {
                int id = v.getId();
                if (id == 2131363601) {
                    dismiss();
                } else if (id == 2131363603) {
                    SettingsPromptContext helper = (SettingsPromptContext) payload;
                    if (helper != null) {
                        // open this app's system settings page
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Context context = helper.context;
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                    // Dismiss runs whether or not payload was set, so a null payload just closes
                    // the dialog.
                    dismiss();
                }
            }
            case 0 -> {
                if (v.getId() == 2131362645) {
                    dismiss();
                } else if (v.getId() == 2131362646 && (MultiHandler) action != null) {
                    // Dismissing first means the prompt closes even when the popup has nothing
                    // pending.
                    dismiss();
                    MoreMenuPopup popup = (MoreMenuPopup) ((MultiHandler) action).concrete;
                    // A save runs only if the popup has a pending action and at least one item.
                    if (popup.pendingAction != null && popup.items.size() > 0) {
                        KindPair pending = popup.pendingAction;
                        ((MoreMenuPopup) pending.x).dismiss();
                        PhotoEditorActivity activity = (PhotoEditorActivity) pending.y;
                        // The flag is set before saveImage(false) is called, so it is already true
                        // when that call starts.
                        activity.saveConfirmed = true;
                        activity.saveImage(false);
                    }
                }
            }
        }
    }
}
