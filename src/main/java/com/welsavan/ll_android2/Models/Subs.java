/*
 * A Serializable purchase record with order, package, token and product ids, the purchase state
 * and time, and an auto-renew flag.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;

public class Subs implements Serializable {
    public boolean autoRenewing;
    public int purchaseState;
    public Number purchaseTime;
    public String orderId;
    public String packageName;
    public String purchaseToken;
    public String productId;
}
