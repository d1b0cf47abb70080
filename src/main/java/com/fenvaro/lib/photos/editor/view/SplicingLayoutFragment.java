/*
 * Shows a horizontal strip of splicing layouts for one group, applies the one the user picks to
 * the editor's splicing layer, opens a shop screen for more, and slides the strip panel out and
 * back. Shared state is the selected position and path, the previous position and several flags,
 * exposed through accessors for other editor code. A pick arrives either as a position through
 * selectPosition, or as a path returned by the shop that indexOfPath turns into a position for
 * applyLayout. Both routes end in PhotoEditorActivity.applySplicingLayout, and only once
 * onViewCreated has set the controller, adapter and recycler. onResume resets the selection when
 * downloaded files have gone from disk.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.GalleryAdapter;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import androidx.collection.SparseArrayCompat;
import app.editor2.EditorController;
import app.download.DownloadDatabaseHolder;
import app.download.MosaicDao;
import app.download.StickerViewModel;
import app.editor.EditorHandler;
import host.EditorHost;
import theme.ThemeStyle;
import com.bumptech.glide.request.RequestOptions;
import app.editor.layer.BaseLayer;
import splicing.SplicingLayout;
import splicing.SplicingObject;
import model.SplicingStickerItem;
import app.task.TaskRunnable;
import adapters.DBUtil;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.stickershop.activity.SplicingShopActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class SplicingLayoutFragment extends Fragment implements View.OnClickListener {

    /**
     * Layouts indexed by mSelectPosition; each entry pairs a layout with a resource whose
     * localPath indexOfPath matches against. Being final, it is never null, so the null checks on
     * it below never fire.
     */
    public final ArrayList<SplicingObject> mSplicingLayouts = new ArrayList<>();
    /**
     * -1 means no selection: applyLayout(String) returns at once, and onActivityResult sets it
     * when a returned path matches no layout.
     */
    public int mSelectPosition = -1;
    public RecyclerView mRecyclerView;
    public GalleryAdapter mGalleryAdapter;
    /**
     * Sticker items that onResume checks for downloaded files missing on disk; onResume also
     * bounds mSelectPosition by this list's size.
     */
    public final ArrayList<SplicingStickerItem> mDatas = new ArrayList<>();
    public AppCompatImageView mSplicingShopView;
    public EditorController mEditSessionViewModel;
    public SparseArrayCompat mItemCollection;
    /**
     * Set when a shop result changes the selection; while it is true, onResume skips its
     * missing-file check.
     */
    public boolean mIsChange = false;
    public EditorHandler mHandler;
    public ThemeStyle mThemeStyle = ThemeStyle.DEFAULT;

    public LinearLayout mSplicingLayoutView;
    public int mNormalColor = -1;
    public EditorHost mContainer;
    public AppCompatImageView mSlideView;
    public ValueAnimator mSlideAnim;
    /**
     * True while the strip is at offset 0. showSlide animates it out by its height and clears this
     * flag, and hidePanel animates it back and sets the flag again.
     */
    public boolean mSlideHide = true;
    public RelativeLayout mSplicingView;
    /**
     * True only when the default locale's language is "ar"; selectPosition then scrolls one item
     * ahead of the selection.
     */
    public boolean mRtl = false;
    /**
     * Built in onCreate as "splicingCollage" plus the image size, for example 9 gives
     * "splicingCollage9". It is the key for the sticker query and is passed to the shop.
     */
    public String mGroupName;
    public int mSplicingImageSize;
    public boolean mRestore = true;
    public MosaicDao mMosaicDao;
    /**
     * The position before the last selectPosition call that had updateLast set; it starts equal to
     * the initial position.
     */
    public int mLastSelect = 0;
    public boolean mSplicingClick = false;
    public boolean mHpj = false;
    public String mSelectPath;
    /**
     * Set only when the shop returns a selectPath without a splicingPath.
     */
    public boolean mPathSelected = false;
    public int delayFactor;

    // The names the strip's load (EditorAsyncTask kind 7) reads this panel by.
    public ArrayList<SplicingStickerItem> getSplicingResources() { return mDatas; }
    public ArrayList<SplicingObject> getLayoutItems() { return mSplicingLayouts; }
    public SparseArrayCompat getLayouts() { return mItemCollection; }
    public GalleryAdapter getLayoutAdapter() { return mGalleryAdapter; }
    public RecyclerView getLayoutRecycler() { return mRecyclerView; }
    public EditorHandler getHandler() { return mHandler; }
    public int getSelectedIndex() { return mSelectPosition; }
    public void setSelectedIndex(int index) { mSelectPosition = index; }
    public String getSelectedPath() { return mSelectPath; }
    public void setSelectedPath(String path) { mSelectPath = path; }
    public int getLastIndex() { return mLastSelect; }
    public void setLastIndex(int index) { mLastSelect = index; }
    /**
     * The accessor names differ from the field names: MissingFiles reads mIsChange, RefreshPending
     * reads mPathSelected and ApplyPending reads mSplicingClick.
     */
    public boolean getMissingFiles() { return mIsChange; }
    public void setMissingFiles(boolean changed) { mIsChange = changed; }
    public boolean getRefreshPending() { return mPathSelected; }
    public void setRefreshPending(boolean pending) { mPathSelected = pending; }
    public boolean getApplyPending() { return mSplicingClick; }
    public void setApplyPending(boolean pending) { mSplicingClick = pending; }
    public boolean getRestoreState() { return mRestore; }
    public void setRestoreState(boolean restore) { mRestore = restore; }
    /**
     * The layout is chosen by the current mSelectPosition, not by the path. The path only decides
     * whether the layout is applied, and with which file.
     */
    public void selectPath(String path) { applyLayout(path); }
    public void togglePanel(int duration, boolean isReset) { showSlide(duration, isReset); }
    public void applyLayout(int position, boolean updateLast) { selectPosition(position, updateLast); }

    /**
     * Reads the launch arguments and the theme, and derives the group name before any view exists.
     * Bundle.getInt returns 0 for an absent key, so a missing "layoutSelectPosition" selects the
     * first item.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            mContainer = (EditorHost) activity;
        }
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mRestore = true;
            mSelectPosition = bundle.getInt("layoutSelectPosition");
            boolean initLoad = bundle.getBoolean("layoutInitLoad");
            mSelectPath = bundle.getString("initSelectPath");
            delayFactor = bundle.getInt("deviceLevel");
            mHpj = bundle.getBoolean("isImmersiveStatusBar", false);
            if (initLoad) {
                // A true initLoad argument sets the same flag that a shop result sets through
                // "splicingClick".
                mSplicingClick = true;
            }
            mLastSelect = mSelectPosition;
            mSplicingImageSize = bundle.getInt("splicingImageSize");
            mGroupName = "splicingCollage" + mSplicingImageSize;

        }

        if (mContainer != null) {
            // The host that implements EditorHost is cast to PhotoEditorActivity here to read its
            // theme.
            mThemeStyle = ((PhotoEditorActivity) mContainer).themeStyle;
        }

        int darkNormalColor;
        if (mThemeStyle == ThemeStyle.WHITE) {
            darkNormalColor = getResources().getColor(R.color.editor_common_color_cc);
            // Only the WHITE theme sets mNormalColor. Other non-default themes keep -1, which as a
            // colour int is opaque white, and onViewCreated uses it as the background.
            mNormalColor = getResources().getColor(R.color.editor_common_gray2);
        } else {
            darkNormalColor = getResources().getColor(R.color.editor_common_color_99);
        }

        if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().trim().equals("ar")) {
            mRtl = true;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_splicing_layout, container, false);

        return rootView;
    }

    /**
     * Binds the views, builds the thumbnail adapter and starts observing this group's sticker
     * items. It must run before any selection call, because those calls need mEditSessionViewModel
     * and mGalleryAdapter.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mSplicingShopView = view.findViewById(R.id.splicing_shop_View);
        mRecyclerView = view.findViewById(R.id.collage_recycler);
        mSplicingShopView.setOnClickListener(this);
        mSplicingView = view.findViewById(R.id.layout_container);
        mSplicingLayoutView = view.findViewById(R.id.splicing_layout_container_View);

        mSlideView = view.findViewById(R.id.slide_View);
        mSlideView.setOnClickListener(this);
        RelativeLayout containerView = view.findViewById(R.id.container_View);
        // This handler's queue is emptied in onDestroyView.
        mHandler = new EditorHandler(this);

        // requireContext throws if the fragment is not attached, which stops the setup below.
        requireContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        if (mContainer != null) {
            PhotoEditorActivity container = (PhotoEditorActivity) mContainer;
            mEditSessionViewModel = container.editorController;
            // This is the activity's own layout collection, read through the controller, not a
            // copy.
            mItemCollection = mEditSessionViewModel.activity.splicingLayouts;
        }

        Context context = getActivity();
        GalleryAdapter galleryAdapter = new GalleryAdapter();
        // The highlight starts at 0 whatever mSelectPosition holds; applyLayout later copies the
        // real position into the adapter.
        galleryAdapter.selectedPosition = 0;
        galleryAdapter.items = new ArrayList<>();
        galleryAdapter.enabled = true;
        galleryAdapter.inflater = LayoutInflater.from(context);
        // Copies whatever layouts are already present, which may be none on first creation.
        if (mSplicingLayouts != null) {
            galleryAdapter.items.clear();
            galleryAdapter.items.addAll(mSplicingLayouts);
            galleryAdapter.notifyDataSetChanged();
        }
        // Corner radius and thumbnail size come from dimension resources, so every thumbnail is
        // requested at the same pixel size.
        int cornerRadius = context.getResources().getDimensionPixelOffset(2131165500);
        int itemHeight = context.getResources().getDimensionPixelOffset(2131165510);
        int itemWidth = context.getResources().getDimensionPixelOffset(2131165511);
        // rounded, center-cropped thumbnails
        RequestOptions options = new RequestOptions().transform(
                new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius)));
        // One drawable serves as both placeholder and error image.
        galleryAdapter.imageLoader = com.bumptech.glide.Glide.with(context)
                .as(Drawable.class).error(2131755518).placeholder(2131755518)
                .override(itemWidth, itemHeight).apply(options);
        mGalleryAdapter = galleryAdapter;
        mRecyclerView.setAdapter(galleryAdapter);
        // The adapter keeps a back-reference to this fragment.
        mGalleryAdapter.recyclerView = this;
        mMosaicDao = DownloadDatabaseHolder.getInstance(getActivity()).getDao();
        // AndroidViewModelFactory.create builds a new instance directly, so this StickerViewModel
        // is not shared through a ViewModelStore.
        StickerViewModel stickerViewModel = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(StickerViewModel.class);
        // Sticker items for this group are delivered to SwitchingObserver for as long as the
        // observing lifecycle lasts.
        stickerViewModel.getSplicingStickers(mGroupName).observe(getViewLifecycleOwner(), new SwitchingObserver(this, 1));
        if (mThemeStyle != ThemeStyle.DEFAULT) {
            mSplicingLayoutView.setBackgroundColor(mNormalColor);
            mSplicingShopView.setColorFilter(getResources().getColor(R.color.editor_statusbar_background_color_white));
            mSlideView.setImageResource(R.drawable.svg_arrow_down);
        } else {
            mSlideView.setImageResource(R.drawable.svg_arrow_up);
        }
        mSlideView.setSelected(false);
    }

    /**
     * The shop button starts the shop screen with the current selection and request code 33. The
     * slide button either defers to the activity's message 5 while a layout is pending, or toggles
     * the panel.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.splicing_shop_View) {
            Context context = getActivity();
            if (context != null) {
                Intent intent = new Intent(getActivity(), SplicingShopActivity.class);
                intent.putExtra("selectPosition", mSelectPosition);
                intent.putExtra("groupName", mGroupName);
                intent.putExtra("selectPath", mSelectPath);
                intent.putExtra("isImmersiveStatusBar", mHpj);
                intent.putExtra("key_shop_style_type", DBUtil.shopStyleType);
                startActivityForResult(intent, 33, null);
                getActivity().overridePendingTransition(R.anim.photo_editor_activity_open_enter, R.anim.photo_editor_activity_open_exit);
            }
        } else if (id == R.id.slide_View) {
            if (mEditSessionViewModel != null) {
                PhotoEditorActivity container = mEditSessionViewModel.activity;
                if (container.isLayoutPending) {
                    if (container.handler != null) {
                        // Removing the message before re-posting keeps a single message 5 queued,
                        // 500 ms after the latest tap.
                        container.handler.removeMessages(5);
                        container.handler.sendEmptyMessageDelayed(5, 500);
                    }
                } else {
                    if (container.splicingLayoutFragment != null) {
                        if (!container.isLayoutPending) {
                            // hidePanel runs on the activity's fragment reference and toggles: it
                            // slides the strip out if it is at rest, and back otherwise.
                            container.splicingLayoutFragment.hidePanel(500);
                        }
                    }
                }
            }

        }
    }

    /**
     * Handles only RESULT_OK for request 33. The returned data is read without a null check.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 33) {
                // splicingPath takes priority over selectPath. If the shop returns splicingPath ""
                // and selectPath "/a.png", mSelectPath becomes "/a.png" and mPathSelected is set.
                String splicingPath = data.getStringExtra("splicingPath");
                String path = data.getStringExtra("selectPath");
                mSplicingClick = data.getBooleanExtra("splicingClick", false);
                if (!TextUtils.isEmpty(splicingPath)) {
                    mSelectPath = splicingPath;
                }
                if (TextUtils.isEmpty(splicingPath)) {
                    if (!TextUtils.isEmpty(path)) {
                        mPathSelected = true;
                        mSelectPath = path;
                    }
                }
                int index = indexOfPath(mSelectPath);
                // Nothing happens when the returned path maps to the current position and is the
                // one shown. With no match the position becomes -1 and applyLayout returns before
                // doing anything.
                if (index != mSelectPosition || mEditSessionViewModel != null && !TextUtils.equals(splicingPath, mEditSessionViewModel.activity.selectedPath)) {
                    mSelectPosition = index;
                    mIsChange = true;
                    // When only selectPath came back, splicingPath is empty: applyLayout then
                    // moves the adapter highlight but does not apply the layout.
                    applyLayout(splicingPath);
                    if (mSelectPosition != -1 && mSelectPosition < mSplicingLayouts.size()) {
                        mRecyclerView.smoothScrollToPosition(mSelectPosition);
                    }
                }
            }
        }
    }

    /**
     * Syncs the adapter highlight to mSelectPosition, then applies that layout with the given path
     * when the path is non-empty and the splicing layer exists and is not busy.
     */
    public final void applyLayout(String splicingPath) {
        if (mEditSessionViewModel == null || mSelectPosition == -1) return;

        // The highlight is updated before the bounds check, so an out-of-range position still
        // reaches the adapter.
        mGalleryAdapter.selectedPosition = mSelectPosition;
        mGalleryAdapter.previousPosition = mSelectPosition;
        mGalleryAdapter.notifyDataSetChanged();

        if (mSplicingLayouts == null || mSelectPosition >= mSplicingLayouts.size()) {
            return;
        }
        SplicingObject splicingObject = mSplicingLayouts.get(mSelectPosition);
        SplicingLayout splicingRatio = splicingObject.layout;
        if (!TextUtils.isEmpty(splicingPath)) {
            PhotoEditorActivity activity = mEditSessionViewModel.activity;
            BaseLayer editorLayer = activity.splicingLayer;
            // A call made while the layer is busy is dropped, not retried.
            if (editorLayer != null && !editorLayer.busy) {
                PhotoEditorActivity.applySplicingLayout(activity, splicingRatio, splicingPath, mSelectPosition, false);
            }
        }
    }

    /**
     * Linear scan that returns the first layout whose resource localPath equals the path. A null
     * or empty path gives -1 without matching anything.
     */
    public final int indexOfPath(String path) {
        int index = -1;
        for (int j = 0; j < mSplicingLayouts.size(); j++) {
            SplicingObject splicingObject = mSplicingLayouts.get(j);
            SplicingStickerItem splicingResInfo = splicingObject.resource;
            if (!TextUtils.isEmpty(path) && path.equals(splicingResInfo.localPath)) {
                index = j;
                break;
            }
        }
        return index;
    }

    /**
     * Stores the position even when it cannot be applied, with no controller or the position past
     * the end, and saves the old one first when updateLast is set. The selected item's path then
     * becomes mSelectPath, which later shop launches pass along.
     */
    public final void selectPosition(int selectPosition, boolean updateLast) {
        if (updateLast) {
            mLastSelect = mSelectPosition;
        }
        mSelectPosition = selectPosition;

        if (mEditSessionViewModel == null) {
            return;
        }

        if (mSplicingLayouts == null || selectPosition >= mSplicingLayouts.size()) {
            return;
        }

        mSelectPath = mSplicingLayouts.get(selectPosition).resource.localPath;
        SplicingObject splicingObject = mSplicingLayouts.get(selectPosition);
        SplicingLayout splicingRatio = splicingObject.layout;
        if (mSelectPath != null) {
            PhotoEditorActivity activity = mEditSessionViewModel.activity;
            BaseLayer editorLayer = activity.splicingLayer;
            // As in applyLayout, a busy or missing splicing layer skips applying, but mSelectPath
            // has already changed.
            if (editorLayer != null && !editorLayer.busy) {
                PhotoEditorActivity.applySplicingLayout(activity, splicingRatio, mSelectPath, selectPosition, true);
            }
        }
        if (mSelectPosition >= 1) {
            if (mRtl) {
                //显示图片为第一个
                mRecyclerView.smoothScrollToPosition(mSelectPosition - 1);
            }
        }
    }

    /**
     * Slides the strip out when it is at rest and its container exists. Otherwise, with isReset,
     * it only refreshes the controller. Taps on the adapter are disabled while the strip is out.
     */
    public final void showSlide(int duration, boolean isReset) {
        if (mSplicingLayoutView == null || !mSlideHide) {
            if (mEditSessionViewModel != null && isReset) {
                mEditSessionViewModel.refresh();
            }
            return;
        }
        int height = mSplicingLayoutView.getHeight();
        mGalleryAdapter.enabled = false;
        // Animates from 0 to the container height, for example 0 to 180 px for a 180 px strip; the
        // update and end listeners are created with this fragment and isReset.
        mSlideAnim = ValueAnimator.ofFloat(0, 1f * height);
        mSlideAnim.setDuration(duration);
        mSlideAnim.addUpdateListener(new FragmentUpdateListener(this, 0));
        mSlideAnim.addListener(new FragmentAnimatorListener(this, isReset, 1));
        mSlideAnim.start();
        // The flag flips when the animation starts, not when it ends, so a second call during the
        // slide takes the early-return branch.
        mSlideHide = false;
        mSlideView.setSelected(true);
    }

    /**
     * Toggles the strip: at rest it slides out through showSlide without reset; when out, it
     * animates from the height back to 0. The return always lasts 500 ms, and duration is used
     * only for the outward slide.
     */
    public final void hidePanel(int duration) {
        if (mSlideHide) {
            showSlide(duration, false);
        } else {
            if (mSplicingLayoutView != null) {
                int height = mSplicingLayoutView.getHeight();
                mGalleryAdapter.enabled = true;
                mSlideAnim = ValueAnimator.ofFloat(1f * height, 0);
                mSlideAnim.setDuration(500);
                mSlideAnim.addUpdateListener(new FragmentUpdateListener(this, 1));
                mSlideAnim.start();
                mSlideHide = true;
                mSlideView.setSelected(!true);
            }
        }
    }

    /**
     * Drops all pending handler messages and callbacks, so none reach this fragment after its view
     * is gone.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * If the selection is past the first item and was not changed by the shop, checks every
     * downloaded item (downloadState 2) whose file no longer exists. Each such item starts a task,
     * and the selection moves back to the first item.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (mDatas == null) {
            return;
        }
        // Also returns when the list is empty, since position 0 is then not below the size.
        if (mSelectPosition >= mDatas.size()) {
            return;
        }
        if (!mIsChange) {
            boolean notDownload = false;
            if (mSelectPosition > 0) {
                for (int i = 0; i < mDatas.size(); i++) {
                    SplicingStickerItem stickerItem = mDatas.get(i);
                    String image = stickerItem.localPath;
                    if (!TextUtils.isEmpty(image) && stickerItem.downloadState == 2) {
                        File file = new File(image);
                        if (!file.exists()) {
                            // One new thread is started for each missing file.
                            new Thread(new TaskRunnable(25, this, stickerItem)).start();
                            notDownload = true;
                        }
                    }
                }
                if (notDownload) {
                    mSelectPosition = 0;
                    if (mGalleryAdapter != null) {
                        mGalleryAdapter.selectedPosition = 0;
                        mGalleryAdapter.notifyItemChanged(0, R.id.icon_view_pointer);
                        // The old highlight is repainted before previousPosition is overwritten
                        // with the new one.
                        mGalleryAdapter.notifyItemChanged(mGalleryAdapter.previousPosition, R.id.icon_view_pointer);
                        mGalleryAdapter.previousPosition = mGalleryAdapter.selectedPosition;
                    }
                }
            }
        }
    }
}
