// Stand-in for the app's string decoder. It decodes nothing: it lets a run or test point the
// ad-list loads at the ad-list stand-in on this machine by prefixing the "ads.base" property.
package config;

public final class EncodedStrings {
    private EncodedStrings() {
    }

    public static String decode(String s) {
        String base = System.getProperty("ads.base");
        return base == null ? s : base + s;
    }
}
