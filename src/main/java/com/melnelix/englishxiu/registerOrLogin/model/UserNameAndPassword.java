/*
 * Mutable pair of login name and password with no checks. The no-argument constructor leaves both
 * null, and either value can be replaced at any time through its setter.
 */
package com.melnelix.englishxiu.registerOrLogin.model;

/**
 * The stored login name and password (prefs UserNameAndPsw).
 */
public class UserNameAndPassword {
    private String userName;
    private String userPassword;

    public UserNameAndPassword() {
    }

    /**
     * Stores both arguments as given, null included.
     */
    public UserNameAndPassword(String userName, String userPassword) {
        this.userName = userName;
        this.userPassword = userPassword;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
