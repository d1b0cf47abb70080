package app.event;

import android.view.MenuInflater;
import android.view.View;

import java.util.LinkedHashMap;

/**
 * Adds no state or behaviour of its own; it only passes its arguments to ActionItem.
 */
public final class LinkedParams extends ActionItem {
    public LinkedParams(LinkedHashMap<View, MenuInflater> linkedHashMap, boolean flag) {
        super(linkedHashMap, flag);
    }
}
