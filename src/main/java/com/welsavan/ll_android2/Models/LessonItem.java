/*
 * A Serializable vocabulary item that holds native and target text, a phonetic form, audio and
 * image URLs, bookmark state, an id, and rating and mistake strings.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;

public class LessonItem implements Serializable {
    public String text_native;
    public String text_target;
    public String text_target_phonetic;
    public String audio_url;
    public String slow_audio_url;
    public String image_url;
    public boolean has_bookmark;
    public int id;
    public String new_rating;
    public String mistake;

    public LessonItem() {
        super();
    }

    /**
     * Copies each field one by one. All fields are strings, booleans or ints, so the copy shares
     * no mutable state with the source. A null source throws NullPointerException.
     */
    public LessonItem(LessonItem litem){
        super();
        this.text_native = litem.text_native;
        this.text_target = litem.text_target;
        this.text_target_phonetic = litem.text_target_phonetic;
        this.audio_url = litem.audio_url;
        this.slow_audio_url = litem.slow_audio_url;
        this.image_url = litem.image_url;
        this.has_bookmark = litem.has_bookmark;
        this.id = litem.id;
        this.new_rating = litem.new_rating;
        this.mistake = litem.mistake;
    }
}
