/*
 * A Serializable record of a paid subscription: processor details, plan names, dates as
 * java.util.Date, and a boxed index that may be null.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;
import java.util.Date;

public class PaidSubscription implements Serializable {
    public Number id;
    public String processor_name;
    public String processor_ref;
    public Date expires_on;
    public Date created_at;
    public String manage_url;
    public String state;
    public Number user_id;
    public String plan_name;
    public String plan_name_long;
    public Integer sel_sub_index;
}
