// Stand-in for the Facebook Audience Network ad SDK: it never serves an ad (see README). Only the members the app calls.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
