package net.fenvaro.android.xmlparser.feedback;

import android.app.Dialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The feedback screen that settings opens (with "ui_mode" 1). A send in progress shows
 * loadingDialog, which SwitchingObserver kind 3 dismisses when the result comes.
 */
public class FeedbackActivity extends AppCompatActivity {
    public Dialog loadingDialog;
}
