package app.lock.widget.autostart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.lock.core.base.widget.registry.LockedAppRegistry;

/**
 * Opens the auto-start settings screen of the installed vendor security app.
 */
public class AutoStartHelper {
    public static AutoStartHelper instance;

    public static AutoStartHelper getInstance() {
        if (instance == null)
            instance = new AutoStartHelper();
        return instance;
    }

    // The auto-start screen of each vendor app, in LockedAppRegistry.packageNames order
    public static final String[] AUTO_START_ACTIVITIES = {
            "com.miui.permcenter.autostart.AutoStartManagementActivity",
            "com.coloros.safecenter.permission.startup.StartupAppListActivity",
            "com.vivo.permissionmanager.activity.BgStartUpManagerActivity",
            "com.letv.android.letvsafe.AutobootManageActivity",
            "com.huawei.systemmanager.optimize.process.ProtectActivity"};

    /**
     * Returns true when a vendor's auto-start screen was opened, false when none could be.
     */
    public boolean requestAutoStartPermission(Context context) {
        PackageManager pm = context.getPackageManager();
        for (int i = 0; i < AUTO_START_ACTIVITIES.length; i++) {
            String packageName = LockedAppRegistry.getInstance().packageNames.get(i);
            try {
                pm.getApplicationInfo(packageName, 0);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, AUTO_START_ACTIVITIES[i]));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                // not installed, or no such screen: try the next vendor
            }
        }
        return false;
    }
}
