/*
 * A Serializable summary of study progress. reviews_due is a primitive int and starts at zero,
 * unlike the Number fields, which start as null.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;

public class Stats implements Serializable {
    public Number lessons_completed;
    public Number days_studied;
    public int reviews_due;
    public Number words_learned;
    public Number reviews_total;
    public boolean is_trial;
}
