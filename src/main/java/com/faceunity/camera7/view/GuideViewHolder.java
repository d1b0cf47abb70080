/*
 * RecyclerView view holder that keeps its owning EffectTabFragment and the binding w_2.
 */
package com.faceunity.camera7.view;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.model.w_2;

public final class GuideViewHolder extends RecyclerView.ViewHolder {
    public final EffectTabFragment host;
    public final w_2 binding;

    public GuideViewHolder(EffectTabFragment host, w_2 binding) {
        // The item view passed to the super constructor is binding.x; the cast throws if x is not
        // a ConstraintLayout.
        super((ConstraintLayout) binding.x);
        this.host = host;
        this.binding = binding;
    }
}
