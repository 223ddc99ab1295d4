/* Working replacement, written for this project, of the floating view library that
 * ChatHeadService uses: the callbacks FloatingViewManager sends to its owner. */
package floatingview;

public interface FloatingViewListener {

    /** The floating view was dropped on the trash. */
    void onFinishFloatingView();

    /** A touch on the floating view ended; x and y are the window's final position. */
    void onTouchFinished(boolean isFinishing, int x, int y);
}
