/*
 * Sorts ResolveInfo entries by their labels, loaded through the PackageManager given at
 * construction; the app list loader uses it to order launcher activities.
 */
package app.melvotix;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

public class AppLabelComparator implements Comparator<ResolveInfo> {
        public final PackageManager packageManager;

        public AppLabelComparator(AppListFragment fragment, PackageManager pm){
            packageManager = pm;
        }

        @Override
        public int compare(ResolveInfo lhs, ResolveInfo rhs) {
            // This is plain String.compareTo, so the order is case-sensitive: "Zoom" sorts before
            // "apps".
            return lhs.loadLabel(packageManager).toString()
                    .compareTo(rhs.loadLabel(packageManager).toString());
        }
    }
