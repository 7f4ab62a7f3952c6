package app.lock.screen.pin;

import com.calrelio.application.applock.lockServic;

import java.util.TimerTask;

/**
 * lockServic's timer task. The app in front is covered when it is ticked in the lock list ("Lock"
 * under its package name) and not unlocked (its "<package>pattern" flag is not false).
 */
public class LockCheckTask extends TimerTask {

    public final lockServic service;

    public LockCheckTask(lockServic service) {
        this.service = service;
    }

    @Override
    public void run() {
        String packageName = service.getForegroundPackage();
        if (service.prefs.getString(packageName, packageName).equals("Lock")
                && service.prefs.getBoolean(packageName + "pattern", true)) {
            service.lockedPackage = packageName;
            // Returns once the home screen is back in front; the app is then armed again, so it is
            // locked the next time it comes to the front.
            service.showLockScreen(packageName);
            service.prefsEditor.putBoolean(packageName + "pattern", true);
            service.prefsEditor.commit();
        }
    }
}
