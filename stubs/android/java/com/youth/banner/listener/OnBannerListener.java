/*
 * Stand-in for the Banner library (com.youth.banner), written for this project: no registry here
 * serves it. Only what the app's callers use.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** A click on the page showing element {@code position} of the list given to setImages. */
    void OnBannerClick(int position);
}
