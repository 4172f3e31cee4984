package com.welsavan.ll_android2.Models;

import java.io.Serializable;

/**
 * A group of words that can be added to the reviews; the spinner shows its name.
 */
public class Category implements Serializable {
    public int id;
    public String name;
    public int word_count;

    @Override
    public String toString() {
        return name + " (" + word_count + ")";
    }
}
