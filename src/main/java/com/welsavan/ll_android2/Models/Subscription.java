/*
 * A Serializable subscription record: plan and product names, expiry as java.util.Date, management
 * and download URLs, active and isProPG flags, and a boxed index that may be null.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;
import java.util.Date;

public class Subscription implements Serializable {
    public String processor_ref;
    public Date expires_on;
    public String manage_url;
    public String state;
    public String plan_name;
    public String plan_name_long;
    public String product_name;
    public String product_name_long;
    public String mobile_password;
    public String upgrade_url;
    public String ebook_url;
    public boolean active;
    public boolean isProPG;
    public Integer sel_sub_index;
}
