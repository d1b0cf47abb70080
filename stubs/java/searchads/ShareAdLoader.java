// Stand-in for Google Mobile Ads (not served): a search ad's frame as EditorAsyncTask's ad task
// (kind 3) reads it: its web view, its request's parameters and the future of its signal source.
// No ad server is reached here: the ad's page is the blank page, with the request after its "#".
package searchads;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.m4_2;

import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class ShareAdLoader {
    public final Context context;
    public final WebView webView;
    public final RequestParams requestParams = new RequestParams();
    public final Future<SignalSource> signalFuture = CompletableFuture.completedFuture(new SignalSource());
    public SignalSource signalGenerator;

    public ShareAdLoader(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public String baseUrl() {
        return "about:blank";
    }

    /** The search request: its query, publisher id, app version and extra parameters by name. */
    public static final class RequestParams {
        public Object query = "";
        public Object publisherId = "";
        public Object appVersion = "";
        public final TreeMap<String, Object> extras = new TreeMap<>();
    }

    /** The ad's signal source, b, ready once signalFuture is done. */
    public static final class SignalSource {
        public final m4_2 b = new m4_2();
    }
}
