/*
 * Builds the end-of-quiz summary once, in onCreate: the two counts go into formatted strings, and
 * the mistake texts are copied from DataStore.errorList into a plain list for the ListView.
 * Tapping a row plays that mistake's audio through AudioHelper. The main button starts
 * MainActivity and closes this screen, and leaving the screen stops any sound.
 */
package com.welsavan.ll_android2.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welsavan.ll_android2.DataStore;
import com.welsavan.ll_android2.Models.LessonItem;
import com.welsavan.ll_android2.R;
import com.welsavan.ll_android2.Utils.AudioHelper;

import java.util.ArrayList;

/**
 * Shows the counts that QuizActivity passes as the extras "correct" and "wrong", and this quiz's
 * mistakes from DataStore.errorList; a tapped mistake plays its audio.
 */
public class EndOfQuizActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_of_quiz);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.end_of_quiz);
        setSupportActionBar(toolbar);

        ((TextView) findViewById(R.id.tv_correct)).setText(getString(R.string.correct_count, getIntent().getStringExtra("correct")));
        ((TextView) findViewById(R.id.tv_wrong)).setText(getString(R.string.wrong_count, getIntent().getStringExtra("wrong")));

        // Built in the same order as DataStore.errorList, so a row's position is also the index of
        // its LessonItem in the click listener below; an empty error list gives an empty list
        // view.
        ArrayList<String> mistakes = new ArrayList<String>();
        for (LessonItem item : DataStore.errorList) {
            mistakes.add(item.mistake);
        }
        ListView lv_mistakes = (ListView) findViewById(R.id.lv_mistakes);
        lv_mistakes.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mistakes));
        lv_mistakes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AudioHelper.playAudio(DataStore.errorList.get(position).audio_url, getApplicationContext());
            }
        });

        findViewById(R.id.bt_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EndOfQuizActivity.this, MainActivity.class));
                // finish removes this summary, so going back from the main screen does not return
                // to it.
                finish();
            }
        });
    }

    @Override
    public void onStop() {
        // The shared player would keep playing after the screen is gone unless it is released
        // here.
        AudioHelper.stopAudio(this);
        super.onStop();
    }
}
