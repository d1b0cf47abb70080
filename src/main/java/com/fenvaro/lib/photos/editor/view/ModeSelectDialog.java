/*
 * Full-screen dialog for switching the editor among collage, free, poster and splicing modes. The
 * caller has to fill the public fields, including inflater, activity, mode and images, before the
 * dialog is shown, because onCreate reads them. onCreate sizes the window to the screen, wires the
 * clicks, marks the current mode and plays a 500 ms slide and fade. It also recolours the rows
 * when the background is not "default". A click on another mode releases the ad controller, starts
 * an ExportLauncher with copies of the fields, dismisses the dialog and finishes the activity.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;

import Ad.AdController;
import app.editor.EditMode;
import app.editor2.ExportLauncher;

public final class ModeSelectDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be set before onCreate, which reads its resources and display metrics.
     */
    public PhotoEditorActivity activity;
    public EditMode mode;
    public AdController adController;
    public ArrayList images;
    public boolean watermark;
    public String templateName;
    public String background;
    /**
     * The value "collageSplicing" changes how the poster and free markers are shown in onCreate.
     */
    public String type;
    public String subtitle;
    public String title;
    public String description;
    public String category;
    public int size;
    public String extra;
    public boolean saveWithAd;

    public LinearLayout closeLayout;
    public LinearLayout collageLayout;
    public LinearLayout freeLayout;
    public LinearLayout cancelLayout;
    public LinearLayout posterLayout;
    public LinearLayout splicingLayout;
    public AppCompatImageView collageModeIcon;
    public AppCompatImageView freeIcon;
    public AppCompatImageView posterIcon;
    public AppCompatImageView arrowIcon;
    public AppCompatImageView collageIcon;
    public AppCompatTextView collageLabel;
    public AppCompatImageView freeIconTint;
    public AppCompatTextView freeLabel;
    public AppCompatImageView posterIconTint;
    public AppCompatTextView posterLabel;
    public AppCompatImageView splicingIconTint;
    public AppCompatTextView splicingLabel;
    public AppCompatImageView splicingIcon;
    /**
     * Applied to the row icons and labels only when background is not "default".
     */
    public int tintColor;

    public View contentView;
    /**
     * Must be set before onCreate, which inflates the content view with it.
     */
    public LayoutInflater inflater;


    public ModeSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public final void onClick(View view) {
        // Each mode has two ids, its marker icon and its row layout, and both ids of a pair act
        // the same.
        int id = view.getId();
        if (id == 2131362948 || id == 2131363408) {
            // The dialog just closes when the activity or images are missing, or when collage is
            // already the current mode.
            if (this.activity == null || this.images == null || this.mode == EditMode.Collage) {
                this.dismiss();
                return;
            }

            // The ad controller is released before the new editor starts and this activity
            // finishes.
            if (this.adController != null) {
                this.adController.release();
            }

            // Collage leaves launcher.editType unset, while the other three branches set it.
            ExportLauncher launcher = new ExportLauncher(this.activity);
            launcher.images = this.images;
            launcher.background = this.background;
            launcher.type = this.type;
            launcher.title = this.title;
            launcher.subtitle = this.subtitle;
            launcher.extra = this.extra;
            launcher.size = this.size;
            launcher.category = this.category;
            launcher.description = this.description;
            launcher.restoreState = false;
            launcher.saveWithAd = this.saveWithAd;
            // The new editor is started first, then the dialog is dismissed and the activity
            // finished.
            launcher.build().start();
            this.dismiss();
            this.activity.finish();
        } else {
            if (id == 2131362949 || id == 2131363409) {
                // The free switch goes ahead only when j_2.f returns true for "free"; otherwise
                // the dialog closes with no switch.
                if (!com.facebook.appevents.j_2.f(this.activity, this.type, this.subtitle, this.title, this.description, this.category, this.images, this.templateName, this.size, "free", this.extra, this.watermark)) {
                    if (this.arrowIcon != null) {
                        this.arrowIcon.setRotation((float) 0);
                    }

                    this.dismiss();
                    return;
                }

                if (this.activity == null || this.images == null || this.mode == EditMode.Free) {
                    this.dismiss();
                    return;
                }

                if (this.adController != null) {
                    this.adController.release();
                }

                ExportLauncher launcher = new ExportLauncher(this.activity);
                launcher.images = this.images;
                launcher.background = this.background;
                launcher.editType = "free";
                launcher.title = this.title;
                launcher.subtitle = this.subtitle;
                launcher.extra = this.extra;
                launcher.size = this.size;
                launcher.category = this.category;
                launcher.description = this.description;
                launcher.type = this.type;
                launcher.restoreState = false;
                launcher.saveWithAd = this.saveWithAd;
                launcher.build().start();
                this.dismiss();
                this.activity.finish();
                return;
            }

            // The close and cancel ids only reset the arrow, when it is set, and dismiss.
            if (id == 2131363410 || id == 2131363407) {
                if (this.arrowIcon != null) {
                    this.arrowIcon.setRotation((float) 0);
                }

                this.dismiss();
                return;
            }

            if (id == 2131363411 || id == 2131362950) {
                // Poster uses the same j_2.f check as free, with "poster".
                if (!com.facebook.appevents.j_2.f(this.activity, this.type, this.subtitle, this.title, this.description, this.category, this.images, this.templateName, this.size, "poster", this.extra, this.watermark)) {
                    if (this.arrowIcon != null) {
                        this.arrowIcon.setRotation((float) 0);
                    }

                    this.dismiss();
                    return;
                }

                if (this.activity == null || this.images == null || this.mode == EditMode.Poster) {
                    this.dismiss();
                    return;
                }

                if (this.adController != null) {
                    this.adController.release();
                }

                ExportLauncher launcher = new ExportLauncher(this.activity);
                launcher.images = this.images;
                launcher.background = this.background;
                launcher.editType = "poster";
                launcher.type = this.type;
                launcher.title = this.title;
                launcher.subtitle = this.subtitle;
                launcher.extra = this.extra;
                launcher.size = this.size;
                launcher.category = this.category;
                launcher.description = this.description;
                launcher.restoreState = false;
                launcher.saveWithAd = this.saveWithAd;
                launcher.build().start();
                this.dismiss();
                this.activity.finish();
                return;
            }

            // Splicing has no j_2.f check; it needs only the activity, the images and a mode other
            // than splicing.
            if (id == 2131363412 || id == 2131362951) {
                if (this.activity == null || this.images == null || this.mode == EditMode.Splicing) {
                    this.dismiss();
                    return;
                }

                if (this.adController != null) {
                    this.adController.release();
                }

                ExportLauncher launcher = new ExportLauncher(this.activity);
                launcher.images = this.images;
                launcher.background = this.background;
                launcher.editType = "splicing";
                launcher.type = this.type;
                launcher.title = this.title;
                launcher.subtitle = this.subtitle;
                launcher.extra = this.extra;
                launcher.size = this.size;
                launcher.category = this.category;
                launcher.description = this.description;
                launcher.restoreState = false;
                launcher.saveWithAd = this.saveWithAd;
                launcher.build().start();
                this.dismiss();
                this.activity.finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No parent is given, so setContentView below supplies the window's layout.
        this.contentView = this.inflater.inflate(2131558626, null);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(this.contentView);
        Window mWindow = this.getWindow();
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
        // Width and height are set to the screen's pixel size so the dialog fills the display.
        attributes.width = dm.widthPixels;
        attributes.height = dm.heightPixels;
        // Zero decor padding lets the content reach the window edges.
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        // FLAG_FULLSCREEN below hides the status bar while the dialog is up.
        mWindow.setGravity(Gravity.TOP);
        mWindow.setAttributes(attributes);
        this.setCanceledOnTouchOutside(true);
        // ColorDrawable(0) is fully transparent, so only the content's own backgrounds show.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Icons double as click targets, so each mode's marker and row both reach onClick.
        this.collageModeIcon = this.contentView.findViewById(2131362948);
        this.freeIcon = this.contentView.findViewById(2131362949);
        this.collageLayout = this.contentView.findViewById(2131363408);
        this.freeLayout = this.contentView.findViewById(2131363409);
        this.cancelLayout = this.contentView.findViewById(2131363407);
        this.closeLayout = this.contentView.findViewById(2131363410);
        this.posterLayout = this.contentView.findViewById(2131363411);
        this.splicingLayout = this.contentView.findViewById(2131363412);
        this.posterIcon = this.contentView.findViewById(2131362950);
        this.collageIcon = this.contentView.findViewById(2131363284);
        this.collageLabel = this.contentView.findViewById(2131364188);
        this.freeIconTint = this.contentView.findViewById(2131363285);
        this.freeLabel = this.contentView.findViewById(2131364189);
        this.posterIconTint = this.contentView.findViewById(2131363286);
        this.posterLabel = this.contentView.findViewById(2131364190);
        this.splicingIconTint = this.contentView.findViewById(2131363287);
        this.splicingLabel = this.contentView.findViewById(2131364191);
        this.splicingIcon = this.contentView.findViewById(2131362951);
        this.cancelLayout.setOnClickListener(this);
        this.collageModeIcon.setOnClickListener(this);
        this.freeIcon.setOnClickListener(this);
        this.posterIcon.setOnClickListener(this);
        this.collageLayout.setOnClickListener(this);
        this.freeLayout.setOnClickListener(this);
        this.closeLayout.setOnClickListener(this);
        this.posterLayout.setOnClickListener(this);
        this.splicingLayout.setOnClickListener(this);
        // Only the marker of the current mode is shown
        if (this.mode != null) {
            if (this.mode == EditMode.Free) {
                this.freeIcon.setVisibility(View.VISIBLE);
                this.collageModeIcon.setVisibility(View.INVISIBLE);
                this.posterIcon.setVisibility(View.INVISIBLE);
                this.splicingIcon.setVisibility(View.INVISIBLE);
            } else if (this.mode == EditMode.Collage) {
                this.freeIcon.setVisibility(View.INVISIBLE);
                this.collageModeIcon.setVisibility(View.VISIBLE);
                this.posterIcon.setVisibility(View.INVISIBLE);
                this.splicingIcon.setVisibility(View.INVISIBLE);
            } else if (this.mode == EditMode.Poster) {
                this.freeIcon.setVisibility(View.INVISIBLE);
                this.collageModeIcon.setVisibility(View.INVISIBLE);
                this.posterIcon.setVisibility(View.VISIBLE);
                this.splicingIcon.setVisibility(View.INVISIBLE);
            } else if (this.mode == EditMode.Splicing) {
                this.freeIcon.setVisibility(View.INVISIBLE);
                this.collageModeIcon.setVisibility(View.INVISIBLE);
                this.posterIcon.setVisibility(View.INVISIBLE);
                this.splicingIcon.setVisibility(View.VISIBLE);
            }
        }

        // Slide distance: SlideInListener gets values from -dy to 0, and the two AlphaListeners
        // get 0 to 1 and 0 to 0.9. All three run for 500 ms and start together.
        final int dy = this.activity.getResources().getDimensionPixelOffset(2131165528);
        ValueAnimator transformAnimator = ValueAnimator.ofFloat(new float[]{(float) (-dy), 0.0F});
        transformAnimator.addUpdateListener(new SlideInListener(this, dy));
        transformAnimator.addListener(new EmptyAnimatorListener());
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        alphaAnimator.addUpdateListener(new AlphaListener(this, 0));
        ValueAnimator bgAlphaAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 0.9F});
        bgAlphaAnimator.addUpdateListener(new AlphaListener(this, 1));
        transformAnimator.setDuration(500L);
        alphaAnimator.setDuration(500L);
        bgAlphaAnimator.setDuration(500L);
        transformAnimator.start();
        alphaAnimator.start();
        bgAlphaAnimator.start();
        // A null background also takes this branch, because "default".equals(null) is false.
        if (!"default".equals(this.background)) {
            this.collageLayout.setBackground(this.getContext().getDrawable(2131231262));
            this.freeLayout.setBackground(this.getContext().getDrawable(2131231262));
            this.posterLayout.setBackground(this.getContext().getDrawable(2131231262));
            this.splicingLayout.setBackground(this.getContext().getDrawable(2131231262));
            this.collageIcon.setColorFilter(this.tintColor);
            this.collageLabel.setTextColor(this.tintColor);
            this.freeIconTint.setColorFilter(this.tintColor);
            this.freeLabel.setTextColor(this.tintColor);
            this.posterIconTint.setColorFilter(this.tintColor);
            this.posterLabel.setTextColor(this.tintColor);
            this.splicingIconTint.setColorFilter(this.tintColor);
            this.splicingLabel.setTextColor(this.tintColor);
        }

        // For this type, the visibility set here replaces what the mode check above chose for the
        // poster and free markers.
        if ("collageSplicing".equals(this.type)) {
            if (com.facebook.appevents.j_2.F(this.activity, this.subtitle)) {
                this.posterIcon.setVisibility(View.GONE);
                this.freeIcon.setVisibility(View.GONE);
            } else {
                this.posterIcon.setImageResource(2131755072);
                this.freeIcon.setImageResource(2131755072);
                this.posterIcon.setVisibility(View.VISIBLE);
                this.freeIcon.setVisibility(View.VISIBLE);
            }

            if ("default".equals(this.background)) {
                // -1 is opaque white and -16777216 opaque black as ARGB ints, chosen by whether
                // the background is "default".
                this.posterIcon.setColorFilter(-1);
                this.freeIcon.setColorFilter(-1);
            } else {
                this.posterIcon.setColorFilter(-16777216);
                this.freeIcon.setColorFilter(-16777216);
            }
        }

    }

}
