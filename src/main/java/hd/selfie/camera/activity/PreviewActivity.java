package hd.selfie.camera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import hd.selfie.camera.Mango;

/**
 * Shows the photo just taken, whose path comes in the "camera" extra, and keeps that path for the editors.
 */
public class PreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("camera");
        Mango.setPath(path);
        ImageView image = new ImageView(this);
        setContentView(image);
        Glide.with(this).load(path).into(image);
    }
}
