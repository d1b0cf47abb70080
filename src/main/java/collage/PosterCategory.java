package collage;

import java.util.ArrayList;

/**
 * A category of the shop's poster list: the hot posters, then the posters for 1 to 9 photos. id is
 * the number of photos, whose posters are the group "posterCollage" + id.
 */
public class PosterCategory {
    public final int id;
    public final CategoryType type;
    public final String name;
    public final String fallbackName;

    public PosterCategory(int id, CategoryType type, String name, String fallbackName) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.fallbackName = fallbackName;
    }

    public static ArrayList<PosterCategory> getCategories() {
        ArrayList<PosterCategory> categories = new ArrayList<>();
        categories.add(new PosterCategory(0, CategoryType.hot, "Hot", "Hot"));
        for (int i = 1; i <= 9; i++) {
            categories.add(new PosterCategory(i, CategoryType.count, String.valueOf(i), String.valueOf(i)));
        }
        return categories;
    }
}
