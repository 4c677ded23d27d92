package lnw.lnwaccount.dao;

import com.google.gson.annotations.SerializedName;

/**
 * The user block of the profile reply.
 */
public class UserData {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("firstname")
    private String firstName;

    @SerializedName("surname")
    private String surName;

    @SerializedName("picurl")
    private String picurl;

    @SerializedName("tel")
    private String tel;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSurName() {
        return surName;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getTel() {
        return tel;
    }
}
