/*
 * Stores one child of the user as a Realm record with Gson keys for the server's JSON. Each new
 * child gets a random int id, and the full constructor also marks it dirty so a child entered in
 * the app starts out unsent; setDirty sets or clears that flag.
 */
package org.meldafen.ecdc.data.model.user;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

import org.meldafen.ecdc.data.connect.annotation.ExcludeServer;

/**
 * A child of the user. modules is the comma list of module ids the child follows; the first one
 * is the child's module.
 */
public class Child extends RealmObject {

    public static final String TABLE_NAME = "Child";

    @SerializedName("id")
    private int id;

    @SerializedName("firstname")
    private String firstName;

    @SerializedName("lastname")
    private String lastName;

    @SerializedName("gender")
    private int gender;

    @SerializedName("dob")
    private Date birthdate;

    @SerializedName("modules")
    private String modules;

    @ExcludeServer
    private boolean isDirty;

    public Child() {
        // A UUID's hash gives a random int id, which may be negative.
        this.id = UUID.randomUUID().hashCode();
    }

    public Child(String firstName, String lastName, int gender, Date birthdate, String modules) {
        this();
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.birthdate = birthdate;
        this.modules = modules;
        this.isDirty = true;
    }

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDisplayName() {
        // With no last name only the first name is returned, e.g. "Ana"; otherwise the two are
        // joined by one space.
        return TextUtils.isEmpty(lastName) ? firstName : firstName + " " + lastName;
    }

    public int getGender() {
        return gender;
    }

    public Date getBirthdate() {
        return birthdate;
    }

    /** The first module id in modules, or -1 when there is none. */
    public int getFirstModule() {
        if (TextUtils.isEmpty(modules)) {
            return -1;
        }
        try {
            // Only the text before the first comma counts: " 12,7" gives 12, while ",7" or "abc"
            // throw NumberFormatException and give -1.
            return Integer.parseInt(modules.split(",")[0].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean dirty) {
        this.isDirty = dirty;
    }

    @Override
    public String toString() {
        // String conversion shows the display name rather than the object's fields.
        return getDisplayName();
    }
}
