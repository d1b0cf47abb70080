/*
 * Shows a photo just taken and opens TuSDK editors on it. onCreate reads the "camera" extra,
 * stores it in Mango, and loads it into the preview. It then gives each of three buttons a
 * listener that builds an editor fragment on the same file and presents it modally through one
 * shared TuSdkHelperComponent.
 */
package hd.selfie.camera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import hd.selfie.camera.Mango;
import hd.selfie.camera.R;
import hd.selfie.camera.fragment.MyEditFilterFragment;
import hd.selfie.camera.fragment.MyTuEditMultipleFragment;
import hd.selfie.camera.fragment.TuEditSkinNewFragment;

import java.io.File;

import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * Shows the photo just taken, whose path comes in the "camera" extra, and keeps that path for the editors,
 * which its filter, skin and edit buttons open on the photo.
 */
public class PreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra("camera");
        // The path is stored before the layout is set, so it is already in Mango by the time any
        // button can be tapped.
        Mango.setPath(path);
        setContentView(R.layout.activity_hd_preview);
        Glide.with(this).load(path).into((ImageView) findViewById(R.id.preview_image));
        // One helper, built with this activity, presents the editors for all three buttons.
        final TuSdkHelperComponent componentHelper = new TuSdkHelperComponent(this);
        findViewById(R.id.preview_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new fragment, so no editor state carries over from one tap to
                // the next.
                MyEditFilterFragment fragment = new MyEditFilterFragment();
                // The filter and multiple-edit fragments get a root layout here, but the skin
                // fragment is given none.
                fragment.setRootViewLayoutId(R.layout.tusdk_impl_component_edit_filter_fragment);
                fragment.setTempFilePath(new File(path));
                componentHelper.presentModalNavigationActivity(fragment, true);
            }
        });
        findViewById(R.id.preview_skin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuEditSkinNewFragment fragment = new TuEditSkinNewFragment();
                fragment.setTempFilePath(new File(path));
                componentHelper.presentModalNavigationActivity(fragment, true);
            }
        });
        findViewById(R.id.preview_multiple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTuEditMultipleFragment fragment = new MyTuEditMultipleFragment();
                fragment.setRootViewLayoutId(R.layout.tusdk_impl_component_edit_multiple_fragment);
                fragment.setTempFilePath(new File(path));
                componentHelper.presentModalNavigationActivity(fragment, true);
            }
        });
    }
}
