package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner sizes (an ad service, not rebuilt). Sizes are in dp;
 * -1 means the full width and -2 a height chosen by the screen.
 */
public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
