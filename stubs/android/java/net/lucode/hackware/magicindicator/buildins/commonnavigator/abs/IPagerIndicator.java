/*
 * Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), written for this
 * project: no registry here serves it. Only what the app's callers use.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/** Draws the current position over the title slots of a CommonNavigator. */
public interface IPagerIndicator {
    /** The bounds of each title slot, in the navigator's coordinates, after each layout. */
    void onSlotsLaidOut(List<Rect> slots);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
