// Stand-in for the Google Mobile Ads ad SDK: it never serves an ad (see README). Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain, empty view usable in layouts. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No listener is ever set on a banner here, so there is no one to tell of the missing fill. */
    public void loadAd(AdRequest request) {
    }
}
