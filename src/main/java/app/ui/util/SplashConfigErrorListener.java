package app.ui.util;

import android.util.Log;

import c.b.b.t;

import com.TorveNo.BackgroundRemover.Splash;

/**
 * Network failures share the static handler used for parse errors, so both are treated alike.
 */
public class SplashConfigErrorListener implements c.b.b.p.a_2 {

    public final Splash splash;

    public SplashConfigErrorListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void a(t volleyError) {
        Splash.handleConfigError(splash);

        Log.d("Error=", String.valueOf(volleyError));
    }
}
