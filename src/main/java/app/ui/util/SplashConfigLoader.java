/*
 * Volley response listener that parses a JSON config reply into the static AdConfig fields. It
 * clears the adview table first but writes nothing back to it, so after a good reply the table is
 * empty and only the in-memory AdConfig holds the values. Any JSON error, including a missing key,
 * calls splash.onConfigError.
 */
package app.ui.util;

import com.TorveNo.BackgroundRemover.Splash;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.util.ads.AdConfig;

public class SplashConfigLoader implements com.android.volley.Response.Listener {

    public final Splash splash;

    public SplashConfigLoader(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onResponse(Object response) {
        // The reply is expected to be the raw response String, and the JSON is parsed from it
        // here.
        String str = (String) response;
        try {
            // Throws JSONException when the text is not an object or has no "message" array,
            // jumping to the catch before the table is touched.
            JSONArray jsonArray = new JSONObject(str).getJSONArray("message"); // this is the array of message

            try {
                // Removes every stored adview row. A database failure is swallowed, so parsing
                // still goes on with the table unchanged.
                splash.dbHelper.getWritableDatabase().execSQL("delete from adview");
            }
            catch (Exception ex){

            }

            // Each element writes the same static fields, so with several elements the last one
            // wins. An empty array leaves AdConfig as it was, while the table has still been
            // cleared.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // getString throws on a missing key and converts non-string values to text, so a
                // numeric admob_count of 3 becomes "3". A missing key stops the update partway: if
                // "console" were absent, fields up to isUpdate would hold new values while
                // loaderSec onward keep their old ones.
                AdConfig.admobBanner = jsonObject.getString("admob_banner");
                AdConfig.admobInter = jsonObject.getString("admob_inter");
                AdConfig.admobBanner1 = jsonObject.getString("admob_banner1");
                AdConfig.admobInter1 = jsonObject.getString("admob_inter1");
                AdConfig.admobInterVid = jsonObject.getString("admob_intervid");
                AdConfig.admobNative = jsonObject.getString("admob_native");
                AdConfig.admobReward = jsonObject.getString("admob_reward");
                AdConfig.fbBanner = jsonObject.getString("fb_banner");
                AdConfig.fbInter = jsonObject.getString("fb_inter");
                AdConfig.fbBanner1 = jsonObject.getString("fb_banner1");
                AdConfig.fbInter1 = jsonObject.getString("fb_inter1");
                AdConfig.fbReward = jsonObject.getString("fb_reward");
                AdConfig.fbNative = jsonObject.getString("fb_native");
                AdConfig.fbNativeBanner = jsonObject.getString("fb_nativebanner");
                AdConfig.webLink = jsonObject.getString("web_link");
                AdConfig.startApp = jsonObject.getString("startapp");
                AdConfig.isUpdate = jsonObject.getString("isupdate");
                AdConfig.console = jsonObject.getString("console");
                AdConfig.loaderSec = jsonObject.getString("loadersec");
                AdConfig.admobInter2 = jsonObject.getString("admob_inter2");
                AdConfig.admobInter3 = jsonObject.getString("admob_inter3");
                AdConfig.admobInter4 = jsonObject.getString("admob_inter4");
                AdConfig.admobBanner2 = jsonObject.getString("admob_banner2");
                AdConfig.admobBanner3 = jsonObject.getString("admob_banner3");
                AdConfig.admobBanner4 = jsonObject.getString("admob_banner4");
                AdConfig.admobNative1 = jsonObject.getString("admob_native1");
                AdConfig.admobNative2 = jsonObject.getString("admob_native2");
                AdConfig.admobNative3 = jsonObject.getString("admob_native3");
                AdConfig.admobNative4 = jsonObject.getString("admob_native4");
                AdConfig.fbInter2 = jsonObject.getString("fb_inter2");
                AdConfig.fbInter3 = jsonObject.getString("fb_inter3");
                AdConfig.fbInter4 = jsonObject.getString("fb_inter4");
                AdConfig.fbBanner2 = jsonObject.getString("fb_banner2");
                AdConfig.fbBanner3 = jsonObject.getString("fb_banner3");
                AdConfig.fbBanner4 = jsonObject.getString("fb_banner4");
                AdConfig.fbNative1 = jsonObject.getString("fb_native1");
                AdConfig.fbNative2 = jsonObject.getString("fb_native2");
                AdConfig.fbNative3 = jsonObject.getString("fb_native3");
                AdConfig.fbNative4 = jsonObject.getString("fb_native4");
                AdConfig.admobCount = jsonObject.getString("admob_count");
                AdConfig.fbCount = jsonObject.getString("fb_count");
                AdConfig.showAds = jsonObject.getString("show_ads");
                AdConfig.admobOpen = jsonObject.getString("admob_open");
                AdConfig.admobInterVid1 = jsonObject.getString("admob_intervid1");
                AdConfig.admobReward1 = jsonObject.getString("admob_reward1");
                AdConfig.fbInterVid1 = jsonObject.getString("fb_intervid1");
                AdConfig.fbNativeBanner1 = jsonObject.getString("fb_nativebanner1");
                AdConfig.fbReward1 = jsonObject.getString("fb_reward1");
                AdConfig.link = jsonObject.getString("link");
                AdConfig.link1 = jsonObject.getString("link1");
            }
        } catch (JSONException e) {
            // Also reached for a missing key after some fields were already overwritten, so
            // AdConfig can hold a mix of old and new values at this point.
            splash.onConfigError();

            e.printStackTrace();
        }
    }
}
