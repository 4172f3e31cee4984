/*
 * Wires the main screen's two buttons in onCreate. In onStart it registers for Events and sends
 * three independent requests, and each answer fills one view: the lesson slider, the figures line
 * or the activity list. Because the requests repeat on every onStart, coming back from a quiz or
 * from the review screens shows fresh data. The answers may come in any order, and an error from
 * any of them shows as a Snackbar.
 */
package com.welsavan.ll_android2.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welsavan.ll_android2.DataStore;
import com.welsavan.ll_android2.Event;
import com.welsavan.ll_android2.Models.ActivityLog;
import com.welsavan.ll_android2.Models.Stats;
import com.welsavan.ll_android2.R;
import com.welsavan.ll_android2.Utils.RequestServices;
import com.welsavan.ll_android2.Utils.Settings;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the lesson slider, opened at the last lesson touched, the user's figures and
 * the recent activity, all fetched again each time the screen opens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Looked up once in onCreate and filled later by the Event handler.
     */
    ViewPager viewPager;
    TextView tv_stats;
    ListView lv_activities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tv_stats = (TextView) findViewById(R.id.tv_stats);
        lv_activities = (ListView) findViewById(R.id.lv_activities);

        findViewById(R.id.bt_reviews).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ReviewActivity.class));
            }
        });
        findViewById(R.id.bt_add_words).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, AddReviewsMenuActivity.class));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        switch (event.messageKey) {
            case "lessons_loaded":
                // The adapter is replaced on each load, and the saved lesson index is applied
                // after it so that the page exists; false jumps there without scrolling through
                // the pages in between. With a saved index of 1, the slider opens on its second
                // page.
                viewPager.setAdapter(new AndroidImageAdapter(this));
                viewPager.setCurrentItem(Settings.getLastLessonTouched(this), false);
                break;

            case "stats_loaded":
                Stats stats = DataStore.stats;
                // The five figures fill the string in this order, and the last two read as due out
                // of total, for example "Reviews due: 0 of 0".
                tv_stats.setText(getString(R.string.stats_figures, stats.lessons_completed, stats.days_studied, stats.words_learned, stats.reviews_due, stats.reviews_total));
                break;

            case "activities_loaded":
                // Two parallel lists with one entry per log at the same index: the log's message
                // and its raw server timestamp.
                ArrayList<String> messages = new ArrayList<String>();
                ArrayList<String> dates = new ArrayList<String>();
                for (ActivityLog log : DataStore.myActivities) {
                    messages.add(log.private_message);
                    dates.add(log.created_at);
                }
                lv_activities.setAdapter(new ActivityList(this, messages, dates));
                break;

            case "error":
                Snackbar.make(findViewById(android.R.id.content), "Error " + event.messageText, Snackbar.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered before the requests go out; their answers are posted to the main thread, so
        // they are handled after onStart returns.
        EventBus.getDefault().register(this);
        try {
            RequestServices.loadLessons();
            RequestServices.getStats();
            RequestServices.loadActivities();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
