package app.lock.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.prefs.PrefsUtil;

import com.calrelio.application.applock.service.AppService1;

/**
 * Starts monitoring when the screen turns on and stops it when the screen turns off. API 22 uses
 * LockMonitorService; every other level uses AppService1.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
	/**
	 * Receiver to check whether screen off or on
	 * when user press Powerbutton off or on
	 */
	@Override
    public void onReceive(Context context, Intent intent)
    {
        if (!intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
        {
        	if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
				// The restart is skipped when valid_edapplock is 1.
				if (PrefsUtil.getIntValue(context, "valid_edapplock") != 1) {
				// Start the lock service again when the screen turns on
				if (android.os.Build.VERSION.SDK_INT == 22) {
					Intent i = new Intent(context, LockMonitorService.class);
					// "START" is the action LockMonitorService checks before creating its polling
					// timer.
					i.putExtra("action", "START");
					context.startService(i);
				}else{
					Intent i = new Intent(context, AppService1.class);
					context.startService(i);
				}
				}
        	}
        }
        else
        {
			// Stop the lock service when the screen turns off
			if (android.os.Build.VERSION.SDK_INT == 22) {
				context.stopService(new Intent(context, LockMonitorService.class));
			}else{
				Intent i= new Intent(context, AppService1.class);
				context.stopService(i);
			}
        }
    }
}
