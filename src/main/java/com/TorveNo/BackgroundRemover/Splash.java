/*
 * Startup activity that starts two independent things. One is a Volley request for the ad config,
 * whose results go to SplashConfigSuccessListener and SplashConfigErrorListener. The other is a
 * task posted on the main looper after LAUNCH_DELAY_MS. The delay isn't tied to the request, so
 * the launch task runs after 2000 ms whether or not the config has arrived. On error,
 * onConfigError fills AdConfig's static fields from the newest row of the adview table, which
 * AdConfigDbHelper creates and saveAdConfig appends to.
 */
package com.TorveNo.BackgroundRemover;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.util.SplashConfigErrorListener;
import app.ui.util.SplashConfigSuccessListener;
import app.ui.util.SplashLaunchTask;
import app.ui.util.ads.AdConfig;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Fetches the ad config (saved to the adview table, or loaded from its last row when the fetch
 * fails) while the app name shows, then opens StartActivity.
 */
public class Splash extends AppCompatActivity {

    public static final long LAUNCH_DELAY_MS = 2000;

    /**
     * Created in onCreate before the request is sent, so the listeners and onConfigError can use
     * it.
     */
    public AdConfigDbHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        dbHelper = new AdConfigDbHelper(this);
        // The URL comes from the ad_config_url string resource. A StringRequest built without a
        // method uses GET.
        Volley.newRequestQueue(this).add(new StringRequest(getString(R.string.ad_config_url),
                new SplashConfigSuccessListener(this), new SplashConfigErrorListener(this)));
        new Handler(Looper.getMainLooper()).postDelayed(new SplashLaunchTask(this), LAUNCH_DELAY_MS);
    }

    /**
     * Static entry point that only forwards to the instance's onConfigError.
     */
    public static void handleConfigError(Splash splash) {
        splash.onConfigError();
    }

    public void onConfigError() {
        // Reads only the newest row (id descending, limit 1). The columns are requested in COLUMNS
        // order, so cursor index i is COLUMNS[i], and the assignments below must follow that
        // order.
        Cursor cursor = dbHelper.getReadableDatabase().query("adview", AdConfigDbHelper.COLUMNS, null, null, null, null, "id DESC", "1");
        // With no saved row, AdConfig keeps whatever values it already had.
        if (cursor.moveToFirst()) {
            AdConfig.admobBanner = cursor.getString(0);
            AdConfig.admobInter = cursor.getString(1);
            AdConfig.admobBanner1 = cursor.getString(2);
            AdConfig.admobInter1 = cursor.getString(3);
            AdConfig.admobInterVid = cursor.getString(4);
            AdConfig.admobNative = cursor.getString(5);
            AdConfig.admobReward = cursor.getString(6);
            AdConfig.fbBanner = cursor.getString(7);
            AdConfig.fbInter = cursor.getString(8);
            AdConfig.fbBanner1 = cursor.getString(9);
            AdConfig.fbInter1 = cursor.getString(10);
            AdConfig.fbReward = cursor.getString(11);
            AdConfig.fbNative = cursor.getString(12);
            AdConfig.fbNativeBanner = cursor.getString(13);
            AdConfig.webLink = cursor.getString(14);
            AdConfig.startApp = cursor.getString(15);
            AdConfig.isUpdate = cursor.getString(16);
            AdConfig.console = cursor.getString(17);
            AdConfig.loaderSec = cursor.getString(18);
            AdConfig.admobInter2 = cursor.getString(19);
            AdConfig.admobInter3 = cursor.getString(20);
            AdConfig.admobInter4 = cursor.getString(21);
            AdConfig.admobBanner2 = cursor.getString(22);
            AdConfig.admobBanner3 = cursor.getString(23);
            AdConfig.admobBanner4 = cursor.getString(24);
            AdConfig.admobNative1 = cursor.getString(25);
            AdConfig.admobNative2 = cursor.getString(26);
            AdConfig.admobNative3 = cursor.getString(27);
            AdConfig.admobNative4 = cursor.getString(28);
            AdConfig.fbInter2 = cursor.getString(29);
            AdConfig.fbInter3 = cursor.getString(30);
            AdConfig.fbInter4 = cursor.getString(31);
            AdConfig.fbBanner2 = cursor.getString(32);
            AdConfig.fbBanner3 = cursor.getString(33);
            AdConfig.fbBanner4 = cursor.getString(34);
            AdConfig.fbNative1 = cursor.getString(35);
            AdConfig.fbNative2 = cursor.getString(36);
            AdConfig.fbNative3 = cursor.getString(37);
            AdConfig.fbNative4 = cursor.getString(38);
            AdConfig.admobCount = cursor.getString(39);
            AdConfig.fbCount = cursor.getString(40);
            AdConfig.showAds = cursor.getString(41);
            AdConfig.admobOpen = cursor.getString(42);
            AdConfig.admobInterVid1 = cursor.getString(43);
            AdConfig.admobReward1 = cursor.getString(44);
            AdConfig.fbInterVid1 = cursor.getString(45);
            AdConfig.fbNativeBanner1 = cursor.getString(46);
            AdConfig.fbReward1 = cursor.getString(47);
            AdConfig.link = cursor.getString(48);
            AdConfig.link1 = cursor.getString(49);
        }
        // The cursor is closed on both paths, after all reads.
        cursor.close();
    }

    /**
     * One row per config element; the columns follow the AdConfig fields, in their order.
     */
    public static class AdConfigDbHelper extends SQLiteOpenHelper {

        /**
         * 50 column names. Index i matches both cursor.getString(i) in onConfigError and values[i]
         * in saveAdConfig, so a new field must go into all three places at the same index.
         */
        public static final String[] COLUMNS = {
            "admob_banner", "admob_inter", "admob_banner1", "admob_inter1", "admob_intervid",
            "admob_native", "admob_reward", "fb_banner", "fb_inter", "fb_banner1",
            "fb_inter1", "fb_reward", "fb_native", "fb_nativebanner", "web_link",
            "startapp", "isupdate", "console", "loadersec", "admob_inter2",
            "admob_inter3", "admob_inter4", "admob_banner2", "admob_banner3", "admob_banner4",
            "admob_native1", "admob_native2", "admob_native3", "admob_native4", "fb_inter2",
            "fb_inter3", "fb_inter4", "fb_banner2", "fb_banner3", "fb_banner4",
            "fb_native1", "fb_native2", "fb_native3", "fb_native4", "admob_count",
            "fb_count", "show_ads", "admob_open", "admob_intervid1", "admob_reward1",
            "fb_intervid1", "fb_nativebanner1", "fb_reward1", "link", "link1"
        };

        public AdConfigDbHelper(Context context) {
            // Database file adconfig.db at schema version 1; raising the version runs onUpgrade.
            super(context, "adconfig.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs when the database is first opened and has no schema yet. The autoincrement id
            // orders the rows, so the newest sorts first by id.
            StringBuilder sql = new StringBuilder("create table adview (id integer primary key autoincrement");
            for (String column : COLUMNS) {
                sql.append(", ").append(column).append(" text");
            }
            // Every column is text, including counts and flags.
            db.execSQL(sql.append(")").toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the table and every saved row, then recreates it empty.
            db.execSQL("drop table if exists adview");
            onCreate(db);
        }

        // Takes the 50 values in AdConfig field order.
        public void saveAdConfig(String... values) {
            ContentValues row = new ContentValues();
            // Fewer than 50 values throws ArrayIndexOutOfBoundsException before anything is
            // written; extra values are ignored.
            for (int i = 0; i < COLUMNS.length; i++) {
                row.put(COLUMNS[i], values[i]);
            }
            // Each call appends a new row. Older rows stay, and reads use only the newest.
            getWritableDatabase().insert("adview", null, row);
        }
    }
}
