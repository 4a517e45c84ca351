/*
 * Reads and writes locally stored user data in three preference files: the profile, the last login
 * name and password, and an old version number. Each save uses commit, which blocks until the data
 * is written. Each load fills a new object, using defaults for keys not yet written, so loading
 * before any save still returns an object.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.registerOrLogin.model.UserNameAndPassword;

public class UserPrefs {

    /**
     * A null context does nothing. Only the profile file is cleared; the login and version files
     * remain.
     */
    public static void clearUserInfo(Context context) {
        if (context != null) {
            context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    public static void saveUserInfo(UserInfo userInfo, Context context) {
        // Each profile key is replaced. A null string field removes its key, so loading it back
        // yields an empty string.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("username", userInfo.getUsername());
            editor.putString("userid", userInfo.getUserid());
            editor.putString("portrait", userInfo.getPortrait());
            editor.putString("identity", userInfo.getIdentity());
            editor.putString("email", userInfo.getEmail());
            editor.putString("phone", userInfo.getPhone());
            editor.putLong("expirytime", userInfo.getExpirytime());
            editor.commit();
        }
    }

    /**
     * 读取本地保存的用户信息
     */
    public static UserInfo loadUserInfo(Context context) {
        // Unlike the save and clear methods, this has no null check on context. A profile that was
        // never saved loads with empty fields and an expiry time of -1.
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();
        userInfo.setUsername(sp.getString("username", ""));
        userInfo.setIdentity(sp.getString("identity", ""));
        userInfo.setUserid(sp.getString("userid", ""));
        userInfo.setPortrait(sp.getString("portrait", ""));
        userInfo.setEmail(sp.getString("email", ""));
        userInfo.setPhone(sp.getString("phone", ""));
        userInfo.setExpirytime(sp.getLong("expirytime", -1));
        return userInfo;
    }

    /**
     * Overwrites the single stored login; there is one slot for the name and password.
     */
    public static void saveLogin(UserNameAndPassword userNameAndPassword, Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserNameAndPsw",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("username", userNameAndPassword.getUserName());
        editor.putString("userpassword", userNameAndPassword.getUserPassword());
        editor.commit();
    }

    /**
     * Returns empty strings for both values when nothing was saved.
     */
    public static UserNameAndPassword loadLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserNameAndPsw",
                Context.MODE_PRIVATE);
        UserNameAndPassword userNameAndPassword = new UserNameAndPassword();
        userNameAndPassword.setUserName(sp.getString("username", ""));
        userNameAndPassword.setUserPassword(sp.getString("userpassword", ""));
        return userNameAndPassword;
    }

    public static void saveOldVersion(Context context, int oldVersion) {
        SharedPreferences sp = context.getSharedPreferences("oldVersion",
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("oldVersion", oldVersion);
        editor.commit();
    }

    /**
     * Returns 0 until saveOldVersion has run.
     */
    public static int loadOldVersion(Context context){
        int version;
        SharedPreferences sp = context.getSharedPreferences("oldVersion",
                Context.MODE_APPEND);
        version = sp.getInt("oldVersion", 0);
        return version;
    }
}
