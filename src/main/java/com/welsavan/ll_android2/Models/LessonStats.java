/*
 * A Serializable lesson progress record. Its id and number are of type Number, so any boxed
 * numeric type fits, and both start as null.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;

public class LessonStats implements Serializable {
    public Number id;
    public Number number;
    public String last_at;
    public String last_ago;
    public String accessible;
    public String reviewed_items;
    public String performance;
}
