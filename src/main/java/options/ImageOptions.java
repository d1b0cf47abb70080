package options;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's Glide request options (the options class that Glide's annotation processor generates
 * for an app): the shops' and panels' thumbnails load with them.
 */
public class ImageOptions extends RequestOptions {

    public static ImageOptions create() {
        return new ImageOptions();
    }

    public static ImageOptions baseOptions() {
        return new ImageOptions();
    }

    public static ImageOptions extraOptions() {
        return new ImageOptions();
    }
}
