package palette;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.editor.adapter.PaletteColorViewHolder;

/**
 * The brush's colour palette: its colours (strings such as "#FF3B30"), the one chosen, and the
 * listener (a ColorSelectionListener) told of a pick. A row shows the colour, its value and a mark
 * when it is chosen.
 */
public class ColorAdapter extends RecyclerView.Adapter<PaletteColorViewHolder> {
    public final Context context;
    public final ArrayList<String> items;
    public Object listener;
    public boolean enabled = true;
    public int selectedPosition = -1;
    public int previousPosition = -1;

    public ColorAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.editor_palette_colors)));
    }

    /** Chooses the colour at position; -1 chooses none. */
    public void select(int position) {
        previousPosition = selectedPosition;
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PaletteColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.editor_palette_item, parent, false);
        return new PaletteColorViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(PaletteColorViewHolder holder, int position) {
        int color = Color.parseColor(items.get(position));
        holder.firstText.setBackgroundTintList(ColorStateList.valueOf(color));
        holder.secondText.setText(items.get(position));
        holder.thirdText.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
    }
}
