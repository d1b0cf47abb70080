// Stand-in for the promotion SDK (net.fenvaro.android.xmlparser: cross-promotion of other apps, ads, rating),
// which no registry serves: no app list, no ad; only the members that the hd.selfie.camera code calls.
package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The list of promoted apps: empty here. */
public class GiftActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("No apps");
        setContentView(text);
    }
}
