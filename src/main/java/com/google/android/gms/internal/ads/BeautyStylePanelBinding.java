package com.google.android.gms.internal.ads;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * One binding shape for two panels, each filling it in onCreateView in the order of the
 * constructor's parameters: the beauty panel (BaseBeautyFragment: a reload button, b secondary
 * button, c container, d main button, e origin button, f list, g seek bar, h seek bar layout, i tabs,
 * j tab container, k compare view) and the style panel (StyleBaseFragment: a and b buttons, c
 * container, d radio group, e seek bar, then its layouts and pager). Callers cast each view to
 * its type.
 */
public final class BeautyStylePanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public final View a;
  public final View b;
  public final View c;
  public final View d;
  public final View e;
  public final View f;
  public final View g;
  public final View h;
  public final View i;
  public final View j;
  public final View k;

  public BeautyStylePanelBinding(@NonNull ConstraintLayout rootView, View a, View b, View c, View d, View e, View f,
      View g, View h, View i, View j, View k) {
    this.rootView = rootView;
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
    this.j = j;
    this.k = k;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** The style panel's views by the names its collector (StyleFlowCollector) reads them by. */
  public View getBeautyBottomBack() {
    return a;
  }

  public android.widget.RadioGroup getStyleRadioGroup() {
    return (android.widget.RadioGroup) d;
  }

  public View getStyleSeekbarGroup() {
    return f;
  }

  /** The same layout as RadioCheckListener names it: shown over a disabled look. */
  public View getOptionLayout() {
    return f;
  }

  /** The frame over the style panel's pager while it loads (StyleLoadingFragment hides it). */
  public View getLoadingContainer() {
    return j;
  }
}
