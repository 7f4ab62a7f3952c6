package app.lock.monitor;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import app.lock.widget.BannerDatabase;
import app.lock.widget.PackageDatabase;

import app.util.prefs.PrefsUtil;

import com.calrelio.application.applock.Activity.Splace_Activity;
import com.calrelio.application.applock.R;
import com.calrelio.application.applock.service.AppService1;

import java.util.Calendar;

/**
 * AppInstallReceiver monitors installed, removed applications and device boot
 *
 */
public class AppInstallReceiver extends BroadcastReceiver {
	/**
	 * Set on every broadcast. The prompt's listeners read it later to open the databases.
	 */
	public Context appContext;

	@Override
	public void onReceive(Context context, Intent intent) {

		appContext = context;
		// When the application is uninstalled
		if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")){

			Uri packageUri=intent.getData();
			// Package broadcasts carry a "package:<name>" URI, so the scheme-specific part is the
			// package name.
			String pkg =packageUri.getEncodedSchemeSpecificPart();

			// Selection of the uninstalled application's Package name in the Database
			String where = "packagename=? and flag=1";
			PackageDatabase packageDatabase = new PackageDatabase(context);
			packageDatabase.open();
			// Deleting the Uninstalled Application's Package Name From the Database
			synchronized (packageDatabase) {
				// Only rows with flag 1, the ones the user locked, are removed here. Applock below
				// is cleared for the package whatever its flag.
				packageDatabase.database.delete("getapppackage", where, new String[]{pkg});
			}
			packageDatabase.dbHelper.close();

			// Deleting the Uninstalled Application's Package Name From the APPLOCK Database
			BannerDatabase dbLockDatabase = new BannerDatabase(context);
			dbLockDatabase.open();
			dbLockDatabase.database.execSQL("delete from Applock where packagename=? ", new Object[]{pkg});
			dbLockDatabase.dbHelper.close();

		}
		// When application installed or newly downloaded
		else if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){

			// Application which is newly installed/downloaded
			Uri packageUri=intent.getData();
			String pkg =packageUri.getEncodedSchemeSpecificPart();
			ApplicationInfo ai = null;
			Drawable icon = null;
			String name = null;
			try {
				ai = context.getPackageManager().getApplicationInfo(pkg, 0);
				icon = context.getPackageManager().getApplicationIcon(ai);
				name = (String) context.getPackageManager().getApplicationLabel(ai);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// The package is gone again; there is nothing to list or offer.
				return;
			}

			// Resolves the current home launcher so that it is never added to the lockable list.
			final Intent i = new Intent("android.intent.action.MAIN");
			i.addCategory("android.intent.category.HOME");
			final ResolveInfo defaultLauncher = context.getPackageManager().resolveActivity(i,
					PackageManager.MATCH_DEFAULT_ONLY);
			final String defaultLauncherPackage = defaultLauncher.activityInfo.packageName;

			// Skip the Default Launcher Package, Do not add it in database
			if(!pkg.equals(defaultLauncherPackage)){

				// Adding the Newly Installed Application Name into Database
				BannerDatabase operation = new BannerDatabase(context);
				operation.open();

				/**
				 * Some application's name contains apostrophe(') like Tom's Diner.
				 * During insertion, while executing SQL statements having apostrophes(') as a part of data
				 * or table names causes error.
				 * In order to avoid the Error, we replace apostrophe(') with caret(^) before
				 * inserting into the database.
				 * Hence, now Tom's Diner will be -> Tom^s Diner
				 */
				String displayName = name.replaceAll("'", "^");
				// Values are bound as arguments, so the package name needs no quoting. The value
				// order must match the Applock column order.
				operation.database.execSQL("insert into Applock values(null,?,'0',?,'1');", new Object[]{pkg, displayName});
				operation.dbHelper.close();
			}

			// Package which has been installed should not be this application
			if(!pkg.equalsIgnoreCase(context.getPackageName())){
				// If User has chosen the password first time (Setup Pin)
				if(!PrefsUtil.getString(context, "pin").equals("") &&
						PrefsUtil.getInt(context,  "new_app_reminder") == 0){
					// If user has not checked the Don't ask Me Again
					// If Installed Package is not Theme Application
					String spkg = context.getResources().getString(R.string.theme_packagename);
					// The prompt needs overlay permission, which is checked only from API 23.
					// Below that, no prompt is shown.
					if(Build.VERSION.SDK_INT >= 23){
						if(Settings.canDrawOverlays(context) ){
							// Packages whose name contains the theme package string get no prompt.
							if(!pkg.contains(spkg)){

								// After the Verification of all Conditions, Display The Prompt

								Dialog dialog = new Dialog(appContext);
								// TYPE_SYSTEM_ALERT (TYPE_APPLICATION_OVERLAY from O on, as in lockServic) lets a dialog appear from a receiver context
								// that has no activity. It relies on the overlay permission
								// checked above.
								dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.dailogue_addmessage);

								ImageView img=(ImageView)dialog.findViewById(R.id.ivappicon);
								img.setImageDrawable(icon);

								TextView text=(TextView)dialog.findViewById(R.id.tvAppNmae);
								text.setText("Lock "+name+"?");

								TextView tvlater=(TextView)dialog.findViewById(R.id.tvlater);
								tvlater.setOnClickListener(new DismissDialogListener(this, dialog));

								TextView tvlok=(TextView)dialog.findViewById(R.id.tvlovck);
								// On confirm, the package is stored as locked using this
								// receiver's appContext.
								tvlok.setOnClickListener(new ConfirmLockListener(this,pkg, dialog));

								dialog.show();
							}
						}
					}


				}
			}

			// If user has enabled the app install alert
			if(PrefsUtil.getInt(context, "app_install_alert") == 1){
				// If Installed Package is not this application
				if(!pkg.equals(context.getPackageName())){

					// If this application is not in the foreground (from Android 5 the task list
					// holds only this app's own tasks, so the process importance tells)
					ActivityManager.RunningAppProcessInfo ownProcess = new ActivityManager.RunningAppProcessInfo();
					ActivityManager.getMyMemoryState(ownProcess);
					if(ownProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						// Notify that the newly installed application is protected

						String NotiMsg = "Protected by "+context.getResources().getString(R.string.app_name);
						String NotiTitle = name+" is safe";

						NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

						// Tapping the notification opens Splace_Activity with m_type "12".
						// NEW_TASK is required when starting an activity from a non-activity
						// context.
						Intent notintent = new Intent(appContext, Splace_Activity.class);
						notintent.putExtra("m_type", "12");
						notintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
								Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Notification notification;
						// FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent
						// that has the same request code 0.
						NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "CHANNEL_131")
								.setSmallIcon(R.drawable.iv_notification_icon).setContentIntent(
										PendingIntent.getActivity(appContext, 0,
												notintent, PendingIntent.FLAG_UPDATE_CURRENT))
								.setPriority(NotificationCompat.PRIORITY_MAX).setAutoCancel(true);
						notification = builder.build();

						RemoteViews contentView = new RemoteViews(appContext.getPackageName(), R.layout.appinstall_custom_notification);
						contentView.setImageViewResource(R.id.image, R.mipmap.logo);
						contentView.setTextViewText(R.id.title, NotiTitle);
						contentView.setTextViewText(R.id.text, NotiMsg);

						contentView.setTextColor(R.id.title, appContext.getResources().getColor(R.color.black));
						contentView.setTextColor(R.id.text, appContext.getResources().getColor(R.color.black));

						// The custom layout is set after build, so it replaces the content view
						// the builder produced.
						notification.contentView = contentView;

						// Lights, vibration and sound are ORed onto the defaults the builder
						// already set, keeping those bits.
						int defaults = notification.defaults;
						//Add the light functionality
						if (true) {
							defaults = defaults | Notification.DEFAULT_LIGHTS;

						}

						//Add the vibration functionality
						if (true) {
							defaults = defaults | Notification.DEFAULT_VIBRATE;

						}
						//Add the sound functionality
						if (true) {
							defaults = defaults | Notification.DEFAULT_SOUND;

						}

						notification.defaults = defaults;

						// The fixed id 12 makes a later install alert replace the previous one
						// rather than stack.
						manager.notify(12, notification);
					}
				}
			}
		}

		// When Phone is restarted
		else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			// After boot the service is started once directly. From API 19 it is also scheduled on
			// a repeating alarm.
			Intent mServiceIntent = new Intent(context, AppService1.class);
			context.startService(mServiceIntent);
			try {
				if (Build.VERSION.SDK_INT >= 19) {
					// start app lock service repeatedly
					Intent myIntent = new Intent(context, AppService1.class);
					PendingIntent pendingIntent = PendingIntent.getService(context,
							0, myIntent, 0);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(System.currentTimeMillis());

					AlarmManager alarmManager = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);
					// The first fire is now, then every 500 ms. From API 19,
					// repeating alarms are inexact, so the system may delay and batch them.
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 500, pendingIntent);

				}
			} catch (Exception e) {
			}
		}
	}
}
