package appmodule;

import module.GroupedModuleConfig;

/** The app module's grouped settings. */
public class AppModuleConfig extends GroupedModuleConfig {
}
