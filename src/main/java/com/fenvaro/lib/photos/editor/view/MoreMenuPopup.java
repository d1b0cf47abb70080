/*
 * A popup window that keeps the editor's more-menu state in public fields; its only behaviour here
 * is its click handler. A tap on one view opens a PromptDialog in its inflater-based mode and
 * passes a MultiHandler that wraps this popup. When that dialog is confirmed, it reads
 * pendingAction and items back through the handler to decide whether to save.
 */
package com.fenvaro.lib.photos.editor.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.model.KindPair;

import app.adapters.MultiHandler;
import app.editor.ToolItemSelection;
import Ad.MultiViewAdapter;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;

public final class MoreMenuPopup extends PopupWindow implements View.OnClickListener {
    public PhotoEditorActivity editorActivity;
    public View anchorView;
    public ArrayList items;
    public MultiViewAdapter popupHelper;
    public int selectedIndex;
    public ToolItemSelection selection;
    /**
     * Read by PromptDialog on confirm: x is a MoreMenuPopup to dismiss and y is the
     * PhotoEditorActivity whose save then runs.
     */
    public KindPair pendingAction;
    public AppCompatTextView titleView;
    public AppCompatImageView iconView;
    public AppCompatImageView arrowView;
    public RecyclerView list;
    public LinearLayoutCompat container;
    public int maxWidth;
    public int maxHeight;
    public boolean closing;
    public boolean expanded;
    /** Set while EditorAsyncTask lists the effect layers for the popup. */
    public boolean loading;
    /** Whether the effect order still waits to be saved; the save clears it as it starts. */
    public boolean dirty;

    @Override
    public final void onClick(View v) {
        if (v.getId() == 2131362735) {
            PromptDialog helper = new PromptDialog(editorActivity);
            helper.source = LayoutInflater.from(editorActivity);
            // The dialog finds this popup again through the handler's concrete field.
            helper.action = new MultiHandler(this, 18);
            helper.show();
        }
    }
}
