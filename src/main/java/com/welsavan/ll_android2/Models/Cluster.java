/*
 * A Serializable wrapper around a list of LessonItem entries.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class Cluster implements Serializable {
    public ArrayList<LessonItem> litems;
}
