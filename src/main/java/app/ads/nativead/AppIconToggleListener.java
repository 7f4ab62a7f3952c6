/*
 * Shows or hides the app's launcher entry, driven by the selected state of AppIconHideActivity's
 * hideSwitch. A selected switch means the icon is visible: the click opens a confirmation dialog,
 * and confirming disables the Splace_Activity component, stores "ishide" as true and calls
 * restartPackage on each home-screen package. An unselected switch means the icon is hidden: the
 * click re-enables the component and stores "ishide" as false at once, with no dialog. The
 * switch's selected flag, its image and the stored preference are always changed together.
 */
package app.ads.nativead;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.lock.widget.RateUsHelper;

import com.calrelio.application.applock.Activity.AppIconHideActivity;
import com.calrelio.application.applock.R;

import java.util.List;

public class AppIconToggleListener implements View.OnClickListener {
    public final AppIconHideActivity activity;
    public  AppIconToggleListener(AppIconHideActivity hideActivity){
        this.activity=hideActivity;
    }
    @Override
    public void onClick(View view) {
        // Selected means the icon is visible, so this branch asks before hiding it; the return at
        // its end keeps the show-icon code below from running.
        if (this.activity.hideSwitch.isSelected()) {
            final Dialog dialog = new Dialog(this.activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.delete_dialog);
            ImageView imageView_yes = (ImageView) dialog.findViewById(R.id.lout_rate_us);
            ImageView imageView_no = (ImageView) dialog.findViewById(R.id.lout_exit);
            ((TextView) dialog.findViewById(R.id.main)).setText("This will hide " + this.activity.getResources().getString(R.string.app_name) + " icon from launcher screen. And you can start app by dialing *#*#0000#*#*  from dial pad. Are you sure you want to hide app icon?");
            imageView_yes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    new RateUsHelper(activity).showRateDialogIfDue();
                    // Selection is cleared here, so the next click takes the show-icon branch.
                    activity.hideSwitch.setSelected(false);
                    activity.hideSwitch.setImageResource(R.drawable.checkbox_checked);
                    activity.savePreference("ishide", true);
                    PackageManager pack = activity.getPackageManager();
                    // The component name is the package name plus ".Activity.Splace_Activity";
                    // DONT_KILL_APP keeps the running process alive while the component is
                    // disabled.
                    pack.setComponentEnabledSetting(new ComponentName(activity.getPackageName(), activity.getPackageName() + ".Activity.Splace_Activity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    pack.clearPackagePreferredActivities(activity.getPackageName());
                    ActivityManager activityManager = (ActivityManager) activity.getSystemService("activity");
                    PackageManager packMan = activity.getPackageManager();
                    Intent homeIntent = new Intent("android.intent.action.MAIN", null);
                    homeIntent.addCategory("android.intent.category.HOME");
                    // Lists every activity that resolves the MAIN/HOME intent, that is, the
                    // installed home-screen apps.
                    List<ResolveInfo> resolveInfoList = packMan.queryIntentActivities(homeIntent, 0);
                    int i = 0;
                    // i advances only after a successful call; the first exception logs its trace
                    // and returns from the click handler, so dialog.dismiss() below is skipped and
                    // the dialog stays open.
                    while (i < resolveInfoList.size()) {
                        try {
                            activityManager.restartPackage(resolveInfoList.get(i).activityInfo.packageName);
                            ++i;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    dialog.dismiss();
                }
            });
            imageView_no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }
        // The icon is hidden: show it again at once, marking the switch selected so the next click
        // goes through the confirmation dialog.
        this.activity.hideSwitch.setSelected(true);
        this.activity.hideSwitch.setImageResource(R.drawable.checkbox_unchecked);
        this.activity.savePreference("ishide", false);
        this.activity.getPackageManager().setComponentEnabledSetting(new ComponentName(this.activity.getPackageName(), this.activity.getPackageName() + ".Activity.Splace_Activity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
