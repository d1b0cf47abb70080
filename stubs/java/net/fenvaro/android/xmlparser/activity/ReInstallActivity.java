// Stand-in for the promotion SDK (net.fenvaro.android.xmlparser), which no registry serves: the
// screen that asks the user to install the app again when it can't run as installed.
package net.fenvaro.android.xmlparser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Asks for the app to be installed again from the store. */
public class ReInstallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Please install the app again from the store.");
        setContentView(text);
    }
}
