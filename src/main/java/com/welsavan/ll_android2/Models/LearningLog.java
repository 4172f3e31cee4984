/*
 * A Serializable record of one quiz session: its name, topic id, correct and wrong counts, and
 * start and finish time strings.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;

public class LearningLog implements Serializable {
    public String done_at;
    public String quiz_name;
    public int topic_id;
    public int correct_count;
    public int wrong_count;
    public String start_at;
}
