/*
 * Shows a full-screen, frameless exit prompt over the photo editor with two rows. The
 * save-and-exit row works through host: it first offers an interstitial ad, and only when no ad is
 * shown does it set an OK result and close both the dialog and the activity. The other row only
 * dismisses the dialog. Callers must assign activity and inflater before the dialog is shown, and
 * may set message to replace the layout's text.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.promotion.ads.helper.AdsHelper;

import app.wrapper.TaggedDelegate;

public final class ExitDialog extends Dialog implements View.OnClickListener {
    public PhotoEditorActivity activity;
    /**
     * Must be set before show(): onCreate inflates the layout with it and cannot work while it is
     * null.
     */
    public LayoutInflater inflater;
    public View contentView;
    public com.faceunity.core.faceunity.ObjectPairHolder host;
    /**
     * Optional text for tv_message. Null or empty keeps the layout's own text. It is read only in
     * onCreate, so setting it after the dialog is shown has no effect.
     */
    public String message;
    public AppCompatTextView messageText;

    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = inflater.inflate(R.layout.dialog_exit, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = activity.getResources().getDisplayMetrics();
        // The window takes the full display size in pixels, e.g. 1080x2340. With zero decor
        // padding and top gravity, it covers the whole screen.
        lp.width = d.widthPixels;
        lp.height = d.heightPixels;

        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setAttributes(lp);

        setCanceledOnTouchOutside(true);
        // A fully transparent window background means only the inflated layout is visible, with no
        // default dialog frame around it.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LinearLayout save_and_exit = contentView.findViewById(R.id.ll_save_and_exit);
        LinearLayout exit_no_save = contentView.findViewById(R.id.ll_exit_no_save);
        save_and_exit.setOnClickListener(this);
        exit_no_save.setOnClickListener(this);

        messageText = contentView.findViewById(R.id.tv_message);

        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_save_and_exit) {
            com.faceunity.core.faceunity.ObjectPairHolder host = this.host;
            // With no host, the exit row does nothing.
            if (host != null) {
                PhotoEditorActivity photoPackActivity = (PhotoEditorActivity) host.y;
                Application application = photoPackActivity.getApplication();
                AdsHelper.Companion adHolder = AdsHelper.Companion;
                // A true return means an ad is being shown, and this method then does nothing
                // more. A false return falls through to the direct exit below.
                if (!adHolder.getInstance(application).showInterstitialAd(photoPackActivity, new TaggedDelegate(host, 24))) {
                    Intent intent = new Intent();
                    intent.putExtra("key_go_home", false);
                    intent.putExtra("key_go_home_type", "onBackPressed");
                    photoPackActivity.setResult(Activity.RESULT_OK, intent);
                    // The result is already set before this check, so it carries key_go_home false
                    // even when the activity is going away. Only the dismiss and finish are
                    // skipped.
                    if (photoPackActivity.isFinishing() || photoPackActivity.isDestroyed()) {
                        return;
                    }
                    ((ExitDialog) host.x).dismiss();
                    photoPackActivity.finish();
                }
            }
        } else if (id == R.id.ll_exit_no_save) {
            // This row closes the dialog only; the activity and its result are left alone.
            dismiss();
        }

    }
}
