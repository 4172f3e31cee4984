/*
 * A Serializable pair of a grammar text and its URL.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;

public class Grammar implements Serializable {
    public String url;
    public String text;
}
