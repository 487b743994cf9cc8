/*
 * Plain holder of four string values that the network adapters set and read, with no checks. The
 * child member count is kept as text such as "3", and a fresh instance has all four null.
 */
package com.welnenia.info;

/**
 * Holds one member of the user's network for NetworkAdapter and NetworkAdapter1.
 */
public class networkmodel {
    private String username;
    private String firstname;
    private String childmember;
    private String userid;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getChildmember() {
        return childmember;
    }

    public void setChildmember(String childmember) {
        this.childmember = childmember;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
