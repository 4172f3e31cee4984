/*
 * A Serializable quiz answer. The adapter shows text or text_phonetic, compares image_url with the
 * correct id, and hides the answer when joker is set.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;

public class QuizAnswer implements Serializable {
    public String text;
    public boolean correct;
    public boolean is_trial;
    public Number lessons_completed;
    public Number days_studied;
    public Number words_learned;
    public Number reviews_total;
    public int reviews_due;
    public String text_phonetic;
    public String sentence;
    public String sentence_phonetic;
    public boolean joker = false;
    public String image_url;
    public String audio_target_url;
    public boolean answer_clicked = false;
}
