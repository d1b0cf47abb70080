// Stand-in for the promotion SDK (net.fenvaro.android.xmlparser: cross-promotion of other apps, ads, rating),
// which no registry serves: only the members that the code calls.
package net.fenvaro.android.xmlparser;

/** One promoted app of the app list: its package, title and icon. */
public class GiftEntity {
    public String packageName;
    public String title;
    public String icon;

    public GiftEntity() {
    }

    public GiftEntity(String packageName, String title, String icon) {
        this.packageName = packageName;
        this.title = title;
        this.icon = icon;
    }
}
