/*
 * Serializable settings for one quiz run: item and joker counts, a cluster, and flags for display
 * and audio.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;

public class Quizzes implements Serializable {
    public int items;
    public int jokers;
    public int cluster;
    public boolean showTranslations;
    public boolean fromTarget;
    public boolean showText;
    public boolean playAudio;

    /**
     * cluster is passed as the last argument, after the four flags, even though it is declared
     * third.
     */
    public Quizzes(int items, int jokers, boolean showTranslations, boolean fromTarget, boolean showText, boolean playAudio, int cluster) {
        this.items = items;
        this.jokers = jokers;
        this.showTranslations = showTranslations;
        this.fromTarget = fromTarget;
        this.showText = showText;
        this.playAudio = playAudio;
        this.cluster = cluster;
    }
}
