/*
 * Lists every sticker group in shop order, in one column, or two on screens wider than 1920
 * pixels. Settings come from the newInstance arguments or, after recreation, from the saved state
 * through restoreState. The background type picks the layout in onCreateView and becomes the
 * adapter's selected index. A Room LiveData over StickerGroup feeds the list through
 * GroupListObserver, which scrolls back to scrollPosition. When the needUpdate preference is set
 * at attach time, onViewCreated also opens a fixed-size dialog.
 */
package app.sticker;

import androidx.lifecycle.ViewModelProvider;
import adapters.DBUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import A4.AppServices;
import Ac.LicenseManager;
import app.listeners.ClickDispatcher;
import app.scroll.ScrollDispatcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.list.MakeupAdapter;
import app.download.MosaicQuery;
import app.download.MosaicDao;
import app.download.StickerViewModel;
import options.ImageOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import app.sticker.ui.OnItemSelectedListener;

public class StickerShopTabFragment extends Fragment {
    /**
     * 0 and 1 each pick a layout in onCreateView; any other value makes it return null, so the
     * fragment gets no view.
     */
    public int backgroundType;
    /**
     * Read in onAttach from the needUpdate flag in the package-named private preferences; it
     * decides whether onViewCreated opens the dialog.
     */
    public boolean needUpdate;
    public boolean needToolbar = true;
    public boolean isFromEditor = true;
    /**
     * Read by GroupListObserver each time the list arrives and saved and restored under
     * key_position. It is 0 for a fresh instance, since newInstance does not set that key.
     */
    public int scrollPosition = 0;
    public String shopStyleType = "default";

    /**
     * The public no-argument constructor lets the framework recreate the fragment; its settings
     * then come back through onCreate.
     */
    public StickerShopTabFragment() {
    }

    /**
     * The style is stored under shop_style_type, the key restoreState reads.
     */
    public static StickerShopTabFragment newInstance(int backgroundType, String styleType, boolean needToolbar, boolean isFromEditor, boolean isImmersive) {
        StickerShopTabFragment fragment = new StickerShopTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key-background-type", backgroundType);
        bundle.putBoolean("key-need-toolbar", needToolbar);
        bundle.putBoolean("key_is_from_editor", isFromEditor);
        bundle.putBoolean("isImmersiveStatusBar", isImmersive);
        bundle.putString("shop_style_type", styleType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These are the key names restoreState reads, apart from key_is_follow_system.
        outState.putInt("key_position", this.scrollPosition);
        outState.putBoolean("key-need-toolbar", this.needToolbar);
        outState.putBoolean("key_is_from_editor", this.isFromEditor);
        outState.putBoolean("key_is_follow_system", false);
        outState.putString("shop_style_type", this.shopStyleType);
        outState.putInt("key-background-type", this.backgroundType);
    }

    @Override
    final public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Both layouts must contain the list, toolbar and empty-text views that onViewCreated
        // looks up.
        if (this.backgroundType == 0) {
            view = inflater.inflate(2131558932, container, false);
        } else if (this.backgroundType == 1) {
            view = inflater.inflate(2131558931, container, false);
        }
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView)view.findViewById(2131363946);
        ConstraintLayout layout = (ConstraintLayout)view.findViewById(2131363947);
        Activity activity = this.getActivity();
        Toolbar toolbar = (Toolbar)view.findViewById(2131363949);
        toolbar.setTitle(2131953016);
        toolbar.setNavigationOnClickListener(new ClickDispatcher(this, 16));
        recyclerView.addOnScrollListener(new ScrollDispatcher(this, 15));
        if (!this.needToolbar) {
            toolbar.setVisibility(View.GONE);
        }

        AppCompatTextView emptyView = (AppCompatTextView)view.findViewById(2131363948);
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(this);
        Context context = this.getContext();
        MakeupAdapter adapter = new MakeupAdapter(4);
        // selectedIndex is set to 0 here, then to backgroundType before the adapter is attached,
        // so the adapter starts with the background type.
        adapter.selectedIndex = 0;
        adapter.setHost(LayoutInflater.from(context));
        ImageOptions baseOptions = ImageOptions.baseOptions();
        // One Glide request template serves all rows: an error drawable when loading fails, memory
        // cache on, AUTOMATIC disk caching, then the base and extra ImageOptions.
        adapter.setHelper((com.bumptech.glide.RequestBuilder)((com.bumptech.glide.RequestBuilder)((com.bumptech.glide.RequestBuilder)requestManager.as(Drawable.class).apply(baseOptions).error(2131755592)).skipMemoryCache(false)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(ImageOptions.extraOptions()));
        // Colours come from the activity only when it implements OnItemSelectedListener;
        // instanceof is false for a null activity.
        if (activity instanceof OnItemSelectedListener) {
            adapter.setColors((OnItemSelectedListener)activity);
        }

        adapter.selectedIndex = this.backgroundType;
        recyclerView.setAdapter(adapter);
        Context screenContext = this.getContext();
        if (screenContext != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager)screenContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            // Wide screens list the groups in two columns
            if (metrics.widthPixels > 1920) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(screenContext, 2);
                recyclerView.setLayoutManager(gridLayoutManager);
            } else {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(screenContext, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
            }
        }

        if (activity != null) {
            MosaicDao stickerDao = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()).create(StickerViewModel.class).getStickerDao();
            // Every group, downloaded or not, in shopPosition order; the LiveData reruns the query
            // on any StickerGroup change and stops with the view.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup ORDER BY shopPosition", 0);
            RoomDatabase database = stickerDao.database;
            String[] tables = {"StickerGroup"};
            MosaicQuery callable = new MosaicQuery(stickerDao, query, 3);
            database.getInvalidationTracker().createLiveData(tables, false, callable).observe(getViewLifecycleOwner(), new GroupListObserver(this, emptyView, adapter, recyclerView));
        }

        // A pending update is announced in a dialog
        if (this.needUpdate) {
            // Nothing is shown when no AppServices instance is returned or the fragment has no
            // context.
            AppServices services = LicenseManager.getServices();
            if (services != null) {
                InterstitialAd interstitialAd = services.interstitialAd;
                if (screenContext != null) {
                    View dialogView = LayoutInflater.from(screenContext).inflate(2131558920, (ViewGroup)null);
                    AppCompatImageView imageView = (AppCompatImageView)dialogView.findViewById(2131363952);
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(screenContext);
                    androidx.appcompat.app.AlertDialog.Builder params = builder;
                    // Not cancelable, so the back key and touches outside do not close the dialog.
                    params.setCancelable(false);
                    params.setView((View) null);
                    androidx.appcompat.app.AlertDialog dialog = builder.create();
                    dialog.show();
                    // Setting the content after show() replaces the whole layout the AlertDialog
                    // built with dialogView.
                    dialog.setContentView(dialogView);
                    DisplayMetrics screenMetrics = new DisplayMetrics();
                    ((WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(screenMetrics);
                    int width = screenMetrics.widthPixels;
                    int height = screenMetrics.heightPixels;
                    Window window = dialog.getWindow();
                    android.view.WindowManager.LayoutParams attributes = window.getAttributes();
                    window.setGravity(Gravity.CENTER);
                    // The window is centred at 90% of the screen width and 30% of its height; a
                    // 1080 x 2340 pixel screen gives 972 x 702, with the casts dropping any
                    // fraction.
                    attributes.width = (int)((double)width * 0.9D);
                    attributes.height = (int)((double)height * 0.3D);
                    dialog.getWindow().setAttributes(attributes);

                    // One button's listener is built around the dialog, the other around the
                    // interstitial ad and the context.
                    dialogView.findViewById(2131363951).setOnClickListener(new ClickDispatcher(dialog, 17));
                    dialogView.findViewById(2131363950).setOnClickListener(new ClickDispatcher(interstitialAd, screenContext));
                }
            }
        }
    }

    /**
     * Reads either the newInstance arguments or a saved state, which use the same keys. Missing
     * values fall back to 0 or false, except the style, which keeps its current value; a null
     * bundle changes nothing.
     */
    public final void restoreState(Bundle arguments) {
        if (arguments != null) {
            this.backgroundType = arguments.getInt("key-background-type", 0);
            this.needToolbar = arguments.getBoolean("key-need-toolbar");
            this.isFromEditor = arguments.getBoolean("key_is_from_editor");
            arguments.getBoolean("isImmersiveStatusBar");
            this.scrollPosition = arguments.getInt("key_position");
            this.shopStyleType = arguments.getString("shop_style_type", this.shopStyleType);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A missing key reads as false, so no dialog is opened.
        this.needUpdate = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("needUpdate", false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state takes precedence over the arguments, so the scroll position and settings
        // held when the state was saved come back.
        if (savedInstanceState != null) {
            this.restoreState(savedInstanceState);
            // Outside the editor, the restored style is replaced by DBUtil's shop style. A style of
            // white gives background type 0 and default gives 1; any other style keeps the
            // restored type.
            if (!this.isFromEditor) {
                String styleType = DBUtil.shopStyleType;
                this.shopStyleType = styleType;
                if (styleType == "white") {
                    this.backgroundType = 0;
                } else if (styleType == "default") {
                    this.backgroundType = 1;
                }
            }
        } else {
            // On first creation the settings come from newInstance; with no arguments,
            // restoreState keeps the field defaults.
            this.restoreState(this.getArguments());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
