/*
 * A Serializable quiz question with its text, phonetic forms, answer list and media URLs.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;
import java.util.List;

public class Quiz implements Serializable {
    public int id;
    public String text;
    public int content_id;
    public String text_phonetic;
    public String sentence;
    public String sentence_phonetic;
    public List<QuizAnswer> answers;
    public String form;
    public String image_url;
    public String audio_target_url;
    public boolean from_target;
    public boolean has_bookmark;
    public String text_for_error;
    /**
     * Rating and mistake start as empty strings rather than null.
     */
    public String new_rating = "";
    public String mistake = "";
}
