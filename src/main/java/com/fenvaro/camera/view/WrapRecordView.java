/*
 * Record view that adds a bottom mode container and a hint dot whose tint follows the mode text
 * tint. It also shows or hides an editor fragment as the view state enters or leaves EDIT.
 * initViews must run first, because it sets bottomModeContainer and modeHintPoint, which
 * getModeContainer, setModeTint and updateViews use. tintEnabled is cleared while editing and set
 * again on leaving EDIT, and while it is clear setModeTint uses the plain tint. updateViews
 * records the full-screen flag that chooses the tint when editing ends.
 */
package com.fenvaro.camera.view;

import a0.a_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.r_2;

import beauty.selfie.camera.R;

import callback.ContinueCallback;

import com.fenvaro.tucamera.CameraActivity;
import com.fenvaro.tucamera.views.record.RecordView;

import edit.WrapEditFragment;

import gate.ContinueGate;

import mode.CameraMode;

import state.ViewState;

import utils.RecordViewHelper;

public class WrapRecordView extends RecordView {
    public View bottomModeContainer;
    /**
     * Last full-screen flag passed to updateViews. It picks the full-screen or plain tint when
     * EDIT is left.
     */
    public boolean fullScreenMode = false;
    public ImageView modeHintPoint;
    /**
     * False while the editor is open. In that case setModeTint ignores the requested colour.
     */
    public boolean tintEnabled = true;

    public WrapRecordView(Context context) {
        super(context);
    }

    public WrapRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void initViews(r_2 l) {
        super.initViews(l);
        bottomModeContainer = findViewById(R.id.camera_bottom_mode_container);
        modeHintPoint = findViewById(R.id.camera_mode_hint_point);
        modeHintPoint.setSelected(true);
        // SRC_IN keeps the dot's shape through its alpha and replaces its colour with the tint.
        ImageViewCompat.setImageTintMode(modeHintPoint, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public final View getModeContainer() {
        return bottomModeContainer;
    }

    @Override
    public final void switchState(ViewState r) {
        // A pending state, if one is set, overrides the requested state and is used only once.
        final ViewState changedState = pendingState;
        if (changedState != null) {
            pendingState = null;
            r = changedState;
        }
        if (currentState == r) {
            return;
        }
        // Entering EDIT goes through ContinueGate. super.switchState at the end runs once check
        // returns, whether or not onContinue has been called.
        if (r == ViewState.EDIT)
            ContinueGate.check(activity, new ContinueCallback() {
                // Cancelling does nothing, so no editor is shown, preview keeps running and the
                // tint is unchanged.
                @Override
                public void onCancel() {

                }

                @Override
                public void onContinue() {
                    // The fragment is looked up by its tag so that an existing editor is shown
                    // again instead of a second one being added.
                    Fragment fragment = activity.n1().findFragmentByTag("WrapEditFragment");
                    if (fragment == null) {
                        WrapEditFragment editFragment = new WrapEditFragment();
                        FragmentManager fragmentManager = activity.n1();
                        // Enter and exit use bottom slide animations and pop has none. The new
                        // editor goes into editor_root_container under the tag WrapEditFragment,
                        // the same tag used for later lookups.
                        FragmentTransaction fragmentTransaction = new BackStackRecord(fragmentManager);
                        fragmentTransaction.setCustomAnimations(R.anim.slide_bottom_in, R.anim.slide_bottom_out, 0, 0);
                        fragmentTransaction.k(R.id.editor_root_container, editFragment, "WrapEditFragment");
                        fragmentTransaction.f();
                    } else {
                        FragmentManager fragmentManager = activity.n1();
                        BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
                        fragmentTransaction.setCustomAnimations(R.anim.slide_bottom_in, R.anim.slide_bottom_out, 0, 0);
                        // The fragment may only be shown through the manager it is attached to
                        FragmentManager ownerManager = fragment.B;
                        if (ownerManager != null && ownerManager != fragmentTransaction.q) {
                            throw new IllegalStateException("Cannot show Fragment attached to a different FragmentManager. Fragment "
                                    + fragment.toString() + " is already attached to a FragmentManager.");
                        }
                        // Op 5 shows the fragment
                        fragmentTransaction.addOp(new FragmentTransaction.Op(5, fragment));
                        fragmentTransaction.f();
                    }
                    // The plain tint is applied before tintEnabled is cleared, and preview stops
                    // while editing.
                    setModeTint(false, R.color.camera_mode_text_color_tint);
                    if (camera != null)
                        camera.stopPreview();
                    tintEnabled = false;
                }
            }, true);
        else if (currentState == ViewState.EDIT) {
            // Leaving EDIT restarts preview and hides the editor rather than removing it, so
            // entering EDIT again reuses it.
            if (camera != null)
                camera.startPreview();
            Fragment fragment = activity.n1().findFragmentByTag("WrapEditFragment");
            if (fragment != null) {
                FragmentManager fragmentManager = activity.n1();
                BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
                // The fragment may only be hidden through the manager it is attached to
                FragmentManager ownerManager = fragment.B;
                if (ownerManager != null && ownerManager != fragmentTransaction.q) {
                    throw new IllegalStateException("Cannot hide Fragment attached to a different FragmentManager. Fragment "
                            + fragment.toString() + " is already attached to a FragmentManager.");
                }
                // Op 4 hides the fragment
                fragmentTransaction.addOp(new FragmentTransaction.Op(4, fragment));
                fragmentTransaction.f();
            }
            // tintEnabled must be set again before setModeTint runs, or the call below would be
            // forced back to the plain tint. For example, with fullScreenMode true the full-screen
            // tint is applied.
            tintEnabled = true;
            setModeTint(fullScreenMode, fullScreenMode ? R.color.camera_mode_text_full_screen_color_tint : R.color.camera_mode_text_color_tint);
        }

        super.switchState(r);
    }

    @Override
    public void setViewVisibleOnRecordStatus(boolean title) {
        super.setViewVisibleOnRecordStatus(title);
    }

    @Override
    public final void applyMode(CameraMode l) {
        // Mode handling is delegated to RecordViewHelper with a false flag.
        RecordViewHelper.applyMode(this, l, false);
    }

    @Override
    public final void setModeTint(boolean startable, int colorId) {
        // While editing, every request becomes the plain tint with the flag false, whatever was
        // asked.
        if (!tintEnabled) {
            colorId = R.color.camera_mode_text_color_tint;
            startable = false;
        }
        super.setModeTint(startable, colorId);
        // The hint dot receives the same colour resource as the mode text, so both change
        // together.
        ColorStateList colorStateList = a_2.b(activity, colorId);
        ImageViewCompat.setImageTintList(modeHintPoint, colorStateList);
    }

    @Override
    public final void updateViews(CameraMode preMode, CameraMode mode, int pos, int progress, boolean isPicture, boolean isCapturing, boolean pIsRecording, boolean fullscreenModel, boolean asr, int facingCount, int flashCount, int beautyCount, int filterCount, int spritCount) {
        super.updateViews(preMode, mode, pos, progress, isPicture, isCapturing, pIsRecording, fullscreenModel, asr, facingCount, flashCount, beautyCount, filterCount, spritCount);
        // Stored so that leaving EDIT later picks the matching tint.
        this.fullScreenMode = fullscreenModel;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomModeContainer.getLayoutParams();
        // Translation is the container's bottom margin minus the activity's bottom inset. With a
        // margin of 48 and an inset of 24 it moves down 24. Without a listener the inset counts as
        // 0. A non-null listener must be a CameraActivity, or the cast fails.
        bottomModeContainer.setTranslationY(layoutParams.bottomMargin - (listener == null ? 0 : ((CameraActivity) listener).bottomInset));
    }
}
