/*
 * Static helpers that return a fixed list of EU country codes and report whether the active
 * network offers internet access.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.util.Arrays;
import java.util.List;

/** The device's region and network. */
public class DeviceUtils {
    /**
     * Arrays.asList gives a fixed-size list, and each call returns this same list, so callers
     * cannot add to it.
     */
    private static final List<String> EU_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI",
            "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE");

    /** The European Union's countries, as upper-case ISO codes. */
    public static List<String> getEuCountries(Context context) {
        return EU_COUNTRIES;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the capabilities come back null, which gives false; a network
        // that declares internet counts even before the connection is validated.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
