/*
 * Callback for ScrollViewExt scroll changes, giving the new and previous x and y offsets.
 */
package almetor.ir.bvasete.custom.controlers;

public interface ScrollViewListener {
    void onScrollChanged(ScrollViewExt scrollView,
                         int x, int y, int oldx, int oldy);
}
