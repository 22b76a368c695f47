/*
 * Holds one city as CityActivity parses it: city_id, city_name, city_img and total_place go into
 * id, name, image and total_place, all kept as strings with no checks.
 */
package com.beldeza.model;

public class CityList {

    private String id, name, image, total_place;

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

    public String getTotal_place() {
        return total_place;
    }

    public void setTotal_place(String total_place) {
        this.total_place = total_place;
    }
}
