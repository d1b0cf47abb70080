package collage;

import java.util.ArrayList;

/**
 * A category of the shop's film strip list: the strips for 1 to 9 photos. id is the number of
 * photos, whose strips are the group "splicingCollage" + id.
 */
public class SplicingCategory {
    public final int id;
    public final SplicingType type;
    public final String name;

    public SplicingCategory(int id, SplicingType type, String name) {
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public static ArrayList<SplicingCategory> getCategories() {
        ArrayList<SplicingCategory> categories = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            categories.add(new SplicingCategory(i, SplicingType.count, String.valueOf(i)));
        }
        return categories;
    }
}
