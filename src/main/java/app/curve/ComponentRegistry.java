/*
 * Holds one shared default ConfigSet, built with Object.class for every type argument and a single
 * entry. Each instance also gets its own AnimatorList and an AtomicReference for a current value.
 */
package app.curve;

import config.ConfigEntry;
import config.ConfigSet;
import container.AnimatorList;
import defaults.ConfigDefaults;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class ComponentRegistry {

    /**
     * This is static, so every registry shares it. Its one ConfigEntry has an empty list,
     * ConfigDefaults(0) and a null last argument.
     */
    public static final ConfigSet DEFAULT_CONFIG =
            new ConfigSet(Object.class, Object.class, Object.class,
                    Collections.singletonList(
                            new ConfigEntry(Object.class, Object.class, Object.class,
                                    Collections.emptyList(), new ConfigDefaults(0), null)), null);

    public final AnimatorList entries = new AnimatorList(0);
    /**
     * A raw AtomicReference that starts at null, so reads and writes through it are atomic across
     * threads.
     */
    public final AtomicReference current = new AtomicReference();

}
