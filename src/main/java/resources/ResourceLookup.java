package resources;

/** The name of the R class whose resources the photo editor looks up by name. */
public class ResourceLookup {
    public static String rClassName;
}
