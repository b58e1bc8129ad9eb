/*
 * Callback contract for objects that react to a back-press event.
 */
package tw.net.galtedor.v10.listener;

public interface OnBackPressedListener {

    void onBackPressed();
}
