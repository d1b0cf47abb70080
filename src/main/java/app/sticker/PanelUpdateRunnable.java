package app.sticker;

/** Runs on the UI thread for the sticker shop, by kind: 0 shows the current tab's list at its measured height. */
public final class PanelUpdateRunnable implements Runnable {
    public final StickerShopFragment fragment;
    public final int kind;

    public PanelUpdateRunnable(StickerShopFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                fragment.onPageSelected(fragment.pagerPosition);
                break;
        }
    }
}
