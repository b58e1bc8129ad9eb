/*
 * Stand-in for the Banner library (com.youth.banner), written for this project: no registry here
 * serves it. Only what the app's callers use.
 */
package com.youth.banner;

public final class BannerConfig {
    /** Banner style without a page indicator, the only style the app uses. */
    public static final int NOT_INDICATOR = 0;

    private BannerConfig() {
    }
}
