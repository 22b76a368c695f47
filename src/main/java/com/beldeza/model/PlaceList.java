/*
 * Holds one place's id, name, image and time as plain strings, each with a getter and setter and
 * no checks on the values.
 */
package com.beldeza.model;

public class PlaceList {

    private String id, name, image, time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
