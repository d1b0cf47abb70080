/*
 * Holds a StickerFragment and, when invoked, returns host.N0(), or N0() of that result when it is
 * a StickerTabsFragment.
 */
package com.faceunity.fu_ui.view.sticker;

public final class ParentHostLookup implements Bc.a_2 {
    public final int kind;
    public final StickerFragment host;

    public ParentHostLookup(StickerFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    // Resolves the parent fragment, skipping the tabs container.
    @Override
    public final Object invoke() {
        // Both branches match, so kind has no effect; a null from host.N0() fails the instanceof
        // test and comes back unchanged.
        switch (kind) {
            case 0: {
                androidx.fragment.app.Fragment parent = host.N0();
                return parent instanceof StickerTabsFragment ? parent.N0() : parent;
            }
            default: {
                androidx.fragment.app.Fragment parent = host.N0();
                return parent instanceof StickerTabsFragment ? parent.N0() : parent;
            }
        }
    }
}
