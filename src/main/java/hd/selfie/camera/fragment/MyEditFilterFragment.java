/*
 * Adds a hold-to-compare control to the filter edit fragment. After the parent builds its views,
 * loadView finds the compare layout and a second image view, loads an image into that view with
 * Glide, and attaches one listener to the control. While the control is held, the touch handler
 * hides the fragment's lsq_imageWrapView and shows the loaded image. Releasing the control swaps
 * them back.
 */
package hd.selfie.camera.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import hd.selfie.camera.Mango;
import hd.selfie.camera.R;

import org.lasque.tusdk.impl.components.filter.TuEditFilterFragment;

public class MyEditFilterFragment extends TuEditFilterFragment {
    private LinearLayout edit_compare;
    private ImageView imageWrapView;

    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        ButtonListener b = new ButtonListener();
        edit_compare = (LinearLayout) getViewById(R.id.edit_compare);
        imageWrapView = (ImageView) getViewById(R.id.imageWrapView);
        edit_compare.setOnClickListener(b);
        edit_compare.setOnTouchListener(b);
        // The temp file path wins over Mango.getPath. If both are null, nothing is loaded and
        // imageWrapView keeps whatever visibility the layout gives it.
        if (getTempFilePath() != null) {
            Glide.with(getActivity()).load(getTempFilePath()).into(imageWrapView);
        } else if (Mango.getPath() != null) {
            Glide.with(getActivity()).load(Mango.getPath()).into(imageWrapView);
        }
    }

    /**
     * 按住对比按钮时显示原图，松开后恢复处理后的图片
     */
    class ButtonListener implements View.OnClickListener,View.OnTouchListener{

        @Override
        public void onClick(View v) {

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Pressing hides lsq_imageWrapView and shows imageWrapView; releasing or cancelling swaps them back.
            // Other actions, such as moves, leave visibility as it is.
            if (v.getId() == R.id.edit_compare) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Log.d("reg", "松开");
                    getViewById(R.id.lsq_imageWrapView).setVisibility(View.VISIBLE);
                    imageWrapView.setVisibility(View.GONE);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // getImage is called here only to build the log message.
                    Log.d("reg", "按下:"+getImage());
                    getViewById(R.id.lsq_imageWrapView).setVisibility(View.GONE);
                    imageWrapView.setVisibility(View.VISIBLE);
                }
            }
            // Returning false leaves the touch unconsumed, so the view's own handling, including
            // click dispatch to the empty onClick, still runs.
            return false;
        }
    }
}
