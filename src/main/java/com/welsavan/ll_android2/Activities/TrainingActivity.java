package com.welsavan.ll_android2.Activities;

import android.os.Bundle;

/**
 * Runs the lesson's "training" sequence of QuizActivity.
 */
public class TrainingActivity extends QuizActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("quizType", "training");
        super.onCreate(savedInstanceState);
    }
}
