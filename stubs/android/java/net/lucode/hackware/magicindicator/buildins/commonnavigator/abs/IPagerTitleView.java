/*
 * Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), written for this
 * project: no registry here serves it. Only what the app's callers use.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** One title slot of a CommonNavigator; it is told when its page is selected or left. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
