/*
 * Caches the three views of one answer card, looked up by id once when the holder is built.
 * QuizRecyclerViewDataAdapter can then fill and animate them on each bind without calling
 * findViewById again.
 */
package com.welsavan.ll_android2.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavan.ll_android2.R;

public class QuizRecyclerViewItemHolder extends RecyclerView.ViewHolder {

    private TextView quizTitleText = null;
    private ImageView quizImageView = null;
    private LinearLayout answerBox = null;
    public String audio_target_url = "";

    public QuizRecyclerViewItemHolder(View v) {
        super(v);
        if(v != null) {
            this.answerBox = (LinearLayout) v.findViewById(R.id.ll_answer);
            this.quizTitleText = (TextView) v.findViewById(R.id.card_view_image_title);
            this.quizImageView = (ImageView) v.findViewById(R.id.card_view_image);
        }
    }

    public TextView getQuizTitleText() {
        return quizTitleText;
    }

    public ImageView getQuizImageView() {
        return quizImageView;
    }

    /**
     * Returns the ll_answer layout, the box that the adapter colors, fades and attaches its tap
     * listener to.
     */
    public LinearLayout getAnswerBox() { return answerBox; }
}
