package module;

/** The settings of one of the app's modules. */
public class ModuleConfig {
}
