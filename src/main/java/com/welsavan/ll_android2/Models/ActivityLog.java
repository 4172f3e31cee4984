/*
 * A Serializable record of one activity log entry, with an id, a message and a timestamp string.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;

public class ActivityLog implements Serializable {
    public int id;
    public String private_message;
    public String created_at;
}
