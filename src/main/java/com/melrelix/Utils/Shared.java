/*
 * Thin wrapper over the private preferences file "shop": each setter writes one key through the
 * put helpers, and each getter reads one key with a fixed default. Login fills most keys, and
 * SmsReceiver reads sender_id. Any code can build its own instance at any time, since every
 * instance opens the same file.
 */
package com.melrelix.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Shared {

    private static final String PREF_NAME = "shop";

    private final SharedPreferences pref;

    public Shared(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // apply changes the in-memory copy at once and writes to disk in the background, so a read
        // straight after this call already sees the value.
        pref.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    // Volley refuses a null parameter, so no token is ""
    public String getToken() {
        return pref.getString("token", "");
    }

    public void setSenderID(String senderID) {
        put("sender_id", senderID);
    }

    public String getSenderID() {
        return pref.getString("sender_id", "");
    }

    public void setCartTotalValue(String count) {
        put("cart_total_value", count);
    }

    public void setUserID(String userID) {
        put("user_id", userID);
    }

    public String getUserID() {
        return pref.getString("user_id", "");
    }

    public void setRole(String role) {
        put("role", role);
    }

    public void setFname(String fname) {
        put("fname", fname);
    }

    public void setLname(String lname) {
        put("lname", lname);
    }

    public void setMobile(String mobile) {
        put("mobile", mobile);
    }

    public void setKeyEmail(String email) {
        put("email", email);
    }

    public void setKeyUsername(String username) {
        put("user_name", username);
    }

    public void setQrPostMobile(String mobile) {
        put("qr_post_mobile", mobile);
    }

    public void setQrPostPassword(String password) {
        put("qr_post_password", password);
    }

    public void setlogin(boolean login) {
        put("login", login);
    }

    public void setSkip(boolean skip) {
        put("skip", skip);
    }

    public void setIscart(boolean iscart) {
        put("iscart", iscart);
    }

    /**
     * This stays false until setIscart has stored a value.
     */
    public boolean iscart() {
        return pref.getBoolean("iscart", false);
    }

    public void setCatID(String catID) {
        put("cat_id", catID);
    }

    public void setMainCategoryFilterId(String mainCategoryId) {
        put("main_category_id", mainCategoryId);
    }
}
