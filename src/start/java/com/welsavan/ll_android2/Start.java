/*
 * Order matters in start. The server comes up and RequestServices.url is redirected before any
 * activity exists, so the launcher screen's first requests go to it. The media provider gives
 * every data source a one-second length with no preparation delay, so audio can be prepared under
 * the shadow player. After setup takes the screen through creation and resume, idling the main
 * looper runs the tasks already queued there before the view tree is printed and the server is
 * stopped.
 */
package com.welsavan.ll_android2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welsavan.ll_android2.Utils.RequestServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the phone's part under Robolectric and no more. It starts the stand-in API
 * server, points RequestServices.url at it, lets media play, launches the manifest's launcher
 * activity and prints what the first screen shows.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        RequestServices.url = server.url();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher is found through the package manager, so the first screen follows the
        // manifest rather than a class named here.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        shadowOf(activity.getMainLooper()).idle();

        System.out.println("API server: " + server.url());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) return;
        if (view instanceof Toolbar) {
            System.out.println("  Toolbar: " + ((Toolbar) view).getTitle());
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in parentheses instead. Any other TextView,
            // Buttons included, prints its text even when that text is empty.
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
