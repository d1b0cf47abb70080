// Stand-in for the promotion SDK (net.fenvaro.android.xmlparser), which no registry serves: the
// screen that asks for a rating when the user leaves the app.
package net.fenvaro.android.xmlparser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/** Asks for a rating; rateView is the prompt. No rating is sent anywhere. */
public class ExitRateActivity extends Activity {
    public View rateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Rate this app");
        rateView = text;
        setContentView(text);
    }
}
