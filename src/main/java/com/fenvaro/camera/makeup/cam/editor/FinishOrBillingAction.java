/*
 * Kotlin no-argument callback that finishes the activity it holds for every mode except 4. Mode 4
 * instead logs a pro subscription click and opens KuxunVipBillingActivity. Every path returns
 * Unit.
 */
package com.fenvaro.camera.makeup.cam.editor;

import android.content.Intent;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import fenvaro.iab.lib.vip.activity.KuxunVipBillingActivity;

public final class FinishOrBillingAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    public final FragmentActivity activity;
    public final int mode;

    /**
     * mode picks the branch in invoke, and activity serves for finishing, for logging and as the
     * Intent's context.
     */
    public FinishOrBillingAction(FragmentActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final kotlin.Unit invoke() {
        Intent intent;
        Pair<String, String> pair;
        // Modes 0, 1, 2, 3 and 5 and any unknown value all end by finishing the activity.
        switch (mode) {
            case 0:
                Integer[] editorTabIcons = EditorFragment.TAB_ICONS;
                FragmentActivity editorHost = this.activity;
                editorHost.finish();
                return kotlin.Unit.INSTANCE;
            case 1:
                this.activity.finish();
                return kotlin.Unit.INSTANCE;
            case 2:
                Integer[] videoTabIcons = VideoEditFragment.tabIcons;
                FragmentActivity videoHost = this.activity;
                videoHost.finish();
                return kotlin.Unit.INSTANCE;
            case 3:
                this.activity.finish();
                return kotlin.Unit.INSTANCE;
            case 4:
                FragmentActivity context = this.activity;
                pair = new Pair<>("pro_click", "pro_subscription_click");
                // The click is logged before the billing screen starts.
                analytics.Analytics.logEvent(context, "pro", pair);
                intent = new Intent(this.activity, (Class<?>) KuxunVipBillingActivity.class);
                intent.putExtra("background_p", 2131755558);
                FragmentActivity launcher = this.activity;
                // Mode 4 does not finish the activity, so it stays on the back stack beneath the
                // billing screen.
                launcher.startActivity(intent);
                return kotlin.Unit.INSTANCE;
            case 5:
                this.activity.finish();
                return kotlin.Unit.INSTANCE;
            default:
                this.activity.finish();
                return kotlin.Unit.INSTANCE;
        }
    }
}
