/*
 * A data-only Serializable record. Its numeric fields use Number, so they hold whatever boxed
 * numeric type is assigned and start as null, while from_target and sticky start as false.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;

// all words, sentences and details about a single review
public class Review implements Serializable {
    public Number id;
    public Number stack;
    public Number due_add;
    public String form;
    public Number days_due_easy;
    public Number days_due_soso;
    public Number days_due_hard;
    public Number content_id;
    public String topic_name;
    public String target_text;
    public String target_text_phonetic;
    public String target_sentence;
    public String target_sentence_phonetic;
    public String native_text;
    public String native_sentence;
    public String audio_url;
    public boolean from_target;
    public boolean sticky;
    public String new_rating;
    public String mistake;
}
