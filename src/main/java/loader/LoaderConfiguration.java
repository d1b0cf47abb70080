/*
 * A configuration is made only through Builder, whose build passes the kept context to the private
 * constructor.
 */
package loader;

import android.content.Context;

/** The image loader's configuration: the context it loads in. */
public class LoaderConfiguration {
    public final Context context;

    private LoaderConfiguration(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            // Keeping the application context means the configuration holds no reference to an
            // activity passed in.
            this.context = context.getApplicationContext();
        }

        public LoaderConfiguration build() {
            return new LoaderConfiguration(context);
        }
    }
}
