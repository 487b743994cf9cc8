// Stand-in for the Google Mobile Ads classes the app calls; it shows no ads and uses no network.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
