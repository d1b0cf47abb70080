package app.sticker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.a0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import Ad.MultiViewAdapter;
import K2.CacheStrategy;
import U3.QueryCallable;
import U3.StickerDao;
import U3.StickerViewModel;
import a3.ImageOptions;
import host.EditorHost;

import com.fenvaro.lib.photos.editor.view.StickerListObserver;

/**
 * Grid of the stickers in one group, named by the groupName argument.
 */
public class StickerListFragment extends Fragment {

    public com.bumptech.glide.RequestManager requestManager;
    public String groupName;

    @Override
    public final View v0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(2131558933, viewGroup, false);
    }

    @Override
    public final void G0(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView)view.findViewById(2131363953);
        Context context = this.a0();
        // Four columns when a context exists; otherwise no layout manager is set here.
        if (context != null) {
            GridLayoutManager layoutManager = new GridLayoutManager(4);
            recyclerView.setLayoutManager(layoutManager);
        }

        // requestManager is the one created in u0 for this fragment.
        com.bumptech.glide.RequestManager manager = this.requestManager;
        MultiViewAdapter adapter = new MultiViewAdapter();
        adapter.list = LayoutInflater.from(context);

        ImageOptions baseOptions = ImageOptions.baseOptions();
        adapter.loader = (com.bumptech.glide.RequestBuilder)((com.bumptech.glide.RequestBuilder)((com.bumptech.glide.RequestBuilder)manager.a(Drawable.class).a(baseOptions).y(false)).h(2131755518)).f(CacheStrategy.FOR_STICKERS).a(ImageOptions.extraOptions());

        recyclerView.setAdapter(adapter);
        Activity activity = this.Y();
        if (activity != null) {
            // Only an EditorHost activity is wired to the adapter; the query runs for any
            // activity.
            if (activity instanceof EditorHost) {
                adapter.playerControl = (EditorHost)activity;
            }

            StickerViewModel viewModel = (StickerViewModel)a0_2.g(activity.getApplication()).a(StickerViewModel.class);
            String name = this.groupName;
            StickerDao stickerDao = viewModel.getStickerDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.c(1, "SELECT * FROM Sticker WHERE groupName = ?");
            // Both branches address index 1, the only ? in the query.
            if (name == null) {
                query.R(1);
            } else {
                query.m(1, name);
            }
            RoomDatabase database = stickerDao.database;
            String[] tables = {"Sticker"};
            QueryCallable callable = new QueryCallable(stickerDao, query, 2);
            database.e.b(tables, false, callable).d(this.i0(), new StickerListObserver(recyclerView, adapter));
        }
    }


    @Override
    public final void u0(Bundle savedInstanceState) {
        super.u0(savedInstanceState);
        Bundle arguments = this.J_3;
        if (arguments != null) {
            // Stays null when the argument is missing.
            this.groupName = arguments.getString("groupName");
        }
        this.requestManager = com.bumptech.glide.Glide.c(this.a0()).g(this);
    }
}
