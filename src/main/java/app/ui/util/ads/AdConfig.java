/*
 * Process-wide static slots, one String per setting, that stay null until code elsewhere assigns
 * them. Readers get whatever was last written; nothing here sets defaults or synchronises access.
 * Every value, even ones whose names suggest counts or switches, is held as text that readers must
 * convert. Numbered variants are separate slots next to their base fields.
 */
package app.ui.util.ads;

/**
 * Ad settings from the config server (or the last saved row), in the order of the adview table.
 */
public class AdConfig {
    public static String admobBanner;
    public static String admobInter;
    public static String admobBanner1;
    public static String admobInter1;
    public static String admobInterVid;
    public static String admobNative;
    public static String admobReward;
    public static String fbBanner;
    public static String fbInter;
    public static String fbBanner1;
    public static String fbInter1;
    public static String fbReward;
    public static String fbNative;
    public static String fbNativeBanner;
    public static String webLink;
    public static String startApp;
    public static String isUpdate;
    public static String console;
    public static String loaderSec;
    public static String admobInter2;
    public static String admobInter3;
    public static String admobInter4;
    public static String admobBanner2;
    public static String admobBanner3;
    public static String admobBanner4;
    public static String admobNative1;
    public static String admobNative2;
    public static String admobNative3;
    public static String admobNative4;
    public static String fbInter2;
    public static String fbInter3;
    public static String fbInter4;
    public static String fbBanner2;
    public static String fbBanner3;
    public static String fbBanner4;
    public static String fbNative1;
    public static String fbNative2;
    public static String fbNative3;
    public static String fbNative4;
    /**
     * Held as a string like the rest, so numeric use needs parsing; Integer.parseInt throws on
     * null or non-numeric text.
     */
    public static String admobCount;
    public static String fbCount;
    public static String showAds;
    public static String admobOpen;
    public static String admobInterVid1;
    public static String admobReward1;
    public static String fbInterVid1;
    public static String fbNativeBanner1;
    public static String fbReward1;
    public static String link;
    public static String link1;
}
