package strings;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Fetches the region's strings.xml from the given URL into files/strings/COUNTRY/strings.xml. */
public class RemoteStringsTask implements Runnable {
    private final Context context;
    private final String url;
    private final String country;

    public RemoteStringsTask(Context context, String url, String country) {
        this.context = context;
        this.url = url;
        this.country = country;
    }

    @Override
    public void run() {
        File file = new File(context.getFilesDir(), "strings/" + country + "/strings.xml");
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            // No network or no such file: the app keeps its own strings.
            file.delete();
        }
    }
}
