package app.ui.util;

import android.util.Log;

import c.b.b.t;

import com.TorveNo.BackgroundRemover.Splash;

/**
 * Network failures take the same instance path as parse failures in SplashConfigLoader.
 */
public class SplashLoadErrorListener implements c.b.b.p.a_2 {

    public final Splash splash;

    public SplashLoadErrorListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void a(t volleyError) {
        splash.onConfigError();
        Log.d("Error=", String.valueOf(volleyError));
    }
}
