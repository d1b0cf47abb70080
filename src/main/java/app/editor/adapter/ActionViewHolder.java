/*
 * Row holder for a MixedItemAdapter list. It caches the row's icon and label views and sends taps
 * on the ll_more container to the adapter's PositionListener, passing the row's absolute adapter
 * position.
 */
package app.editor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;

public final class ActionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final MixedItemAdapter owner;
    public final ImageView icon;
    public final TextView label;

    public ActionViewHolder(MixedItemAdapter adapter, View itemView) {
        super(itemView);
        this.owner = adapter;
        this.icon = (ImageView) itemView.findViewById(R.id.iv_logo);  // 2131363259
        this.label = (TextView) itemView.findViewById(R.id.tv_more);  // 2131364148
        ((LinearLayout) itemView.findViewById(R.id.ll_more)).setOnClickListener(this); // 2131363332
    }

    @Override
    public void onClick(View view) {
        // This guard keeps the handler tied to ll_more even if the listener is later set on
        // another view.
        if (view.getId() != R.id.ll_more) return; // 2131363332
        // The listener must implement PositionListener. It receives getAbsoluteAdapterPosition() with no check, so it must
        // handle any value getAbsoluteAdapterPosition() returns.
        PositionListener listener = owner.positionListener;
        // If no listener is set, the tap does nothing.
        if (listener != null) {
            listener.onPositionSelected(getAbsoluteAdapterPosition());
        }
    }
}
