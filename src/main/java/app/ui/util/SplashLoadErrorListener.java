/*
 * Volley error listener that reports a failed request to splash.onConfigError and then logs the
 * error.
 */
package app.ui.util;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.TorveNo.BackgroundRemover.Splash;

public class SplashLoadErrorListener implements Response.ErrorListener {

    public final Splash splash;

    public SplashLoadErrorListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Recovery runs before the log call, so the log appears only if onConfigError returns
        // normally.
        splash.onConfigError();
        Log.d("Error=", String.valueOf(volleyError));
    }
}
