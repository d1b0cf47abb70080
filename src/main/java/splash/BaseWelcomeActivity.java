/*
 * Shows one tappable privacy text as the whole screen. A main-thread Handler opens the main class
 * after splashDelay and finishes the splash transitionDelay later. Subclasses set both delays in
 * initDelays, which onCreate calls before posting, and onInit runs right after that. Delays left
 * at 0 launch on the next message-loop pass.
 */
package splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The splash screen of the com.fenvaro.camera version, with a link to the privacy page: after
 * splashDelay it opens the main class and calls startMain, then finishes transitionDelay later.
 */
public abstract class BaseWelcomeActivity extends AppCompatActivity {
    public long splashDelay;
    public long transitionDelay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable launchTask = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(BaseWelcomeActivity.this, getMainClass()));
            startMain();
            // The splash finishes only transitionDelay after the main class starts, not at the
            // same moment.
            handler.postDelayed(finishTask, transitionDelay);
        }
    };
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    public abstract void onInit();

    public abstract void initDelays();

    public abstract void startMain();

    public abstract Class getMainClass();

    public abstract void showPrivacy();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView privacy = new TextView(this);
        privacy.setText(com.fenvaro.cameraapp.R.string.welcome_privacy);
        privacy.setOnClickListener(v -> showPrivacy());
        setContentView(privacy);
        // Must run before postDelayed reads splashDelay; a value changed later has no effect on
        // this launch.
        initDelays();
        onInit();
        handler.postDelayed(launchTask, splashDelay);
    }

    @Override
    public void onDestroy() {
        // Removing both pending tasks keeps a destroyed splash from starting the main class or
        // calling finish afterwards.
        handler.removeCallbacks(launchTask);
        handler.removeCallbacks(finishTask);
        super.onDestroy();
    }
}
