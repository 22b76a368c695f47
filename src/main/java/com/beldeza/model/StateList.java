/*
 * Holds one state as MainActivity parses it from the keys state_id, state_name, state_img,
 * total_area, total_city, total_place, capital and population. Every figure stays a string as
 * sent, so no unit or number format is checked here.
 */
package com.beldeza.model;

public class StateList {

    /**
     * Each of the eight fields has a getter and setter and is null until set; MainActivity sets
     * all eight, or throws before it adds the object.
     */
    private String id, name, image, total_area, total_city, total_place, capital, population;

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

    public String getTotal_area() {
        return total_area;
    }

    public void setTotal_area(String total_area) {
        this.total_area = total_area;
    }

    public String getTotal_city() {
        return total_city;
    }

    public void setTotal_city(String total_city) {
        this.total_city = total_city;
    }

    public String getTotal_place() {
        return total_place;
    }

    public void setTotal_place(String total_place) {
        this.total_place = total_place;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getPopulation() {
        return population;
    }

    public void setPopulation(String population) {
        this.population = population;
    }
}
