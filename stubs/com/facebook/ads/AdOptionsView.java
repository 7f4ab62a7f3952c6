// Stand-in for the Facebook Audience Network ad SDK: it never serves an ad (see README). Only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
