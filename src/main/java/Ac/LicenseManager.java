package Ac;

import A4.AppServices;

/**
 * Holds the app's one {@link AppServices}, made on first use. It checks no licence.
 */
public final class LicenseManager {

    private static AppServices services;

    public static synchronized AppServices getServices() {
        if (services == null) {
            services = new AppServices();
        }
        return services;
    }
}
