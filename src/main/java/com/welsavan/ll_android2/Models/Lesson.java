/*
 * A Serializable lesson record with media and flashcard URLs, grammar text, an id and a number,
 * and progress fields stored as strings.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;

public class Lesson implements Serializable {
    public String mp3_url;
    public String textbook_url;
    public String flashcards_url;
    public String grammar;
    public int id;
    public int number;
    public String name;
    public String last_at;
    public String last_ago;
    public String accessible;
    public String reviewed_items;
    public String performance;
}
