/*
 * Serves as the drag callback for two lists chosen by mode, so listener must match the mode or the
 * casts fail. In mode 0 it is the PhotoEditorActivity whose ToolItemSelection is reordered by
 * removing and reinserting a tool and telling its listeners. In other modes it is a MoreMenuPopup
 * whose items are bubbled through adjacent swaps. The indices kept in the popup's selectedIndex
 * and maxWidth are read again in a, where mode 1 copies the move into the popup's selection and
 * may start an EditorAsyncTask.
 */
package app.editor2;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.F_2;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.EditorTool;
import app.editor.SelectionListener;
import app.editor.ToolItemSelection;
import app.editor.layer.ImageEffect;
import app.image.holder.BitmapEntry;
import app.editor.task.EditorAsyncTask;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.MoreMenuPopup;

import java.util.ArrayList;
import java.util.Collections;

public final class ItemTouchCallback extends F_2 {
    public final View.OnClickListener listener;
    public final int mode;

    public ItemTouchCallback(View.OnClickListener listener, int mode) {
        super();
        this.mode = mode;
        this.listener = listener;
    }


    @Override
    public final int d(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        switch (this.mode) {
            case 0:
                return F_2.f(3, 48);
            default:
                return F_2.f(3, 0);
        }
    }

    @Override
    public final boolean h(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        switch(this.mode){
            case 0: {
                int fromPos = viewHolder.getBindingAdapterPosition();
                int toPos = target.c();
                ToolItemSelection selection = ((PhotoEditorActivity)this.listener).toolSelection;
                // An index that is negative or past the end throws instead of returning false.
                // Example: items [A, B, C], from 0 to 2: removing A leaves [B, C], inserting at 2
                // gives [B, C, A], and listeners get onItemMoved(0, 2).
                if (fromPos >= 0 && toPos >= 0) {
                    ArrayList items = selection.items;
                    if (fromPos < items.size() && toPos < items.size()) {
                        EditorTool fromTool = selection.getTool(fromPos);
                        EditorTool toTool = selection.getTool(toPos);
                        boolean moved = true;
                        // Items of type 1 and 2 keep their place
                        if (fromTool.getType() != 1 && fromTool.getType() != 2 && toTool.getType() != 1 && toTool.getType() != 2) {
                            items.add(toPos, (EditorTool) items.remove(fromPos));
                            for (SelectionListener selectionListener : (ArrayList<SelectionListener>) selection.listeners) {
                                selectionListener.onItemMoved(fromPos, toPos);
                            }
                        } else {
                            // The list and listeners are left untouched.
                            moved = false;
                        }
                        return moved;
                    }
                }
                throw new IllegalArgumentException("The parameter(from, to) is out of range.");
            }
            default: {
                int selectedIndex = viewHolder.getBindingAdapterPosition();
                MoreMenuPopup menu = (MoreMenuPopup)this.listener;
                menu.selectedIndex = selectedIndex;
                // The destination read through c() is kept in maxWidth. Adjacent swaps carry the
                // item there one step at a time. From 1 to 4 swaps (1,2), (2,3), (3,4), so it
                // lands at 4 and the items between shift back by one; a lower destination runs the
                // loop downwards.
                int i = menu.maxWidth = target.c();
                int i2;
                if(menu.selectedIndex < i) {
                    i2 = menu.selectedIndex;
                    while(i2 < menu.maxWidth){
                        Collections.swap(menu.items, i2, i2 + 1);
                        ++i2;
                    }
                } else {
                    i2 = menu.selectedIndex;
                    while(i2 > menu.maxWidth){
                        Collections.swap(menu.items, i2, i2 - 1);
                        --i2;
                    }
                }
                menu.popupHelper.r(menu.selectedIndex, menu.maxWidth);
                return true;
            }
        }
    }

    @Override
    public final void i(int i) {
        switch(this.mode){
            case 0:
                // Mode 0 re-selects the already selected tool when the argument is 0; otherwise
                // nothing happens.
                if (i == 0) {
                    ((PhotoEditorActivity)this.listener).toolSelection.select(((PhotoEditorActivity)this.listener).toolSelection.selected);
                }

                return;
            default:
        }
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){
        switch(this.mode){
            case 1:
                super.a(recyclerView, viewHolder);
                MoreMenuPopup menu = (MoreMenuPopup)this.listener;
                // Once h has run, the moved entry sits at maxWidth, so t is its source and fromPos
                // is the position stored in the entry now at selectedIndex. t is removed from the
                // selection and reinserted there, then listeners hear a whole-data change.
                int fromPos = ((BitmapEntry) menu.items.get(menu.selectedIndex)).position;
                int toPos = ((BitmapEntry) menu.items.get(menu.maxWidth)).position;
                ImageEffect t = ((BitmapEntry) menu.items.get(menu.maxWidth)).source;
                menu.selection.items.remove(t);
                menu.selection.items.add(fromPos, t);
                for (SelectionListener selectionListener : (ArrayList<SelectionListener>) menu.selection.listeners) {
                    selectionListener.onDataChanged();
                }
                // Only a collapsed popup clears dirty and runs an EditorAsyncTask built with 9 and
                // an empty argument array.
                if (!menu.expanded){
                    menu.dirty = false;
                    (new EditorAsyncTask(menu, 9)).execute(new String[0]);
                }
                break;
            default:
                super.a(recyclerView, viewHolder);
                break;
        }

    }

    @Override
    public void g(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        switch(this.mode){
            case 0:
                // Mode 0 skips super while actionState is 1; other states and modes defer to it.
                if(actionState != 1) {
                    super.g(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                return;
            default:
                super.g(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public final void j(RecyclerView.ViewHolder viewHolder){
        switch(this.mode){
            case 0:
                // Mode 0 flips a VisibilityHolder's expand view between visible and gone; other
                // holders are ignored.
                if (viewHolder instanceof VisibilityHolder) {
                    VisibilityHolder vh = (VisibilityHolder)viewHolder;
                    if (vh.expandView.getVisibility() == View.VISIBLE) {
                        vh.expandView.setVisibility(View.GONE);
                    } else {
                        vh.expandView.setVisibility(View.VISIBLE);
                    }
                }

                return;
            default:
        }
    }

    private final void ignoreIndex(int i) {
    }

    private final void ignoreViewHolder(RecyclerView.ViewHolder i) {
    }
}
