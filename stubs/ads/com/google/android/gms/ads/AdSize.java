// Stand-in for the Google Mobile Ads classes the app calls; it shows no ads and uses no network.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width in dp. */
    public int getWidth() {
        return width;
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }
}
