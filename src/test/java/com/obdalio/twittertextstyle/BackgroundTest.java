/*
 * Robolectric tests cover the chat-head service, Service_Activity, the GetProcessName
 * accessibility watcher and the boot broadcast. Each test sets the WTS, SMARTSTYLE and BUBBLE
 * preferences, drives a component, and then checks the services started and stopped, the notice
 * under NOTICE, the saved bubble coordinates and the scheduled alarms. started and stopped each
 * consume the next recorded service intent, so the order of their calls matters.
 */
package com.obdalio.twittertextstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import java.util.List;
import obdalio.preference.PSharedPreference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import pd.lifestyle.ChatHeadService;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * The notification id under which the app's notice is posted and looked up here.
     */
    static final int NOTICE = 23588;

    Application app;
    NotificationManager notifications;

    @Before
    public void setUp() {
        // No ads service here: its requests fail at once.
        System.setProperty("ads.service", "http://127.0.0.1:1");
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // ACTNAME is static and outlives each test, so it is reset to a known value first. Tests
        // check that it stays "pd" when a window is ignored.
        GetProcessName.ACTNAME = "pd";
    }

    static void idle() {
        // Runs every task queued on the main looper, so posted work and broadcasts finish before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void set(String key, boolean value) {
        PSharedPreference.setBoolean(app, key, value);
    }

    Notification notice() {
        return shadowOf(notifications).getNotification(NOTICE);
    }

    void post() {
        // Posts a notice under NOTICE on channel "c" so a test can see the code under test cancel
        // it.
        notifications.notify(NOTICE, new Notification.Builder(app, "c").setSmallIcon(R.drawable.wts_notification_icon).build());
    }

    // ---- chat head ----

    static List<View> windows(ChatHeadService service) {
        WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // Robolectric's window manager shadow records each added view, which is how the bubble's
        // overlay window is found.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    static WindowManager.LayoutParams place(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    static void touch(View view, int action, int x, int y) {
        // Down time, event time and meta state are all 0; x and y are the raw coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void drag(View view, int fromX, int fromY, int toX, int toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    static ServiceController<ChatHeadService> chatHead() {
        // Creates the service and delivers one start command with flags 0 and start id 1.
        return Robolectric.buildService(ChatHeadService.class).create().startCommand(0, 1);
    }

    @Test
    public void chatHeadShowsAtTheSavedPlaceAndATapOpensTheStyler() {
        PSharedPreference.setInteger(app, "CurrentX", 20);
        PSharedPreference.setInteger(app, "CurrentY", 100);
        ServiceController<ChatHeadService> controller = chatHead();
        ChatHeadService service = controller.get();
        List<View> views = windows(service);
        assertEquals(1, views.size());
        View bubble = views.get(0);
        // The overlay's layout params carry the saved CurrentX and CurrentY, so the service places
        // the bubble from them.
        assertEquals(20, place(bubble).x);
        assertEquals(100, place(bubble).y);
        // Frames ran the bubble's fade-in to its end, which lets go of it.
        assertNull(((ViewGroup) bubble).getChildAt(0).getAnimation());

        // A down and an up at the same point, with no move between, acts as a tap.
        touch(bubble, MotionEvent.ACTION_DOWN, 40, 120);
        touch(bubble, MotionEvent.ACTION_UP, 40, 120);
        Intent styler = shadowOf(app).getNextStartedActivity();
        assertEquals(Text_Styler.class.getName(), styler.getComponent().getClassName());
        // The styler is started from a service context, which needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((styler.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A second start command must not add a second bubble window.
        controller.startCommand(0, 2);
        assertEquals(1, windows(service).size());
    }

    @Test
    public void dragSavesTheBubblesPlaceAndADropOnTheTrashClosesIt() {
        ServiceController<ChatHeadService> controller = chatHead();
        ChatHeadService service = controller.get();
        View bubble = windows(service).get(0);

        // Away from the trash: moved and saved, not closed.
        drag(bubble, 10, 420, 202, 404);
        assertEquals(390, PSharedPreference.getInteger(app, "CurrentY", 0));
        // X moved by the drag's x delta, 202 - 10 = 192, from a start of 0.
        assertEquals(192, PSharedPreference.getInteger(app, "CurrentX", 0));
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertNull(notice());

        // On the trash.
        drag(bubble, 202, 404, 138, 404);
        // X again follows the drag's delta: 192 + (138 - 202) = 128.
        assertEquals(128, PSharedPreference.getInteger(app, "CurrentX", 0));
        // A drop on the trash makes the service stop itself rather than be stopped from outside.
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Closing posts the notice with the bubble_hidden_notif custom layout.
        assertEquals(R.layout.bubble_hidden_notif, notice().contentView.getLayoutId());
    }

    // ---- Service_Activity ----

    @Test
    public void serviceActivityStartsTheChatHeadCancelsTheNoticeAndFinishes() {
        // The notice is posted first so the activity can be seen to cancel it.
        post();
        Service_Activity activity = Robolectric.buildActivity(Service_Activity.class).setup().get();
        // setup runs create through resume, so the start, the cancel and the finish all happen on
        // launch.
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(notice());
        assertTrue(activity.isFinishing());
    }

    // ---- accessibility ----

    GetProcessName watcher;

    /**
     * Lazily builds one watcher per test and feeds it a window-change event from pkg, with the
     * class name pkg plus ".Main".
     */
    void window(String pkg) {
        if (watcher == null) {
            watcher = Robolectric.buildService(GetProcessName.class).create().get();
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(pkg + ".Main");
        watcher.onAccessibilityEvent(event);
    }

    static String started() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Each call takes the next recorded start, so a later call returns only a later start, or
        // null.
        return started == null ? null : started.getComponent().getClassName();
    }

    static String stopped() {
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        return stopped == null ? null : stopped.getComponent().getClassName();
    }

    @Test
    public void smartStyleStartsTheChatHeadOverTwitterAndStopsItElsewhere() {
        set("WTS", true);
        set("SMARTSTYLE", true);
        post();
        window("com.twitter.android");
        // The watcher records the window in short component form: the package, then "/.Main".
        assertEquals("com.twitter.android/.Main", GetProcessName.ACTNAME);
        assertEquals(ChatHeadService.class.getName(), started());
        // Nothing is stopped yet, because this is the first window seen.
        assertNull(stopped());

        window("com.example.notes");
        // A window from another package stops the chat head, and started() is null, so nothing
        // restarts it.
        assertEquals(ChatHeadService.class.getName(), stopped());
        assertNull(started());
        // The notice posted at the start has been cancelled by now.
        assertNull(notice());
    }

    @Test
    public void windowsCountOnlyWithWtsAndSmartStyleAndBubbleOffUsesTheNotice() {
        // WTS alone, then SMARTSTYLE alone: ignored.
        set("WTS", true);
        window("com.twitter.android");
        set("WTS", false);
        set("SMARTSTYLE", true);
        window("com.twitter.android");
        // Neither window was recorded, so ACTNAME keeps its value from setUp.
        assertEquals("pd", GetProcessName.ACTNAME);
        assertNull(started());
        assertNull(notice());

        set("WTS", true);
        set("BUBBLE", false);
        // In notification mode the system UI window posts the ongoing notice instead of starting a
        // service. The next, other window cancels that notice without any service stop.
        window("com.android.systemui");
        assertNull(started());
        assertTrue((notice().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        window("com.example.notes");
        assertNull(notice());
        assertNull(stopped());
    }

    // ---- boot ----

    void boot() {
        // Sends the system boot broadcast and drains the looper so the receiver's work finishes.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void bootWithTheStylerOnStartsTheChatHead() {
        set("WTS", true);
        boot();
        // With WTS alone set, boot starts the chat head.
        assertEquals(ChatHeadService.class.getName(), started());
    }

    @Test
    public void bootDoesNothingWithTheStylerOffAndPostsTheNoticeInNotificationMode() {
        boot();
        assertNull(started());
        assertNull(notice());
        // With WTS off, boot leaves no service, no notice and no alarm.
        assertNull(alarms().peekNextScheduledAlarm());

        set("WTS", true);
        set("BUBBLE", false);
        boot();
        assertNull(started());
        // In notification mode, boot posts the notice instead, and its content intent opens
        // Text_Styler.
        Intent open = shadowOf(notice().contentIntent).getSavedIntent();
        assertEquals(Text_Styler.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void bootWithSmartStyleRepeatsTheCheckThatLogsTheFrontWindow() {
        set("WTS", true);
        set("SMARTSTYLE", true);
        window("com.twitter.android");
        // Consumes the start from the Twitter window, so the assert after boot sees only what boot
        // started.
        started();
        boot();
        assertNull(started());
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        // Boot schedules exactly one repeating alarm: elapsed-realtime, every 1000 ms, with
        // request code 1111.
        assertEquals(1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        assertEquals(1000, alarm.interval);
        assertEquals(1111, shadowOf(alarm.operation).getRequestCode());

        // Firing the alarm runs the check, whose newest log under the tag "Packagename = " is the
        // window the watcher last recorded.
        alarms().fireAlarm(alarm);
        idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Packagename = ");
        assertEquals("com.twitter.android/.Main", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void mainScreenStopCancelsTheSmartStyleAlarm() {
        set("WTS", true);
        set("SMARTSTYLE", true);
        boot();
        set("BUBBLE", true);

        // BUBBLE is set only after boot, so boot takes the alarm path. The screen then opens with
        // WTS on and the alarm still scheduled.
        Main_screen main = MainScreenTest.openMainScreen().get();
        assertEquals(1, alarms().getScheduledAlarms().size());

        // Switching off from the main screen cancels the alarm and clears WTS.
        main.findViewById(R.id.onoff).performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(PSharedPreference.getBoolean(app, "WTS", true));
    }
}
