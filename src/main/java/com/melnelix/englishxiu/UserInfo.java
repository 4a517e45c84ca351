/*
 * Plain holder of the logged-in user's profile, read and written only through its getters and
 * setters. Every text field starts as an empty string rather than null, so a getter returns null
 * only after a setter was given null.
 */
package com.melnelix.englishxiu;

/**
 * The logged-in user as stored in prefs userInfo; an empty userid means logged out.
 */
public class UserInfo {
    private String username = "";
    /**
     * Empty by default, so a fresh instance reads as logged out until setUserid is called.
     */
    private String userid = "";
    private String identity = "";
    private String portrait = "";
    private String email = "";
    private String phone = "";
    /**
     * Starts at -1 until setExpirytime is called; nothing here converts or checks the value.
     */
    private long expirytime = -1;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getExpirytime() {
        return expirytime;
    }

    public void setExpirytime(long expirytime) {
        this.expirytime = expirytime;
    }

    @Override
    public String toString() {
        // Lists all seven fields in declaration order, unquoted.
        return "UserInfo{username=" + username + ", userid=" + userid + ", identity=" + identity
                + ", portrait=" + portrait + ", email=" + email + ", phone=" + phone
                + ", expirytime=" + expirytime + "}";
    }
}
