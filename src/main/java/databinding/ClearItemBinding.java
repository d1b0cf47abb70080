package databinding;

import android.view.View;

/**
 * Views of ShopFragment's layout (fragment_shop): the banner ad's container, the gift switch, the
 * toolbar and the sticker shop's container, under the root.
 */
public final class ClearItemBinding {
  public final View root;

  public final View bannerContainer;

  public final View giftSwitchView;

  public final View toolbar;

  public final View shopContainer;

  public ClearItemBinding(View root, View bannerContainer, View giftSwitchView, View toolbar,
      View shopContainer) {
    this.root = root;
    this.bannerContainer = bannerContainer;
    this.giftSwitchView = giftSwitchView;
    this.toolbar = toolbar;
    this.shopContainer = shopContainer;
  }
}
