/* Working replacement, written for this project, of the floating view library that
 * ChatHeadService uses: shows one view as a draggable overlay window, with a trash
 * target at the bottom centre of the screen while dragging; dropping the view on the
 * trash tells the listener to finish. */
package floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class FloatingViewManager {

    public static class Options {
        /**
         * The shape value is accepted but never read in this stub, whereas the library uses it to
         * tell circular from rectangular floating views. Here the trash test is always a circle
         * the size of the trash.
         */
        public float shape;
        public int overMargin;
        public int floatingViewX;
        public int floatingViewY;
    }

    /** Size of the trash window, and of a floating view that measures to nothing. */
    private static final int TRASH_SIZE_DP = 64;

    private final Context mContext;
    private final FloatingViewListener mListener;
    private final WindowManager mWindowManager;
    private final int mTouchSlop;
    private final int mTrashSize;

    private int mFixedTrashIconId;
    private int mActionTrashIconId;
    private int mOverMargin;

    /** Holds the floating view in the overlay window, so that the view keeps a View parent. */
    private FrameLayout mHolder;
    private WindowManager.LayoutParams mParams;
    private int mViewWidth;
    private int mViewHeight;

    private ImageView mTrashView;
    private boolean mTrashAdded;

    private float mDownRawX;
    private float mDownRawY;
    private int mDownX;
    private int mDownY;
    private boolean mDragging;

    public FloatingViewManager(Context context, FloatingViewListener listener) {
        mContext = context;
        mListener = listener;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrashSize = (int) (TRASH_SIZE_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setFixedTrashIconImage(int resId) {
        mFixedTrashIconId = resId;
    }

    public void setActionTrashIconImage(int resId) {
        mActionTrashIconId = resId;
    }

    public void addViewToWindow(View view, Options options) {
        mOverMargin = options.overMargin;

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mViewWidth = view.getMeasuredWidth() > 0 ? view.getMeasuredWidth() : mTrashSize;
        mViewHeight = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : mTrashSize;

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mParams = newParams(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.x = clamp(options.floatingViewX, 0, metrics.widthPixels - mViewWidth);
        mParams.y = clamp(options.floatingViewY, 0, metrics.heightPixels - mViewHeight);

        // The holder takes every touch: a drag moves the window, a tap clicks the view.
        mHolder = new FrameLayout(mContext) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                return handleTouch(event);
            }
        };
        mHolder.addView(view);
        mWindowManager.addView(mHolder, mParams);
    }

    public void removeAllViewToWindow() {
        hideTrash();
        if (mHolder != null) {
            mWindowManager.removeView(mHolder);
            mHolder = null;
        }
    }

    /**
     * Whether a floating view whose window's top-left corner is at (x, y) is over the
     * trash: its centre is closer than the trash size to the trash's centre.
     */
    private boolean isOverTrash(int x, int y) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int trashCenterX = metrics.widthPixels / 2;
        int trashCenterY = metrics.heightPixels - mOverMargin - mTrashSize / 2;
        int dx = x + mViewWidth / 2 - trashCenterX;
        int dy = y + mViewHeight / 2 - trashCenterY;
        return dx * dx + dy * dy < mTrashSize * mTrashSize;
    }

    private boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = mParams.x;
                mDownY = mParams.y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - mDownRawX);
                int dy = (int) (event.getRawY() - mDownRawY);
                if (!mDragging && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    mDragging = true;
                    showTrash();
                }
                if (mDragging) {
                    mParams.x = mDownX + dx;
                    mParams.y = mDownY + dy;
                    mWindowManager.updateViewLayout(mHolder, mParams);
                    mTrashView.setImageResource(isOverTrash(mParams.x, mParams.y)
                            ? mActionTrashIconId : mFixedTrashIconId);
                }
                break;
            // On release the window stays exactly where it was dropped. The library by default
            // moves the floating view to the nearer screen edge after a drag, which this stub
            // never does.
            case MotionEvent.ACTION_UP:
                boolean finishing = false;
                if (mDragging) {
                    finishing = isOverTrash(mParams.x, mParams.y);
                } else {
                    mHolder.getChildAt(0).performClick();
                }
                mDragging = false;
                mListener.onTouchFinished(finishing, mParams.x, mParams.y);
                hideTrash();
                if (finishing) {
                    mListener.onFinishFloatingView();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                hideTrash();
                break;
        }
        return true;
    }

    private void showTrash() {
        if (mTrashView == null) {
            mTrashView = new ImageView(mContext);
            mTrashView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        mTrashView.setImageResource(mFixedTrashIconId);
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = newParams(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        params.width = mTrashSize;
        params.height = mTrashSize;
        params.x = (metrics.widthPixels - mTrashSize) / 2;
        params.y = metrics.heightPixels - mOverMargin - mTrashSize;
        mWindowManager.addView(mTrashView, params);
        mTrashAdded = true;
    }

    private void hideTrash() {
        if (mTrashAdded) {
            mWindowManager.removeView(mTrashView);
            mTrashAdded = false;
        }
    }

    @SuppressWarnings("deprecation")
    private static WindowManager.LayoutParams newParams(int flags) {
        int type = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, flags, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, Math.max(min, max)));
    }
}
