/*
 * Holds one review as plain strings: author name, profile photo URL, rating, relative time
 * description and text, each with a getter and setter. The rating is kept as text, so any numeric
 * use needs the caller to parse it, and nothing here rejects null or empty values.
 */
package com.beldeza.model;

public class ReviewList {

    private String author_name, profile_photo_url, rating, relative_time_description, text;

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getProfile_photo_url() {
        return profile_photo_url;
    }

    public void setProfile_photo_url(String profile_photo_url) {
        this.profile_photo_url = profile_photo_url;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRelative_time_description() {
        return relative_time_description;
    }

    public void setRelative_time_description(String relative_time_description) {
        this.relative_time_description = relative_time_description;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
