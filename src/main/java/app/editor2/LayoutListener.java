/*
 * One global-layout listener serves two targets, picked by kind. Kind 0 keeps the editor's input
 * bar above the soft keyboard by turning changes in the visible window height into a bottom
 * margin. Kind 4 removes itself from a media fragment's RecyclerView and starts the activity's
 * postponed enter transition. Any other kind does nothing.
 */
package app.editor2;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object target;
    public final int kind;

    public LayoutListener(Object target, int situation) {
        kind = situation;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0: {
                // Moves the input bar above the soft keyboard when the visible height changes
                Rect visibleFrame = new Rect();
                PhotoEditorActivity activity = (PhotoEditorActivity) this.target;
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
                int height = visibleFrame.height();
                // The first call only records the height. Later calls act on a change only while
                // no text input fragment is open; diff is positive when the visible area shrank.
                if (activity.lastVisibleHeight == 0) {
                    activity.lastVisibleHeight = height;
                } else if (activity.lastVisibleHeight != height && activity.textInputFragment == null) {
                    int diff = activity.lastVisibleHeight - height;
                    activity.lastVisibleHeight = height;
                    int height1 = activity.getWindow().getDecorView().getHeight();
                    Rect rect = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    // flag holds when the visible bottom lies above two thirds of the decor
                    // height, in integer math. Decor 1800 gives 1200, so bottom 1000 sets flag and
                    // bottom 1700 does not; without flag, a shrink counts as diff 0.
                    boolean flag = height1 * 2 / 3 > rect.bottom;
                    if (diff > 0 && !flag) {
                        diff = 0;
                    }

                    // For these device models diff is forced to 50 whenever flag holds, whatever
                    // was measured.
                    if (("HUAWEI MT7-TL00".equals(Build.MODEL) || "2014501".equals(Build.MODEL) || "Redmi 3S".equals(Build.MODEL) || "G621-TL00".equals(Build.MODEL)) && flag) {
                        diff = 50;
                    }

                    activity.keyboardHeight = diff;
                    ViewGroup.MarginLayoutParams layoutParams = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) activity.inputBarLayout.getLayoutParams();
                    // A negative diff, from the visible area growing, sets the margin to 0.
                    if (activity.keyboardHeight <= 0) {
                        layoutParams.bottomMargin = 0;
                    } else {
                        layoutParams.bottomMargin = activity.keyboardHeight;
                    }

                    activity.inputBarLayout.setLayoutParams(layoutParams);
                    // The mask is shown at full opacity only if it was gone and a keyboard height
                    // was found.
                    if (activity.inputMaskView.getVisibility() == View.GONE && activity.keyboardHeight > 0) {
                        activity.inputMaskView.setAlpha(1.0F);
                        activity.inputMaskView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case 4: {
                BaseMediaFragment fragment = (BaseMediaFragment) this.target;
                if(fragment.recyclerView != null) {
                    ViewTreeObserver viewTreeObserver = fragment.recyclerView.getViewTreeObserver();
                    if(viewTreeObserver != null) {
                        // Removing itself first keeps later layout passes from repeating this.
                        viewTreeObserver.removeOnGlobalLayoutListener(this);
                    }
                }
                Activity fragmentActivity = fragment.getActivity();
                if(fragmentActivity != null) {
                    fragmentActivity.startPostponedEnterTransition();
                }
                break;
            }
        }

    }
}
