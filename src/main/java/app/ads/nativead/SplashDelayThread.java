/*
 * Background thread that waits 3500 ms and then calls Splace_Activity.launchNextScreen on this
 * thread; the finally block makes that call happen even if the sleep is interrupted.
 */
package app.ads.nativead;

import com.calrelio.application.applock.Activity.Splace_Activity;

public class SplashDelayThread extends Thread {
    public final Splace_Activity splashActivity;

    public SplashDelayThread(Splace_Activity activity){
        this.splashActivity=activity;
    }
    public void run() {
        try {
            sleep(3500);
        } catch (Exception exception) {
        } finally {
            this.splashActivity.launchNextScreen();
        }
    }
}
