// Stand-in for the Facebook Audience Network ad SDK: it never serves an ad (see README). Only the members the app calls.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
