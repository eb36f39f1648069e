/*
 * Volley error listener for the splash config request that hands the failure to
 * Splash.handleConfigError and then logs the error.
 */
package app.ui.util;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.TorveNo.BackgroundRemover.Splash;

public class SplashConfigErrorListener implements Response.ErrorListener {

    public final Splash splash;

    public SplashConfigErrorListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The handler runs before logging, so if it throws, the log line is never written.
        Splash.handleConfigError(splash);

        Log.d("Error=", String.valueOf(volleyError));
    }
}
