/*
 * Volley response listener that parses the JSON config reply and copies each entry of its
 * "message" array into the static AdConfig fields. It then persists that entry through
 * dbHelper.saveAdConfig. The adview table is cleared before the loop, so saved rows come only from
 * this reply when the delete succeeds. A JSON error at any point hands control to
 * Splash.handleConfigError, leaving earlier entries saved and the current one only partly applied
 * to AdConfig.
 */
package app.ui.util;

import com.TorveNo.BackgroundRemover.Splash;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.util.ads.AdConfig;

public class SplashConfigSuccessListener implements com.android.volley.Response.Listener {

    /**
     * The splash activity whose dbHelper receives the saved config and which is passed to the
     * error handler.
     */
    public final Splash splash;

    public SplashConfigSuccessListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onResponse(Object response) {
        // The reply is expected to be the raw response String, and parsing starts from it.
        String str = (String) response;
        try {
            // A reply that is not a JSON object or lacks a "message" array throws here, before the
            // table is cleared, so the stored rows stay intact.
            JSONArray jsonArray = new JSONObject(str).getJSONArray("message"); // this is the array of message

            try {
                // Clearing happens once, before any save, so the table holds only what this reply
                // saves. If the delete fails, the error is ignored and saving still runs on top of
                // the existing rows.
                splash.dbHelper.getWritableDatabase().execSQL("delete from adview");
            }
            catch (Exception ex){

            }

            // An empty array saves nothing and leaves AdConfig unchanged, although the table has
            // already been emptied.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // getString throws on a missing key and turns non-string values into text, so a
                // numeric loadersec of 5 is read as "5". Fields are set in this order, so a
                // missing "console" leaves the earlier fields new and loaderSec onward old.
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

                // Called once per element, after all of that element's fields are set, so it
                // receives exactly that element's values in the same order as the assignments
                // above. With three elements and a missing key in the second, the first element is
                // saved, the second never is, and the third is not reached.
                splash.dbHelper.saveAdConfig(
                        AdConfig.admobBanner,
                        AdConfig.admobInter,
                        AdConfig.admobBanner1,
                        AdConfig.admobInter1,
                        AdConfig.admobInterVid,
                        AdConfig.admobNative,
                        AdConfig.admobReward,
                        AdConfig.fbBanner,
                        AdConfig.fbInter,
                        AdConfig.fbBanner1,
                        AdConfig.fbInter1,
                        AdConfig.fbReward,
                        AdConfig.fbNative,
                        AdConfig.fbNativeBanner,
                        AdConfig.webLink,
                        AdConfig.startApp,
                        AdConfig.isUpdate,
                        AdConfig.console,
                        AdConfig.loaderSec,
                        AdConfig.admobInter2,
                        AdConfig.admobInter3,
                        AdConfig.admobInter4,
                        AdConfig.admobBanner2,
                        AdConfig.admobBanner3,
                        AdConfig.admobBanner4,
                        AdConfig.admobNative1,
                        AdConfig.admobNative2,
                        AdConfig.admobNative3,
                        AdConfig.admobNative4,
                        AdConfig.fbInter2,
                        AdConfig.fbInter3,
                        AdConfig.fbInter4,
                        AdConfig.fbBanner2,
                        AdConfig.fbBanner3,
                        AdConfig.fbBanner4,
                        AdConfig.fbNative1,
                        AdConfig.fbNative2,
                        AdConfig.fbNative3,
                        AdConfig.fbNative4,
                        AdConfig.admobCount,
                        AdConfig.fbCount,
                        AdConfig.showAds,
                        AdConfig.admobOpen,
                        AdConfig.admobInterVid1,
                        AdConfig.admobReward1,
                        AdConfig.fbInterVid1,
                        AdConfig.fbNativeBanner1,
                        AdConfig.fbReward1,
                        AdConfig.link,
                        AdConfig.link1);
            }
        } catch (JSONException e) {
            // Reached both for a malformed reply and for a missing key partway through the loop.
            // In the latter case AdConfig can hold a mix of old and new values.
            Splash.handleConfigError(splash);

            e.printStackTrace();
        }
    }
}
