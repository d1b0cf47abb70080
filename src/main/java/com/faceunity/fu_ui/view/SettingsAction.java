/*
 * Zero-argument callback bound to a SettingsActivity. Kind 0 runs
 * SettingsActivity.onPause$lambda$0 on it; any other kind finishes the activity. Both paths return
 * Unit.
 */
package com.faceunity.fu_ui.view;

public final class SettingsAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final SettingsActivity activity;

    public SettingsAction(SettingsActivity activity,int option) {
        this.kind = option;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (kind) {
            case 0:
                SettingsActivity.onPause$lambda$0(activity);
                return unit;
            default:
                activity.finish();
                return unit;
        }
    }
}
