/*
 * Holds the registered profile as one Realm record, with the comma list of languages split by
 * getLanguagesList and joined by setLanguagesFromList. Setters for values the server keeps pass
 * the old and new values through changed(), which sets dirty only on a real difference and never
 * clears it; setDirty is the only way back to false. The isRegistered checks build on one another,
 * each adding a condition to the one before, to tell how far registration has got.
 */
package org.meldafen.ecdc.data.model.user;

import android.text.TextUtils;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.meldafen.ecdc.data.model.Location;
import org.meldafen.ecdc.data.model.creche.Creche;

/**
 * The user's profile as registered: names, languages (comma list, the first is the main one),
 * user type, creche, location, children and the content start date. dirty marks changes not yet
 * sent to the server.
 */
public class UserProfile extends RealmObject {

    public static final String TABLE_NAME = "UserProfile";

    /** The user type the registration's teacher radio sends. */
    public static final int TYPE_TEACHER = 2;

    /** Permission levels sent by the server. */
    public static final int PERMISSION_SEND_MESSAGES = 1;
    /**
     * Levels are compared with >=, so a super user at 2 may also send messages, and 0 allows
     * neither.
     */
    public static final int PERMISSION_SUPER_USER = 2;

    private int id;
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;
    private String languages;
    private String currentLanguage;
    private int currentModule;
    private int type;
    private String otherType;
    private Date contentStartDate;
    private int permissionLevel;
    private Creche creche;
    private boolean usesCreche;
    private Location location;
    /**
     * Starts empty, not null, so getChildren on a new profile gives a list to add to.
     */
    private RealmList<Child> children = new RealmList<>();
    private boolean isMarketingConsentGiven;
    private boolean isLegalAgreementConsentGiven;
    private String countryCode;
    private String countryName;
    private boolean dirty;

    public UserProfile() {
    }

    /**
     * Sets both the language list and the current language to the one code, without marking the
     * profile dirty.
     */
    public UserProfile(int id, String language, int moduleId) {
        this.id = id;
        this.languages = language;
        this.currentLanguage = language;
        this.currentModule = moduleId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /** First and last name joined, or whichever of them is set. */
    public String getDisplayName() {
        // With no first name the last name is returned as it is, which is itself empty or null
        // when neither name is set.
        if (TextUtils.isEmpty(firstName)) {
            return lastName;
        }
        return TextUtils.isEmpty(lastName) ? firstName : firstName + " " + lastName;
    }

    public String getFirstNameOrDisplayName() {
        // Uses the first name alone when it is set, otherwise falls back to the display name.
        return TextUtils.isEmpty(firstName) ? getDisplayName() : firstName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getLanguages() {
        return languages;
    }

    public List<String> getLanguagesList() {
        // Arrays.asList gives a fixed-size list, so callers can read or replace entries but not
        // add or remove them; "eng,zul" gives [eng, zul], and null or empty gives an empty list.
        return TextUtils.isEmpty(languages) ? new ArrayList<>() : Arrays.asList(languages.split(","));
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public int getCurrentModule() {
        return currentModule;
    }

    public int getType() {
        return type;
    }

    public String getOtherType() {
        return otherType;
    }

    public Date getContentStartDate() {
        return contentStartDate;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public Creche getCreche() {
        return creche;
    }

    public boolean isUsingCreche() {
        return usesCreche;
    }

    public boolean isNoCrecheUser() {
        return !usesCreche;
    }

    public Location getLocation() {
        return location;
    }

    public RealmList<Child> getChildren() {
        return children;
    }

    public boolean isMarketingConsentGiven() {
        return isMarketingConsentGiven;
    }

    public boolean isLegalAgreementConsentGiven() {
        return isLegalAgreementConsentGiven;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isTeacher() {
        return type == TYPE_TEACHER;
    }

    public boolean maySendMessages() {
        return permissionLevel >= PERMISSION_SEND_MESSAGES;
    }

    public boolean isSuperUser() {
        return permissionLevel >= PERMISSION_SUPER_USER;
    }

    /** A name and the languages are set (the user step is done). */
    public boolean isRegisteredWithoutLocationAndCreche() {
        return !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(languages);
    }

    /** As above, and a creche user has chosen a creche. */
    public boolean isRegisteredWithoutLocation() {
        // A user who does not use a creche passes without one.
        return isRegisteredWithoutLocationAndCreche() && (!usesCreche || creche != null);
    }

    /** As above, and the location has an area. */
    public boolean isRegisteredWithLocation() {
        // getAreaName is called only once location is known to be non-null.
        return isRegisteredWithoutLocation() && location != null && !TextUtils.isEmpty(location.getAreaName());
    }

    public void setFirstName(String firstName) {
        this.firstName = changed(this.firstName, firstName);
    }

    public void setLastName(String lastName) {
        this.lastName = changed(this.lastName, lastName);
    }

    public void setEmail(String email) {
        this.email = changed(this.email, email);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = changed(this.phoneNumber, phoneNumber);
    }

    public void setLanguages(String languages) {
        this.languages = changed(this.languages, languages);
    }

    public void setLanguagesFromList(List<String> languages) {
        // ["eng", "afr"] becomes "eng,afr"; an empty list joins to "", which differs from null and
        // so marks the profile dirty.
        setLanguages(TextUtils.join(",", languages));
    }

    public void setCurrentLanguage(String currentLanguage) {
        // The current language, current module, content start date, permission level, legal
        // consent and country setters skip changed(), so updating only these never marks the
        // profile dirty.
        this.currentLanguage = currentLanguage;
    }

    public void setCurrentModule(int currentModule) {
        this.currentModule = currentModule;
    }

    public void setType(int type) {
        this.type = changed(this.type, type);
    }

    public void setOtherType(String otherType) {
        this.otherType = changed(this.otherType, otherType);
    }

    public void setContentStartDate(Date contentStartDate) {
        this.contentStartDate = contentStartDate;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public void setCreche(Creche creche) {
        this.creche = changed(this.creche, creche);
    }

    public void setUsesCreche(boolean usesCreche) {
        this.usesCreche = changed(this.usesCreche, usesCreche);
    }

    public void setLocation(Location location) {
        this.location = changed(this.location, location);
    }

    public void setChildren(RealmList<Child> children) {
        // RealmList equality decides the change, so passing the same list instance again counts as
        // no change.
        this.children = changed(this.children, children);
    }

    public void setMarketingConsentGiven(boolean given) {
        this.isMarketingConsentGiven = changed(this.isMarketingConsentGiven, given);
    }

    public void setIsLegalAgreementConsentGiven(boolean given) {
        this.isLegalAgreementConsentGiven = given;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** A real change to a value the server keeps marks the profile dirty, as Location does. */
    private <T> T changed(T old, T value) {
        // Objects.equals treats two nulls as equal, so clearing a field that is already null
        // leaves dirty as it was.
        if (!Objects.equals(old, value)) dirty = true;
        return value;
    }
}
