/*
 * Runnable that opens StartActivity from the splash and then finishes the splash.
 */
package app.ui.util;

import android.content.Intent;

import com.TorveNo.BackgroundRemover.Splash;
import com.TorveNo.BackgroundRemover.StartActivity;

public class SplashLaunchTask implements Runnable {

    public final Splash splash;

    public SplashLaunchTask(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.startActivity(new Intent(splash, StartActivity.class));
        // Finishing removes the splash from the back stack, so pressing Back in StartActivity does
        // not return to it.
        splash.finish();
    }
}
