/*
 * A Serializable pair of a product's short and long names.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;

public class AvailableProducts implements Serializable {
    public String product_name;
    public String product_name_long;
}
