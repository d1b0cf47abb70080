/*
 * Runs the shop screen: a vertical pager with four pages (poster, film strip, background,
 * stickers), one tab per page and two horizontal category strips. onCreate reads the arguments,
 * the style and, on a restart, the saved state. onViewCreated then uses them to colour the layout,
 * build both strip adapters, create or reuse the page fragments and restore the strip selections.
 * onPageSelected shows the poster strip, the film strip or neither, according to the page's
 * ShopType, and onSaveInstanceState writes the keys that onCreate reads back.
 */
package app.sticker;

import util.ShopUtils;

import animation.AnimationUpdateListener;
import app.animation.ModeAnimatorListener;
import app.sticker.ui.CollageListAdapter;
import collage.PosterCategory;
import collage.SplicingCategory;
import app.sticker.ui.FragmentTabAdapter;
import decoration.SpacingItemDecoration;
import listener.CollageSelectListener;
import model.ShopType;
import model.TabInfo;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvaro.lib.photos.stickershop.R;
import com.fenvaro.lib.photos.stickershop.view.VerticalViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StickerShopFragment extends Fragment implements CollageSelectListener, ViewPager.OnPageChangeListener {
    public boolean immersiveStatusBar = false;
    public CollageListAdapter posterAdapter;
    public CollageListAdapter filmstripAdapter;
    public FragmentTabAdapter pagerAdapter;
    public RecyclerView posterRecycler;
    public RecyclerView filmstripRecycler;
    public VerticalViewPager viewPager;
    public TabLayout tabLayout;
    public String styleType = "default";
    /**
     * 1 for the "default" style and 0 for "white"; passed to every page fragment.
     */
    public int themeMode = 1;
    public String groupName = "";
    public int posterImageSize = 0;
    public int splicingImageSize = 0;
    /**
     * currentPosition holds the film strip selection and lastPosition the poster one; both are
     * saved and copied into their adapters when their page is shown.
     */
    public int currentPosition = 0;
    public String splicingGroupName = "";
    public boolean hotPoster = true;
    /**
     * Index of the last selected page, saved across restarts and also used as the pager's
     * offscreen page limit.
     */
    public int pagerPosition = 1;
    public boolean isFollowSystem = false;
    public int lastPosition = 0;
    public boolean isRestore = false;
    public int selectedPage;
    /**
     * posterHeight and filmstripHeight stay 0 until measureHeights records them, and they serve as
     * the targets for the strip animations.
     */
    public int posterHeight;
    public int filmstripHeight;
    public ArrayList<TabInfo> tabInfos;
    public ConstraintLayout mainLayout;
    public int initSelectPosition = 0;
    public ConstraintLayout bottomLayout;
    /** Opened by the editor (StickerShopActivity): an item's pick goes back to it. */
    public boolean fromEditor = false;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sticker_fragment_shop, container, false);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments are read first; on a restart the saved values below replace isFollowSystem
            // and initSelectPosition.
            this.immersiveStatusBar = getArguments().getBoolean("isImmersiveStatusBar", false);
            isFollowSystem = getArguments().getBoolean("key_is_follow_system");
            initSelectPosition = getArguments().getInt("key_init_select_position");
            fromEditor = getArguments().getBoolean("key_is_from_editor");
        }
        // On a fresh start the style comes only from ShopUtils, and themeMode is set in
        // onViewCreated.
        styleType = ShopUtils.styleType;
        if (savedInstanceState != null) {
            isRestore = true;
            posterImageSize = savedInstanceState.getInt("key_poster_image_size");
            savedInstanceState.getString("key_poster_group_name");
            splicingImageSize = savedInstanceState.getInt("key_splicing_image_size");
            splicingGroupName = savedInstanceState.getString("key_splicing_group_name");
            groupName = savedInstanceState.getString("key-group-name");
            hotPoster = savedInstanceState.getBoolean("isHotPoster");
            pagerPosition = savedInstanceState.getInt("key_pager_position");
            isFollowSystem = savedInstanceState.getBoolean("key_is_follow_system");
            lastPosition = savedInstanceState.getInt("key_last_position");
            currentPosition = savedInstanceState.getInt("key_current_position");
            initSelectPosition = savedInstanceState.getInt("key_init_select_position");
            styleType = ShopUtils.styleType;
            // When following the system, night mode gives "default" and any other mode gives
            // "white"; for example, a day configuration leads to themeMode 0.
            if (isFollowSystem) {
                final int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                    styleType = "default";
                } else {
                    styleType = "white";
                }
            } else {
                styleType = ShopUtils.styleType;
            }
            if (styleType == "white") {
                themeMode = 0;
            } else if (styleType == "default") {
                themeMode = 1;
            }
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mainLayout = view.findViewById(R.id.cl_main);
        posterRecycler = view.findViewById(R.id.poster_list);
        filmstripRecycler = view.findViewById(R.id.splicing_list);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        bottomLayout = view.findViewById(R.id.ll_bottom);

        ArrayList<Fragment> pagerFragments = new ArrayList<>();
        // Only "default" and "white" change the backgrounds and themeMode; any other style keeps
        // the colours set in the layout and leaves themeMode as it was.
        if ("default".equals(styleType)) {
            themeMode = 1;
            mainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_panel_bg_color_41_rl));
            tabLayout.setBackgroundColor(getResources().getColor(R.color.sticker_panel_bg_color_41_rl));
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.sticker_panel_bg_color_41_rl));
        } else if ("white".equals(styleType)) {
            themeMode = 0;
            mainLayout.setBackgroundResource(R.drawable.sticker_bg_white_shape);
            tabLayout.setBackgroundResource(R.drawable.sticker_bg_white_shape);
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.sticker_panel_bg_color_41));
        }

        // Throws IllegalStateException when the fragment has no activity, before any adapter is
        // built.
        requireActivity();
        posterRecycler.setLayoutManager(new LinearLayoutManager(null, LinearLayoutManager.HORIZONTAL, false));
        // Items are spaced by the sticker_dp_8 dimension along the horizontal axis.
        posterRecycler.addItemDecoration(new SpacingItemDecoration((int) getContext().getResources().getDimension(R.dimen.sticker_dp_8), RecyclerView.HORIZONTAL));
        posterAdapter = new CollageListAdapter(0);
        posterAdapter.context = getContext();
        posterAdapter.items = PosterCategory.getCategories();
        posterAdapter.listener = this;
        posterAdapter.theme = styleType;
        posterRecycler.setAdapter(posterAdapter);

        requireActivity();
        filmstripRecycler.setLayoutManager(new LinearLayoutManager(null, LinearLayoutManager.HORIZONTAL, false));
        filmstripRecycler.addItemDecoration(new SpacingItemDecoration((int) getContext().getResources().getDimension(R.dimen.sticker_dp_8), RecyclerView.HORIZONTAL));
        filmstripAdapter = new CollageListAdapter(1);
        // The film strip selection is fixed at 0 here because it picks the group name and size a
        // few lines below.
        filmstripAdapter.lastSelected = 0;
        filmstripAdapter.selected = 0;
        filmstripAdapter.context = getContext();
        filmstripAdapter.items = SplicingCategory.getCategories();
        filmstripAdapter.listener = this;
        filmstripAdapter.theme = styleType;
        filmstripRecycler.setAdapter(filmstripAdapter);

        // The tab order must match the page order added below, since onPageSelected looks up
        // tabInfos by page index.
        tabInfos = new ArrayList<>();
        tabInfos.add(new TabInfo(R.string.poster, ShopType.poster));
        tabInfos.add(new TabInfo(R.string.film_strip, ShopType.filmstrip));
        tabInfos.add(new TabInfo(R.string.background, ShopType.background));
        tabInfos.add(new TabInfo(R.string.stickers, ShopType.sticker));

        // This replaces any restored film strip group. For example, a first layout with id 3
        // gives "splicingCollage3" and size 3.
        ArrayList<SplicingCategory> splicingCollageArrays = SplicingCategory.getCategories();
        SplicingCategory adaptiveItem = splicingCollageArrays.get(filmstripAdapter.selected);
        splicingGroupName = "splicingCollage" + adaptiveItem.id;
        splicingImageSize = adaptiveItem.id;

        PosterShopFragment fragment1 = PosterShopFragment.newInstance(themeMode, styleType, 4, hotPoster, immersiveStatusBar, false, groupName, posterImageSize, isFollowSystem);
        // fromEditor reaches the poster page through its arguments, which are set after
        // newInstance.
        fragment1.getArguments().putBoolean("key_is_from_editor", fromEditor);
        ShopListFragment fragment2 = ShopListFragment.newInstance(themeMode, splicingGroupName, fromEditor, splicingImageSize, styleType, 6, immersiveStatusBar);
        BackgroundShopFragment fragment3 = BackgroundShopFragment.newInstance(themeMode, -1, fromEditor, 2, styleType, 5, immersiveStatusBar, isFollowSystem);
        StickerShopTabFragment fragment4 = StickerShopTabFragment.newInstance(themeMode, styleType, false, false, immersiveStatusBar);

        // Reuse the page fragments the fragment manager restored
        if (savedInstanceState != null) {
            // A restored child of each type replaces the new instance, which is then dropped; if
            // there are several of one type, the last in the list wins.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof PosterShopFragment) {
                    fragment1 = (PosterShopFragment) fragment;
                } else if (fragment instanceof ShopListFragment) {
                    fragment2 = (ShopListFragment) fragment;
                } else if (fragment instanceof BackgroundShopFragment) {
                    fragment3 = (BackgroundShopFragment) fragment;
                } else if (fragment instanceof StickerShopTabFragment) {
                    fragment4 = (StickerShopTabFragment) fragment;
                }
            }
        }

        pagerFragments.add(fragment1);
        pagerFragments.add(fragment2);
        pagerFragments.add(fragment3);
        pagerFragments.add(fragment4);

        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), 1);
        pagerAdapter.fragments = pagerFragments;
        viewPager.setAdapter(pagerAdapter);
        // The listener is registered before the pager is moved at the end, so that move reaches
        // onPageSelected.
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager gave one tab per page; each tab gets a custom title view, chosen by
        // style, with a transparent background.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            LayoutInflater layoutInflater;
            View tabView;
            if ("default".equals(styleType)) {
                layoutInflater = LayoutInflater.from(getContext());
                tabView = layoutInflater.inflate(R.layout.sticker_tab_item_title, null);
            } else {
                layoutInflater = LayoutInflater.from(getContext());
                tabView = layoutInflater.inflate(R.layout.sticker_tab_item_title2, null);
            }
            TextView textView = tabView.findViewById(R.id.tv_tab);
            textView.setText(tabInfos.get(i).titleRes);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A missing tab at this index throws NullPointerException here rather than later.
            Objects.requireNonNull(tab);
            tab.setCustomView(tabView);
            tab.view.setBackgroundColor(Color.TRANSPARENT);
        }

        // ViewPager raises a limit below 1 to 1, so a restored page 0 and a fresh start both keep
        // one page on each side, while page 3 keeps three.
        viewPager.setOffscreenPageLimit(this.pagerPosition);
        // Only pages 0 and 1 restore a strip selection. On a restart, selected is set first, so
        // lastSelected and selected both end at the saved value: a saved lastPosition of 2 leaves
        // the poster adapter at 2 and 2.
        switch (pagerPosition) {
            case 0:
                if (isRestore) {
                    posterAdapter.selected = lastPosition;
                }
                posterAdapter.lastSelected = posterAdapter.selected;
                posterAdapter.selected = lastPosition;
                posterAdapter.notifyDataSetChanged();
                break;
            case 1:
                if (isRestore) {
                    filmstripAdapter.selected = currentPosition;
                }
                filmstripAdapter.lastSelected = filmstripAdapter.selected;
                filmstripAdapter.selected = currentPosition;
                filmstripAdapter.notifyDataSetChanged();
                break;
        }

        // When this moves the pager to another page, onPageSelected runs and shows the strip for
        // that page.
        viewPager.setCurrentItem(initSelectPosition);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("key-group-name", groupName);
        outState.putInt("key_poster_image_size", posterImageSize);
        outState.putInt("key_splicing_image_size", splicingImageSize);
        outState.putString("key_splicing_group_name", splicingGroupName);
        outState.putBoolean("isHotPoster", hotPoster);
        outState.putInt("key_pager_position", pagerPosition);
        outState.putBoolean("key_is_follow_system", isFollowSystem);
        outState.putInt("key_last_position", lastPosition);
        outState.putInt("key_current_position", currentPosition);
        outState.putInt("key_init_select_position", initSelectPosition);
    }

    @Override
    public final void onPageScrolled(int position, float v, int i) {
    }

    @Override
    public final void onPageSelected(int i) {
        // pagerPosition records the page for saving, and running strip animations are cleared
        // before any new ones start.
        pagerPosition = i;
        viewPager.requestLayout();
        selectedPage = i;
        posterRecycler.clearAnimation();
        filmstripRecycler.clearAnimation();
        // The poster page repeats the selection restore from onViewCreated, shows the poster strip
        // with an animation and sets the film strip to GONE.
        if (tabInfos.get(i).type == ShopType.poster) {
            if (isRestore) {
                posterAdapter.selected = lastPosition;
            }
            posterAdapter.lastSelected = posterAdapter.selected;
            posterAdapter.selected = lastPosition;
            posterAdapter.notifyDataSetChanged();
            setVisibilityAnimated(posterRecycler, posterHeight, View.VISIBLE);
            filmstripRecycler.setVisibility(View.GONE);
        } else if (tabInfos.get(i).type == ShopType.filmstrip) {
            if (isRestore) {
                filmstripAdapter.selected = currentPosition;
            }
            filmstripAdapter.lastSelected = filmstripAdapter.selected;
            filmstripAdapter.selected = currentPosition;
            filmstripAdapter.notifyDataSetChanged();
            setVisibilityAnimated(posterRecycler, posterHeight, View.INVISIBLE);
            setVisibilityAnimated(filmstripRecycler, filmstripHeight, View.VISIBLE);
        } else {
            // The background and sticker pages hide both strips at once, with no animation.
            posterRecycler.setVisibility(View.GONE);
            filmstripRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    /**
     * Acts only on a visibility change: the new visibility is set at once, then a value animates
     * from 0 to rvHeight through AnimationUpdateListener. Before measureHeights has run, rvHeight
     * is 0 and the animation runs from 0 to 0.
     */
    public static void setVisibilityAnimated(final RecyclerView view, int rvHeight, final int visibility) {
        if (view.getVisibility() != (visibility)) {
            view.setVisibility(visibility);
            ValueAnimator animator = ValueAnimator.ofInt(0, rvHeight);
            animator.addUpdateListener(new AnimationUpdateListener(view, 17));
            animator.start();
        }
    }

    /**
     * Counts down from rvHeight to 0 while the strip is not GONE; visibility itself is not set
     * here, and the only end hook added is ModeAnimatorListener.
     */
    public static void hideWithAnimation(final RecyclerView view, int rvHeight) {
        if (view.getVisibility() != (View.GONE)) {
            ValueAnimator animator = ValueAnimator.ofInt(rvHeight, 0);
            animator.addUpdateListener(new AnimationUpdateListener(view, 17));
            animator.addListener(new ModeAnimatorListener(view, 16));
            animator.start();
        }
    }

    /**
     * Each height is taken only while it is still 0, so the first non-zero measurement sticks; a
     * strip not yet laid out reports 0 and is measured again on the next call. After that,
     * PanelUpdateRunnable is posted to the UI thread.
     */
    public final void measureHeights() {
        if (posterHeight == 0) {
            posterHeight = posterRecycler.getHeight();
        }
        if (filmstripHeight == 0) {
            filmstripHeight = filmstripRecycler.getHeight();
        }
        getActivity().runOnUiThread(new PanelUpdateRunnable(this, 0));
    }
}
