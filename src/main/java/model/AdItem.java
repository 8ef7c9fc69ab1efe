/*
 * Holds three strings set once by the constructor; AdManager.parseAds fills them from JSON, where
 * a missing key becomes "".
 */
package model;

/**
 * One app of the ad list: its title, the address of its icon and the link that opens it.
 */
public class AdItem {
    private final String title;
    private final String imageUrl;
    private final String appUrl;

    public AdItem(String title, String imageUrl, String appUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.appUrl = appUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
