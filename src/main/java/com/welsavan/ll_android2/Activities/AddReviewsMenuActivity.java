/*
 * Offers two ways of adding words to the reviews. The auto button sends one request and stays
 * disabled until its answer or an error arrives as an Event, while the manual button opens
 * AddReviewsActivity. Events are handled only while the screen is registered, between onStart and
 * onStop.
 */
package com.welsavan.ll_android2.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welsavan.ll_android2.Event;
import com.welsavan.ll_android2.R;
import com.welsavan.ll_android2.Utils.RequestServices;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two ways to add words to the reviews: the server picks the next words of the open lessons, or
 * the user chooses them on AddReviewsActivity.
 */
public class AddReviewsMenuActivity extends AppCompatActivity {

    @BindView(R.id.bt_auto_add) Button bt_auto_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reviews_menu);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.add_words_button);
        setSupportActionBar(toolbar);
    }

    @OnClick(R.id.bt_auto_add) public void bt_auto_add() {
        // Disabled so a second tap cannot send another request while the first is pending; both
        // handler cases below turn it back on.
        bt_auto_add.setEnabled(false);
        try {
            RequestServices.autoAddWords();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.bt_manual_add) public void bt_manual_add() {
        startActivity(new Intent(this, AddReviewsActivity.class));
    }

    /**
     * The count in the toast is the "added" number from the server's answer; this screen stays
     * open afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        switch (event.messageKey) {
            case "reviews_added":
                bt_auto_add.setEnabled(true);
                Toast.makeText(this, getString(R.string.words_added, event.messageKeyNumber.intValue()), Toast.LENGTH_LONG).show();
                break;

            case "error":
                bt_auto_add.setEnabled(true);
                Toast.makeText(this, "Error " + event.messageText, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so the bus holds no reference to a stopped
        // screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
