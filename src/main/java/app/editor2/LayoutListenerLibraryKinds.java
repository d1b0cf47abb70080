/*
 * A global-layout listener that picks its work by kind and casts the target it holds to the type
 * that kind expects, so a kind paired with the wrong target throws ClassCastException. Kinds 1, 3
 * and 6 and the default case each show a popup again when its view or anchor is still visible, and
 * dismiss it when it is not. Kind 2 passes a spinner's text direction and alignment on, then
 * removes itself from the view tree observer. Kind 5 works out which screen edges a navigation
 * view touches and which inset foregrounds it draws.
 */
package app.editor2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.appcompat.widget.ActivityChooserView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.L_2;
import androidx.appcompat.widget.y0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import l.z_2;

/**
 * The library copies that the minifier merged into LayoutListener: AppCompat's ActivityChooserView
 * popup (kind 1), AppCompatSpinner's dropdown direction (2) and its dropdown popup's anchor check
 * (3), Material's NavigationView insets (5), and AppCompat's cascading (6) and standard (the last
 * branch) menu popups' anchor checks. Nothing in the tree constructs these kinds; they read the
 * libraries' private members, so this file stays out of the build.
 */
final class LayoutListenerLibraryKinds implements ViewTreeObserver.OnGlobalLayoutListener {
    final Object target;
    final int kind;

    LayoutListenerLibraryKinds(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        // Kinds 1, 3, 5 and 6 break and stay registered for later layout passes. Kind 2 returns
        // after unregistering, so it runs on a single pass. Every other value, 4 and 0 included,
        // runs the default branch.
        switch (this.kind) {
            case 1: {
                ActivityChooserView chooserView = (ActivityChooserView) this.target;
                // Nothing happens unless b() holds. A chooser that is no longer shown dismisses
                // its list popup, and a shown one calls show() on it again.
                if (chooserView.b()) {
                    if (!chooserView.isShown()) {
                        chooserView.getListPopupWindow().dismiss();
                    } else {
                        chooserView.getListPopupWindow().show();
                        // The callback is reached through three nullable links, each checked in
                        // turn, so a missing link skips only the callback and leaves the popup
                        // shown.
                        androidx.core.view.c_2 provider = chooserView.J;
                        if (provider != null) {
                            androidx.appcompat.widget.m_2 visibilityListener = provider.a;
                            if (visibilityListener != null) {
                                l.t_2 callback = visibilityListener.H;
                                if (callback != null) {
                                    callback.k(visibilityListener.y);
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                AppCompatSpinner spinner = (AppCompatSpinner) this.target;
                // Direction and alignment are passed on only when the internal popup's a() is
                // false. Either way the listener unregisters below.
                if (!spinner.getInternalPopup().a()) {
                    int textDirection = spinner.getTextDirection();
                    int textAlignment = spinner.getTextAlignment();
                    spinner.I.l(textDirection, textAlignment);
                }

                ViewTreeObserver viewTreeObserver = spinner.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }

                return;
            }
            case 3: {
                L_2 popup = (L_2) this.target;
                View anchor = popup.j0;
                // getGlobalVisibleRect fills popup.h0 and is false when no part of the anchor is
                // visible. A detached or fully hidden anchor dismisses the popup instead of
                // showing it.
                if(anchor.isAttachedToWindow() && anchor.getGlobalVisibleRect(popup.h0)) {
                    popup.r();
                    popup.show();
                } else {
                    popup.dismiss();
                }
                break;
            }
            case 5: {
                // Decides which system insets the navigation view draws its scrim over
                NavigationView navigationView = (NavigationView) this.target;
                // The same array is filled on every pass. A y of 0 means the view's top is at the
                // screen's top.
                int[] location = navigationView.N;
                navigationView.getLocationOnScreen(location);
                boolean atTop = location[1] == 0;
                com.google.android.material.internal.s_2 presenter = navigationView.L;
                // The header's top padding is rewritten only when atTop flips. It becomes c0 only
                // when the view is at the top and x has no children, and 0 otherwise.
                if (presenter.a0 != atTop) {
                    presenter.a0 = atTop;
                    int paddingTop = presenter.x.getChildCount() > 0 || !presenter.a0 ? 0 : presenter.c0;
                    View header = presenter.c;
                    header.setPadding(0, paddingTop, 0, header.getPaddingBottom());
                }

                navigationView.setDrawTopInsetForeground(atTop && navigationView.Q);
                int left = location[0];
                // The left edge counts when x is 0, or when the view lies wholly off the left
                // side: width 300 at x -300 gives 300 + -300 = 0.
                navigationView.setDrawLeftInsetForeground(left == 0 || navigationView.getWidth() + left == 0);
                Context context = navigationView.getContext();
                Activity hostActivity;
                // Unwraps ContextWrapper base contexts until an Activity is found. A context that
                // is not a wrapper ends the walk with null, and the bottom and right flags are
                // then left as they were.
                while (true) {
                    if (!(context instanceof ContextWrapper)) {
                        hostActivity = null;
                        break;
                    }
                    if (context instanceof Activity) {
                        hostActivity = (Activity) context;
                        break;
                    }
                    context = ((ContextWrapper) context).getBaseContext();
                }

                if (hostActivity != null) {
                    WindowManager windowManager = (WindowManager) hostActivity.getSystemService("window");
                    Rect bounds;
                    // API 30 and later read the current window bounds. Older releases build a Rect
                    // from (0, 0) to the display's real width and height.
                    if (Build.VERSION.SDK_INT >= 30) {
                        bounds = windowManager.getCurrentWindowMetrics().getBounds();
                    } else {
                        Display display = windowManager.getDefaultDisplay();
                        Point point = new Point();
                        display.getRealSize(point);
                        bounds = new Rect();
                        bounds.right = point.x;
                        bounds.bottom = point.y;
                    }

                    // The view is at the bottom when its top is exactly its height above the
                    // screen's bottom: on a 2000-pixel screen, an 800-pixel view at y 1200
                    // qualifies. The bottom foreground also needs a navigation bar colour whose
                    // alpha is nonzero, and R.
                    boolean atBottom = bounds.height() - navigationView.getHeight() == location[1];
                    boolean hasNavigationBarColor = Color.alpha(hostActivity.getWindow().getNavigationBarColor()) != 0;
                    navigationView.setDrawBottomInsetForeground(atBottom && hasNavigationBarColor && navigationView.R);
                    // True when the view starts at the right edge or ends at it: on a 1080-wide
                    // screen, x 1080, or a 300-wide view at x 780.
                    navigationView.setDrawRightInsetForeground(bounds.width() == location[0] || bounds.width() - navigationView.getWidth() == location[0]);
                }
                break;
            }
            case 6: {
                l.d_2 cascadingPopup = (l.d_2) this.target;
                // Only the first popup's b0 is checked. When it is clear, a visible anchor reshows
                // every listed popup, and a missing or hidden anchor dismisses the whole cascade.
                if (cascadingPopup.a()) {
                    ArrayList popups = cascadingPopup.K;
                    if (popups.size() > 0 && !((l.c_2) popups.get(0)).a.b0) {
                        View anchorView = cascadingPopup.R;
                        if (anchorView != null && anchorView.isShown()) {
                            for (l.c_2 popupInfo : (ArrayList<l.c_2>) popups) {
                                popupInfo.a.show();
                            }
                        } else {
                            cascadingPopup.dismiss();
                        }
                    }
                }
                break;
            }
            // Reached by kind 4, by 0 and by any unlisted kind; the target must then be a z_2.
            default: {
                final z_2 menuPopup = (z_2) this.target;
                if (menuPopup.a()) {
                    if (!menuPopup.K.b0) {
                        View anchorView = menuPopup.P;
                        if (anchorView != null && anchorView.isShown()) {
                            menuPopup.K.show();
                        } else {
                            menuPopup.dismiss();
                        }
                    }
                }
            }
        }
    }
}
