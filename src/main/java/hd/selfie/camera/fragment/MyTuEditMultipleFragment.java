/*
 * Adds a hold-to-compare control to the multi-tool edit fragment. loadView loads an image from the
 * temp file path, or else from Mango.getPath, into zhe_imageView with Glide. A touch listener on
 * the compare layout hides lsq_imageView while the control is held and restores it on release or
 * cancel. The same listener object serves as both click and touch listener.
 */
package hd.selfie.camera.fragment;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import hd.selfie.camera.Mango;
import hd.selfie.camera.R;

import org.lasque.tusdk.impl.components.edit.TuEditMultipleFragment;

public class MyTuEditMultipleFragment extends TuEditMultipleFragment {
    private LinearLayout line_compare;
    private ImageView zhe_imageView;

    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        ButtonListener b = new ButtonListener();
        line_compare = (LinearLayout) getViewById(R.id.line_compare);
        zhe_imageView = (ImageView) getViewById(R.id.zhe_imageView);
        line_compare.setOnClickListener(b);
        line_compare.setOnTouchListener(b);
        // Unlike the filter fragment, zhe_imageView is made visible here as soon as a path exists.
        // So it shows before any touch, and only the first release hides it. With neither path
        // set, its visibility is left to the layout.
        if (getTempFilePath() != null) {
            zhe_imageView.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(getTempFilePath()).into(zhe_imageView);
        } else if (Mango.getPath() != null) {
            zhe_imageView.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(Mango.getPath()).into(zhe_imageView);
        }
    }

    /**
     * Only delegates to the parent and returns its bitmap unchanged.
     */
    @Override
    public Bitmap getImage() {
        return super.getImage();
    }

    /**
     * 按住对比按钮时显示原图，松开后恢复处理后的图片
     */
    class ButtonListener implements View.OnClickListener, View.OnTouchListener {
        @Override
        public void onClick(View v) {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Pressing swaps lsq_imageView out for zhe_imageView and releasing or cancelling swaps it back;
            // moves and other actions change nothing.
            if (v.getId() == R.id.line_compare) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    getViewById(R.id.lsq_imageView).setVisibility(View.VISIBLE);
                    zhe_imageView.setVisibility(View.GONE);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    getViewById(R.id.lsq_imageView).setVisibility(View.GONE);
                    zhe_imageView.setVisibility(View.VISIBLE);
                }
            }
            // False lets the event continue to the view's default handling, so clicks still reach
            // the empty onClick.
            return false;
        }
    }
}
