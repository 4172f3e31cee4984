/*
 * A Serializable user record. name defaults to "Test User" until it is assigned, and the other
 * fields start as null or zero.
 */
package com.welsavan.ll_android2.Models;

import java.io.Serializable;

public class User implements Serializable {
    public String name = "Test User";
    public int id;
    public String email;
    public String password;
    public String nickname;
    public String target;
    public String share_progress;
}
