/*
 * Supplies one of the filter view model's item lists through invoke, with kind choosing which
 * list.
 */
package com.faceunity.fu_ui.view.filter;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class FilterListProvider implements Function0<Object> {

    /**
     * 0 yields itemList and any other value yields baseItemList; each call reads the view model
     * again rather than caching.
     */
    public final int kind;
    public final BaseFilterFragment fragment;

    public FilterListProvider(BaseFilterFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {

        switch (kind) {

            case 0:
                return (ArrayList) fragment.getViewModel().getFilterData().itemList;

            default:
                return (ArrayList) fragment.getViewModel().getFilterData().baseItemList;
        }
    }
}
