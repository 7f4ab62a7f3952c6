/*
 * Serializable holder for an app's display label, icon and package name.
 */
package app.lock.widget;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfo implements Serializable {
    public String label;
    public Drawable icon = null;
    public String packageName;
}
