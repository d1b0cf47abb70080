/*
 * Passes a LinkedHashMap and a flag straight to the ActionItem constructor.
 */
package app.event;

import java.util.LinkedHashMap;

public final class LinkedParams extends ActionItem {
    public LinkedParams(LinkedHashMap<String, Object> linkedHashMap, boolean flag) {
        super(linkedHashMap, flag);
    }
}
