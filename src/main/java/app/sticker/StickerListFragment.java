/*
 * Shows the stickers of one group in a four-column grid. onCreate reads the group name from the
 * arguments under groupName and binds a Glide request manager to the fragment. onViewCreated then
 * builds the adapter with a shared Glide request template and attaches the hosting activity when
 * it is an EditorHost. It also observes a Room LiveData that reruns the group query whenever the
 * Sticker table changes, passing each result to a StickerListObserver.
 */
package app.sticker;

import androidx.lifecycle.ViewModelProvider;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import Ad.MultiViewAdapter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.download.MosaicQuery;
import app.download.MosaicDao;
import app.download.StickerViewModel;
import options.ImageOptions;
import host.EditorHost;

import com.fenvaro.lib.photos.editor.view.StickerListObserver;

public class StickerListFragment extends Fragment {

    public com.bumptech.glide.RequestManager requestManager;
    public String groupName;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(2131558933, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView)view.findViewById(2131363953);
        Context context = this.getContext();
        if (context != null) {
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            recyclerView.setLayoutManager(layoutManager);
        }

        // requestManager is assigned in onCreate, which the fragment lifecycle runs before
        // onViewCreated, so it is set here.
        com.bumptech.glide.RequestManager manager = this.requestManager;
        MultiViewAdapter adapter = new MultiViewAdapter();
        adapter.list = LayoutInflater.from(context);

        ImageOptions baseOptions = ImageOptions.baseOptions();
        // One request template serves every cell: memory cache on, an error drawable when loading
        // fails, AUTOMATIC disk caching, then the base and extra ImageOptions.
        adapter.loader = (com.bumptech.glide.RequestBuilder)((com.bumptech.glide.RequestBuilder)((com.bumptech.glide.RequestBuilder)manager.as(Drawable.class).apply(baseOptions).skipMemoryCache(false)).error(2131755518)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(ImageOptions.extraOptions());

        recyclerView.setAdapter(adapter);
        Activity activity = this.getActivity();
        if (activity != null) {
            if (activity instanceof EditorHost) {
                adapter.playerControl = (EditorHost)activity;
            }

            StickerViewModel viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()).create(StickerViewModel.class);
            String name = this.groupName;
            MosaicDao stickerDao = viewModel.getStickerDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Sticker WHERE groupName = ?", 1);
            // With no group name, SQL NULL is bound, and groupName = NULL matches no row in SQL,
            // so the grid stays empty.
            if (name == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, name);
            }
            RoomDatabase database = stickerDao.database;
            String[] tables = {"Sticker"};
            MosaicQuery callable = new MosaicQuery(stickerDao, query, 2);
            // Observing with the view lifecycle owner stops delivery when the view is destroyed,
            // even if the fragment itself stays alive.
            database.getInvalidationTracker().createLiveData(tables, false, callable).observe(getViewLifecycleOwner(), new StickerListObserver(recyclerView, adapter));
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.groupName = arguments.getString("groupName");
        }
        this.requestManager = com.bumptech.glide.Glide.with(this);
    }
}
