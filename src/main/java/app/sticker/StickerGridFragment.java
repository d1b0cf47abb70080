/*
 * Shows stickers in a four-column grid. onCreate reads the style and colour from the arguments,
 * and onViewCreated, which runs after it, hands them to a StickerPanelAdapter that loads every
 * cell through one shared Glide request. The view also gets a touch handler and starts an
 * EditorAsyncTask. A result for request code 3 opens a cutout dialog on the first picked image.
 */
package app.sticker;

import host.EditorHost;
import ui.touch.TouchHandler;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import app.editor.task.EditorAsyncTask;
import app.sticker.ui.StickerPanelAdapter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import model.StickerItem;
import options.ImageOptions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.fenvaro.lib.photos.stickershop.R;
import com.fenvaro.lib.photos.stickershop.view.StickerRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StickerGridFragment extends Fragment {

    /**
     * Set only when the hosting activity implements EditorHost; otherwise it stays null.
     */
    public EditorHost listener;
    public StickerPanelAdapter stickerAdapter;
    public boolean selectable = false;
    public boolean flagged = false;
    public String styleType = "default";
    public int darkColor = -16777216;
    public com.bumptech.glide.RequestManager requestManager;
    public StickerRecyclerView stickerRecycler;
    /**
     * These are the items whose flags setItemsSelectable updates.
     */
    public final ArrayList<StickerItem> stickers = new ArrayList<>();
    /** A held sticker shown as a preview; releasing it without moving selects it (TouchHandler kind 6). */
    public boolean isHolding = false;
    public boolean isMoving = false;
    public StickerItem currentItem;
    public SelectionListener selectionListener;

    /** Takes the sticker picked by a hold on the grid. */
    public interface SelectionListener {
        void onItemSelected(StickerItem item);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sticker_fragment_grid, container, false);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("groupName");
            // Missing keys do not keep the defaults: styleType becomes null and darkColor becomes
            // 0. Only a fragment with no arguments keeps "default" and the initial colour.
            this.styleType = getArguments().getString("key_type_style");
            this.darkColor = getArguments().getInt("key_dark_color");
            getArguments().getInt("key_bright_color");
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        stickerRecycler = view.findViewById(R.id.sticker_list);
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof EditorHost) {
            listener = (EditorHost) activity;
        }
        requestManager = com.bumptech.glide.Glide.with(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        stickerRecycler.setLayoutManager(layoutManager);
        FragmentActivity context = getActivity();
        // payload and selectedIndex start with fixed values and are replaced below, once host is
        // set, with the style and colour read in onCreate.
        stickerAdapter = new StickerPanelAdapter();
        stickerAdapter.data = new ArrayList<>();
        stickerAdapter.payload = "default";
        stickerAdapter.selectedIndex = -16777216;
        stickerAdapter.inflater = LayoutInflater.from(context);
        ImageOptions baseOptions = ImageOptions.baseOptions();
        // One request builder is shared by every cell: base options, an error image, memory
        // caching left on, automatic disk caching, then the extra options on top.
        stickerAdapter.glide = ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) requestManager.as(Drawable.class).apply(baseOptions)
                .error(2131755592)).skipMemoryCache(false)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).apply(ImageOptions.extraOptions());
        stickerRecycler.setAdapter(stickerAdapter);
        stickerAdapter.host = this;
        stickerAdapter.payload = styleType;
        stickerAdapter.selectedIndex = darkColor;
        stickerRecycler.setOnTouchListener(new TouchHandler(this, 6));
        new EditorAsyncTask(this, EditorAsyncTask.DIALOG_TYPE_EDITOR_CUSTOM).execute(new String[0]);
        // Any other style, including a null one from missing arguments, gets the sticker_color_42
        // background.
        if (!"default".equals(styleType)) {
            int color = getResources().getColor(R.color.sticker_color_42);
            stickerRecycler.setBackgroundColor(color);
        }
    }

    /** The grid has no preview view of its own, so there is nothing to show or hide here. */
    public final void showPreview(boolean show) {
    }

    /**
     * Only the items' flags change; the adapter is not notified, so visible cells show the new
     * state only once they are bound again.
     */
    public final void setItemsSelectable(boolean selectable_) {
        if (stickers != null) {
            for (StickerItem item : stickers) {
                item.selectable = selectable_;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data and request code 3 is acted on; anything else is dropped.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 3) {
                List<String> paths = data.getStringArrayListExtra("key-select-paths");
                if (paths != null) {
                    // The dialog saves with SaveType 3 under the name "stickerCustom" and works on
                    // the first selected path only.
                    CutoutFragment customDialogFragment = new CutoutFragment();
                    Bundle args = new Bundle();
                    args.putInt("SaveType", 3);
                    args.putString("SaveName", "stickerCustom");
                    customDialogFragment.setArguments(args);
                    customDialogFragment.show(getChildFragmentManager(), "CutoutDialogFragment");
                    // show() only commits a fragment transaction, so these fields are set before
                    // the dialog's own lifecycle methods run.
                    customDialogFragment.imagePath = paths.get(0);
                    customDialogFragment.callback = new com.google.firebase.sessions.StickerGridCutoutCallback(this);
                }
            }
        }
    }
}
