/*
 * A plain mutable holder that pairs a quiz name with a java.net.URL, with a getter and a setter
 * for each field.
 */
package com.welsavan.ll_android2.Adapters;

import java.net.URL;

public class QuizRecyclerViewItem {
    private String quizName;
    private URL quizImageId;

    /**
     * Stores both arguments as given, including nulls.
     */
    public QuizRecyclerViewItem(String quizName, URL quizImageId) {
        this.quizName = quizName;
        this.quizImageId = quizImageId;
    }

    public String getQuizName() {
        return quizName;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    public URL getQuizImageId() {
        return quizImageId;
    }

    public void setQuizImageId(URL quizImageId) {
        this.quizImageId = quizImageId;
    }
}
