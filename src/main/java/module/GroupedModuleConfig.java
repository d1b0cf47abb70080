package module;

import android.util.SparseArray;

import group.ConfigGroup;

/** A module's settings in groups, keyed by slot. */
public class GroupedModuleConfig extends ModuleConfig {
    public final SparseArray<ConfigGroup> groups = new SparseArray<>();
}
