/*
 * A mutable holder whose getters do not always match their setters by name: getPhone returns
 * number, getPhoto returns photoUri and getId returns photoId. Serializable, so it can travel in
 * an Intent extra or a Bundle.
 */
package model;

import java.io.Serializable;

/**
 * One phone entry of the contacts store: a name, a number and the photo row that goes with them.
 */
public class Contact implements Serializable {
    private String name;
    private String number;
    private String photoUri;
    /**
     * The _id of the Data row whose data15 holds the photo; 0 when there is none.
     */
    private long photoId;
    /**
     * Nothing reads an email from the store, so this stays null.
     */
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Same field as getNumber.
     */
    public String getPhone() {
        return number;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public String getPhoto() {
        return photoUri;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    /**
     * Returns photoId, not a contact id.
     */
    public long getId() {
        return photoId;
    }

    public String getEmail() {
        return email;
    }
}
