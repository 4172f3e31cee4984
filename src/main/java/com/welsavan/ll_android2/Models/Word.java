/*
 * A Serializable word entry with texts, sentences, a level, an audio path and selection state.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;

public class Word implements Serializable {
    public String text_native = "";
    public String text_target = "";
    public String sentence_native;
    public String sentence_target;
    public String level;
    public Number id;
    public String form;
    public String audio_web_path;
    public boolean selectedForReview = false;
    public String soundIsPlaying = "";

    @Override
    public String toString() {
        return text_native + " - " + text_target + " (" + level + ")";
    }
}
