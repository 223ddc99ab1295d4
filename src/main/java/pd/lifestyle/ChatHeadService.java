/*
 * Keeps a draggable floating icon over the screen from a service and opens the Text_Styler
 * activity when the icon is tapped. onStartCommand builds the icon and its FloatingViewManager
 * once, placing it at the last position saved in shared preferences. onTouchFinished saves that
 * position under "CurrentX" and "CurrentY". When the manager reports the floating view finished,
 * the service stops itself, which removes the views in onDestroy, and posts a notification that
 * leads back to Text_Styler.
 */
package pd.lifestyle;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.obdalio.twittertextstyle.Notifier;
import com.obdalio.twittertextstyle.R;
import com.obdalio.twittertextstyle.Text_Styler;

import floatingview.FloatingViewListener;
import floatingview.FloatingViewManager;

import java.lang.ref.WeakReference;

import obdalio.popup.PToast;
import obdalio.preference.PSharedPreference;

/**
 * A service that displays a floating chat head.
 */
public class ChatHeadService extends Service implements FloatingViewListener {

    ImageView iconView;
    private FloatingViewManager mFloatingViewManager;
    private IBinder mChatHeadServiceBinder;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A non-null manager means the icon is already shown, so repeated start requests return
        // early and never add a second icon.
        if (mFloatingViewManager != null) {
            return START_STICKY;
        }

        // The display density is used only to turn the 16 dp over-margin into pixels; at density
        // 2.0 this gives 32 px.
        final DisplayMetrics metrics = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // The binder is created only on the first start, so an onBind before any start command
        // returns null.
        mChatHeadServiceBinder = new ChatHeadServiceBinder(this);

        // add a floating chat head to this screen.
        iconView = (ImageView) LayoutInflater.from(this).inflate(R.layout.widget_chathead, null, false);
        final Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeinsquarein);
        iconView.startAnimation(fadeIn);
        iconView.setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                Intent it = new Intent(getApplicationContext(), Text_Styler.class);
                // The activity is started from a service context rather than an activity, which
                // requires a new task.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ChatHeadService.this.startActivity(it);
                 }
        });

        mFloatingViewManager = new FloatingViewManager(this, this);
        mFloatingViewManager.setFixedTrashIconImage(R.drawable.ic_trash_fixed);
        mFloatingViewManager.setActionTrashIconImage(R.drawable.ic_trash_action);

        final FloatingViewManager.Options options = new FloatingViewManager.Options();
        options.shape = 1.0F;
        options.overMargin = (int) (16 * metrics.density);
        // The defaults of 5000 for Y and 0 for X apply only until a touch has stored a position.
        options.floatingViewY = PSharedPreference.getInteger(this.getApplicationContext(), "CurrentY", 5000);
        options.floatingViewX = PSharedPreference.getInteger(this.getApplicationContext(), "CurrentX", 0);
        mFloatingViewManager.addViewToWindow(iconView, options);
        return START_REDELIVER_INTENT;
    }


    @Override
    public void onDestroy() {
        removeChatHead();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        PToast.showT(getApplicationContext(), "onBind");
        return mChatHeadServiceBinder;
    }

    @Override
    public void onFinishFloatingView() {
        // stopSelf leads to onDestroy, which detaches the icon, and the notification posted next
        // gives the user a way back to the styler.
        stopSelf();
        Log.e("Finish", "Finishing Activity");
        showNotification();
    }

    @Override
    public void onTouchFinished(boolean isFinishing, int x, int y) {
        // The position is saved at the end of every touch, whether or not the view is finishing.
        PSharedPreference.setInteger(getApplicationContext(), "CurrentY", y);
        PSharedPreference.setInteger(getApplicationContext(), "CurrentX", x);
    }

    protected void showNotification() {
        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.bubble_hidden_notif);
        contentView.setImageViewResource(R.id.image, R.drawable.wts_notification_icon);
        Intent it = new Intent(getApplicationContext(), Text_Styler.class);
        Notifier.createNotificationwithRemoteViewLayout(getApplicationContext(), it, contentView,
                R.drawable.wts_notification_icon, true,
                "My_Channel", "Title", "Desc", 23588);
    }

    private void removeChatHead() {
        // The null check lets this run more than once without error. Clearing the field lets a
        // later start command build the icon again.
        if (mFloatingViewManager != null) {
            mFloatingViewManager.removeAllViewToWindow();
            mFloatingViewManager = null;
            Log.e("Chat Head", "Clear");
        }
    }

    public static class ChatHeadServiceBinder extends Binder {

        /**
         * The reference is weak, so getService can return null once the service object has been
         * collected.
         */
        private final WeakReference<ChatHeadService> mService;

        ChatHeadServiceBinder(final ChatHeadService service) {
            mService = new WeakReference<>(service);
        }

        public ChatHeadService getService() {
            return mService.get();
        }
    }

}
