/*
 * Holds one nearby result as plain strings: coordinates, name, photo, rating, vicinity, a
 * reference key and a place id. Nothing here parses or checks them, so a numeric rating or
 * coordinate stays text until a caller converts it.
 */
package com.beldeza.model;

public class NearmeList {

    private String latitude, longitude, name, photo, rating, vicinity, referencekey, placeid;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getVicinity() {
        return vicinity;
    }

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }

    /**
     * referencekey has a setter but no getter, so a value stored here cannot be read back through
     * this class.
     */
    public void setReferencekey(String referencekey) {
        this.referencekey = referencekey;
    }

    public String getPlaceid() {
        return placeid;
    }

    public void setPlaceid(String placeid) {
        this.placeid = placeid;
    }
}
