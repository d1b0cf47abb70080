package server;

/** The content server: whether the China server is chosen, and its base URL (LicenseManager's). */
public class ServerConfig {
    public static boolean useChinaServer;

    public static String getBaseUrl() {
        return license.LicenseManager.getBaseUrl();
    }
}
