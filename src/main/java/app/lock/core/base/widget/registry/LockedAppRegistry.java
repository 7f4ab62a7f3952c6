/*
 * Holds the package names of five vendor security apps in one shared instance, created on the
 * first getInstance call. AutoStartHelper reads these names by index, next to its matching
 * activity-name array.
 */
package app.lock.core.base.widget.registry;

import java.util.Arrays;
import java.util.List;

/**
 * The vendor security apps that hold an auto-start permission screen.
 */
public class LockedAppRegistry {
    public static LockedAppRegistry instance;

    public static LockedAppRegistry getInstance() {
        if (instance == null)
            instance = new LockedAppRegistry();
        return instance;
    }

    /**
     * Order matters: index i pairs with AutoStartHelper.AUTO_START_ACTIVITIES[i].
     */
    public final List<String> packageNames = Arrays.asList(
            "com.miui.securitycenter",
            "com.coloros.safecenter",
            "com.vivo.permissionmanager",
            "com.letv.android.letvsafe",
            "com.huawei.systemmanager");
}
