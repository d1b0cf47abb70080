/*
 * Sticker panel with a horizontal strip of downloaded groups above a ViewPager holding their
 * pages, plus shop, edit, add-from-gallery and shrink buttons. onCreate reads options from the
 * arguments. onViewCreated finds the views, wires the pager, observes downloaded groups from Room
 * and applies the style colours. The shop returns a group name under request code 2, which
 * selectGroup turns into a page and a highlighted strip item. The gallery returns a picture path
 * under request code 1, which becomes a sticker added to the PhotoEditorActivity host.
 */
package app.sticker;

import androidx.lifecycle.ViewModelProvider;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.viewpager.widget.ViewPager;

import app.download.MosaicQuery;
import app.download.MosaicDao;
import app.download.StickerViewModel;
import app.sticker.ui.StickerPanelAdapter;
import app.sticker.ui.StickerGroupPagerAdapter;

import host.EditorHost;
import launcher.Launcher;
import model.EditorStickerItem;
import model.StickerGroup;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.SwitchingObserver;
import com.fenvaro.lib.photos.stickershop.activity.StickerShopActivity;
import com.fenvaro.lib.photos.stickershop.view.StickerRecyclerView;

import java.util.List;

public class StickerPanelFragment extends Fragment implements View.OnClickListener {

    /**
     * Group to select; set from key-group-name in onCreate and replaced by the name the shop
     * returns.
     */
    public String groupName;
    /**
     * True while the pager is shown. hidePanel and showPanel set it as soon as their animation
     * starts, and onClick and updateShrinkIcon read it to choose the direction and the icon.
     */
    public boolean panelShown = true;
    public RecyclerView groupRecyclerView;
    public ViewPager viewPager;
    public RelativeLayout panelLayout;
    public AppCompatImageView shrinkPanelBtn;
    public AppCompatImageButton shopBtn, editBtn, addBtn;
    public ConstraintLayout shopLayout;
    /**
     * Groups in pager order, read by selectGroup to turn a name into a page index; while it is
     * null, selectGroup does nothing.
     */
    public List groups;
    /**
     * Any value other than default makes onViewCreated apply tintColor and backgroundColor, and
     * changes the background type sent to the shop.
     */
    public String shopStyle = "default";
    public AppCompatTextView title;
    public StickerPanelAdapter groupAdapter;
    /**
     * Set in onViewCreated only when the hosting activity implements EditorHost; the edit and add
     * buttons do nothing while it is null.
     */
    public EditorHost listener;
    public int tintColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public boolean isSetAuto = true;
    public StickerGroupPagerAdapter adapter;
    public boolean isShowImageBtn = true;
    public boolean isImmersiveStatusBar = false;
    /**
     * From key_is_from_editor; when true, the shop always receives background type 0.
     */
    public boolean isFromEditor = false;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(2131558928, viewGroup, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        shopBtn = (AppCompatImageButton) view.findViewById(2131363943);
        shopBtn.setOnClickListener(this);

        editBtn = (AppCompatImageButton) view.findViewById(2131363907);
        editBtn.setOnClickListener(this);

        addBtn = (AppCompatImageButton) view.findViewById(2131363909);
        addBtn.setOnClickListener(this);

        panelLayout = (RelativeLayout) view.findViewById(2131363959);

        title = (AppCompatTextView) view.findViewById(2131362886);

        shopLayout = (ConstraintLayout) view.findViewById(2131362875);

        groupRecyclerView = (RecyclerView) view.findViewById(2131363960);

        shrinkPanelBtn = (AppCompatImageView) view.findViewById(2131363955);
        shrinkPanelBtn.setOnClickListener(this);
        StickerRecyclerView stickerRecyclerView = (StickerRecyclerView) view.findViewById(2131363910);

        if(!isShowImageBtn) {
            shrinkPanelBtn.setVisibility(View.GONE);
        }

        viewPager = (ViewPager) view.findViewById(2131363963);
        viewPager.addOnPageChangeListener(new PageSyncListener(this));
        adapter = new StickerGroupPagerAdapter(this.getChildFragmentManager());
        viewPager.setAdapter(adapter);
        RecyclerView.ItemAnimator itemAnimator = this.groupRecyclerView.getItemAnimator();
        // With change animations off, a strip item redrawn after a selection change updates in
        // place instead of cross-fading.
        if (itemAnimator != null) {
            ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false);
        this.groupRecyclerView.setLayoutManager(layoutManager);

        Activity activity = this.getActivity();
        if (activity != null) {
            if (activity instanceof EditorHost) {
                this.listener = (EditorHost)activity;
            }

            MosaicDao stickerDao = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()).create(StickerViewModel.class).getStickerDao();
            // Only downloaded groups, ordered by type, then position, then most recent download
            // first; no parameter is bound, hence the count of 0.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE downloaded = 1 ORDER BY type , position, downloadTime DESC", 0);
            RoomDatabase database = stickerDao.database;
            String[] tables = {"StickerGroup"};
            MosaicQuery callable = new MosaicQuery(stickerDao, query, 4);
            // The LiveData reruns the query on any change to the StickerGroup table and stops
            // delivering when the view is destroyed.
            database.getInvalidationTracker().createLiveData(tables, false, callable).observe(getViewLifecycleOwner(), new SwitchingObserver(this, 5));
        }

        int panelColor;
        int tint;
        int background;
        // For non-default styles, icons and title take tintColor and the shop and shrink buttons
        // take backgroundColor. The panel and pager share one colour resource, and the shop strip
        // and group list share another.
        if (!"default".equals(this.shopStyle)) {
            panelColor = this.getResources().getColor(2131100977);
            this.addBtn.setColorFilter(this.tintColor);
            this.editBtn.setColorFilter(this.tintColor);
            this.shopBtn.setColorFilter(this.tintColor);
            this.shopBtn.setBackgroundColor(this.backgroundColor);
            this.title.setTextColor(this.tintColor);
            this.shrinkPanelBtn.setBackgroundColor(this.backgroundColor);
            this.shrinkPanelBtn.setColorFilter(this.tintColor);
            this.panelLayout.setBackgroundColor(panelColor);
            this.viewPager.setBackgroundColor(panelColor);
            this.shopLayout.setBackgroundColor(this.getResources().getColor(2131101023));
            this.groupRecyclerView.setBackgroundColor(this.getResources().getColor(2131101023));
        }

        StickerGroupPagerAdapter pagerAdapter = this.adapter;
        String style = this.shopStyle;
        tint = this.tintColor;
        background = this.backgroundColor;
        // In every style the pager adapter receives the style, with tintColor as darkColor and
        // backgroundColor as brightColor.
        pagerAdapter.styleType = style;
        pagerAdapter.darkColor = tint;
        pagerAdapter.brightColor = background;
    }

    /**
     * Finds the first group whose name equals name, e.g. groups [A, B, C] with name C give index
     * 2. The pager then jumps to page 2 without smooth scrolling and strip item 2 is marked
     * selected. groupAdapter must be set whenever groups is.
     */
    public final void selectGroup(String name) {
        if (this.groups != null && name != null) {
            int index = 0;
            while (true) {
                // A group that is not in the list selects index 1
                if (index >= this.groups.size()) {
                    index = 1;
                    break;
                }
                StickerGroup group = (StickerGroup)this.groups.get(index);
                if (name.equals(group.name)) {
                    break;
                }
                index++;
            }

            this.viewPager.setCurrentItem(index, false);
            this.groupAdapter.setSelectedIndex(index);
        }
    }
    /**
     * Chooses the icon from panelShown, so it must run after hidePanel or showPanel has changed
     * the flag, as onClick does.
     */
    public final void updateShrinkIcon() {
        if (shrinkPanelBtn != null) {
            shrinkPanelBtn.setImageResource(panelShown ? 2131755582 : 2131755028);
        }
    }

    /**
     * Animates a float from 0 to the pager's current height over 500 ms, sending each frame to a
     * TranslationAnimatorListener built with 0. Before layout the height is 0, so the run goes
     * from 0 to 0. panelShown turns false at once, so a tap during the animation starts showPanel.
     */
    public final void hidePanel() {
        if (viewPager != null) {
            ValueAnimator animator = ValueAnimator.ofFloat(0, viewPager.getHeight() * 1f);
            animator.setDuration(500);
            animator.addUpdateListener(new TranslationAnimatorListener(this, 0));
            animator.start();
            panelShown = false;
        }
    }

    /**
     * Mirror of hidePanel: from the pager height back to 0 over 500 ms, with a listener built with
     * 1, setting panelShown to true at once.
     */
    public final void showPanel() {
        if (viewPager != null) {
            ValueAnimator animator = ValueAnimator.ofFloat(viewPager.getHeight() * 1f, 0);
            animator.setDuration(500);
            animator.addUpdateListener(new TranslationAnimatorListener(this, 1));
            animator.start();
            panelShown = true;
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Shop button: background type is 1 only for the default style outside the editor,
        // otherwise 0. The chosen group comes back to onActivityResult under request code 2.
        if (id == 2131363943) {
            Context context = this.getContext();
            if (context != null) {
                Intent intent = new Intent(context, StickerShopActivity.class);
                intent.putExtra("isImmersiveStatusBar", this.isImmersiveStatusBar);
                if (this.isFromEditor) {
                    intent.putExtra("key-background-type", 0);
                } else if ("default".equals(this.shopStyle)) {
                    intent.putExtra("key-background-type", 1);
                } else {
                    intent.putExtra("key-background-type", 0);
                }

                intent.putExtra("key_shop_style_type", this.shopStyle);
                intent.putExtra("key_is_from_editor", this.isFromEditor);
                this.startActivityForResult(intent, 2, (Bundle) null);
                return;
            }
        } else if (id == 2131363955) {
            // Shrink button: toggles the pager, then refreshes the icon from the new panelShown.
            if (this.panelShown) {
                hidePanel();
            }else{
                showPanel();
            }
            updateShrinkIcon();
            return;
        } else if (id == 2131363907) {
            // Edit button: the host, which must be a PhotoEditorActivity for this cast, re-applies
            // its current edit mode and removes this panel.
            if (this.listener != null) {
                PhotoEditorActivity activity = (PhotoEditorActivity) listener;
                activity.updateEditMode(activity.editMode);
                activity.removeFragment(this);
            }
            return;
        } else if (id == 2131363909) {
            // Add: the gallery's picker, whose picked picture comes back under request code 1.
            if (this.listener != null) {
                Launcher.open((PhotoEditorActivity) listener, this, 1);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                List paths = data.getStringArrayListExtra("key-select-paths");
                // Only the first picked path is used; a missing or empty list adds nothing.
                if (paths != null && !paths.isEmpty()) {
                    String path = (String)paths.get(0);
                    // The picture becomes a sticker item with id 0, stickerType 2 and its file
                    // path, added to the editor only when a host is attached.
                    EditorStickerItem item = new EditorStickerItem(0L, "sticker", path);
                    item.stickerType = 2;
                    item.path = path;
                    if (this.listener != null) {
                        ((PhotoEditorActivity)this.listener).addSticker(item, 0);
                    }
                }
            } else if (requestCode == 2) {
                // groupName takes the returned value even when the extra is missing; selectGroup
                // then ignores the null.
                this.groupName = data.getStringExtra("key-group-name");
                this.selectGroup(this.groupName);
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Bundle arguments = this.getArguments();
        // Without arguments the field defaults stay: shrink button shown, no group, not immersive,
        // not from the editor.
        if (arguments != null) {
            this.isShowImageBtn = arguments.getBoolean("key-stretch-image-visible", true);
            this.groupName = arguments.getString("key-group-name");
            this.isImmersiveStatusBar = arguments.getBoolean("isImmersiveStatusBar", false);
            this.isFromEditor = arguments.getBoolean("key_is_from_editor", false);
        }

    }
}
