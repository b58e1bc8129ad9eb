/*
 * Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), written for this
 * project: no registry here serves it. Only what the app's callers use.
 */
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator hands its page events on to. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
