/*
 * Before each test, startPhone starts ApiServer the first time and points RequestServices at it.
 * It also gives ShadowMediaPlayer media info for every source and registers an Events collector on
 * the default EventBus. After each test, stopPhone drains the main looper, unregisters the
 * collector, tears down in reverse order every activity launched through launch or follow, and
 * clears Glide. Requests answer on other threads, so tests poll with waitFor and waitForEvent
 * while idling the main looper. find returns the first match, so events.seen must be cleared
 * before the same key is awaited a second time.
 */
package com.welsavan.ll_android2;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welsavan.ll_android2.Activities.MainActivity;
import com.welsavan.ll_android2.Models.LearningLog;
import com.welsavan.ll_android2.Utils.RequestServices;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone's part for the tests: the stand-in server, media that can play, activities
 * started as the app starts them, and waits that idle the main looper until something shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Phone {

    /**
     * Static, so every later test reuses the server that the first startPhone started.
     */
    protected static ApiServer server;
    /**
     * Counts accounts made by signUp; it goes into each email together with nanoTime.
     */
    private static int accounts;
    /**
     * Holds the controllers in launch order so stopPhone can destroy them newest first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    protected final Events events = new Events();

    public static class Events {
        /**
         * Events may arrive on the threads that finish requests while the test thread reads the
         * list, so the list is synchronized.
         */
        public final List<Event> seen = Collections.synchronizedList(new ArrayList<Event>());

        @Subscribe
        public void on(Event event) {
            seen.add(event);
        }

        public Event find(String key) {
            // A synchronized list must be locked by hand while it is iterated.
            synchronized (seen) {
                // The earliest event with the key wins, which is why callers clear the list before
                // waiting for a repeat.
                for (Event event : seen) if (event.messageKey.equals(key)) return event;
            }
            return null;
        }
    }

    @Before
    public void startPhone() throws Exception {
        if (server == null) server = ApiServer.start();
        RequestServices.url = server.url();
        // Every data source gets a duration of 1000 ms and no preparation delay, so audio prepares
        // without real files; addException still makes chosen sources fail.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The collector is registered anew for each test and unregistered in stopPhone, since
        // EventBus refuses a second registration of the same subscriber.
        EventBus.getDefault().register(events);
    }

    @After
    public void stopPhone() throws Exception {
        // ButterKnife's debouncing of clicks is static: its re-enabling must run before the next test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(events);
        // Reversed so activities started later are stopped before the ones that started them.
        Collections.reverse(started);
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        // Each test has a new app and cache dir, which Glide's process-wide instance would outlive.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and makes the activity visible before it
        // is handed back.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Launches the activity that the app asked to start last, as the phone would. */
    protected Activity follow(Class<? extends Activity> expected) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Takes the intent that Robolectric recorded for a started activity; it is removed, so
        // each start is followed only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        // Fails with both class names when the app started a different activity than expected.
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return launch(expected, intent);
    }

    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // A deadline of 20 seconds of wall time, not looper time, because the responses come over
        // a real socket.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Each round runs what the request threads posted to the main looper, then sleeps 20
            // ms before checking again.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        // The failure lists the keys of all events seen, which shows how far the flow got.
        fail("waited in vain for " + what + seen());
    }

    private String seen() {
        StringBuilder keys = new StringBuilder("; events seen:");
        for (Event event : events.seen) keys.append(" ").append(event.messageKey);
        return keys.toString();
    }

    protected Event waitForEvent(String key) throws Exception {
        // After the wait, find is called again to return that first matching event.
        waitFor("event " + key, () -> events.find(key) != null);
        return events.find(key);
    }

    protected void idleFor(long millis) {
        // idleFor advances the main looper's clock and runs the delayed posts due within it, such
        // as animations and debounce timers, without waiting in real time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A new account with a German trial, signed in through RequestServices. */
    protected String signUp() throws Exception {
        // The counter and nanoTime together keep every address unique, so a server shared across
        // tests never refuses one as taken.
        String email = "learner" + (++accounts) + "-" + System.nanoTime() + "@example.com";
        RequestServices.signupUser(email, "secret1", "ger", "Learner", false);
        waitForEvent("user_logged_in");
        // Sign-up events are cleared so that a test's own waits do not match them.
        events.seen.clear();
        return email;
    }

    protected void postGuidedQuizLog(int lesson, int correct, int wrong) throws Exception {
        LearningLog log = new LearningLog();
        log.topic_id = lesson;
        log.quiz_name = "guided";
        log.correct_count = correct;
        log.wrong_count = wrong;
        // The log is posted as a guided quiz of the given lesson and counts, and the call returns
        // only once the server confirms it.
        RequestServices.postLearningLog(log);
        waitForEvent("learning_log_posted");
    }

    protected Activity openMain() throws Exception {
        Activity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewPager slider = main.findViewById(R.id.viewPager);
        // The slider is ready once it has an adapter and at least one page laid out.
        waitFor("the slider", () -> slider.getAdapter() != null && slider.getChildCount() > 0);
        return main;
    }

    /** The content box of the slider page that shows this lesson. */
    protected ViewGroup page(Activity main, int number) {
        // Each page header starts with the lesson string, the number and ": ", and the page
        // content box is its parent.
        TextView header = findText(main, main.getString(R.string.lesson) + " " + number + ": ");
        assertNotNull("no page for lesson " + number, header);
        return (ViewGroup) header.getParent();
    }

    /** The shown TextView whose text starts with the given text, or null. */
    protected static TextView findText(View view, String start) {
        // A view that is not shown returns null at once, so its whole subtree is skipped;
        // otherwise the search goes depth first in child order.
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), start);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static TextView findText(Activity activity, String start) {
        return findText(activity.getWindow().getDecorView(), start);
    }
}
