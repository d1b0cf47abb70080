package androidx.work.impl;

import android.content.Context;

/**
 * What the prompt dialog's permission prompt is handed: the context that its "settings" button
 * opens this app's system settings page from.
 */
public class SettingsPromptContext {
    public final Context context;

    public SettingsPromptContext(Context context) {
        this.context = context;
    }
}
