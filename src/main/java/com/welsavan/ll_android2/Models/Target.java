/*
 * A Serializable pair of a code and its display text.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;

public class Target implements Serializable {
    public String text;
    public String code;

    /**
     * The code comes first, then the text.
     */
    public Target(String code, String text) {
        this.text = text;
        this.code = code;
    }

    /**
     * Returns the display text, so converting the object to a string shows the text rather than
     * the code.
     */
    @Override
    public String toString() {
        return text;
    }
}
