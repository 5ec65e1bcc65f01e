/*
 * Holds one stored favourite as public fields with matching getters and setters. The tests keep a
 * wallpaper's size in date, its author in description, "true" in isFav, JPEG bytes in image, the
 * full-image URL in link and the thumbnail URL in lq_link.
 */
package com.brilezo.narutowallpapers.classes;

/**
 * One row of DataBaseHandler's Favourites table, field for column.
 */
public class Favourites {

    /**
     * The handler looks rows up and deletes them by this value alone, so a Favourites passed for
     * deletion may leave every other field null.
     */
    public String id;
    public String date;
    public String description;
    public String isFav;
    public byte[] image;
    public String link;
    public String lq_link;

    public Favourites() {
    }

    /**
     * Keeps the given image array itself, not a copy, so later writes to that array show through
     * getImage.
     */
    public Favourites(String id, String date, String description, String isFav, byte[] image, String link, String lq_link) {
        this.id = id;
        this.date = date;
        this.description = description;
        this.isFav = isFav;
        this.image = image;
        this.link = link;
        this.lq_link = lq_link;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLq_link() {
        return lq_link;
    }

    public void setLq_link(String lq_link) {
        this.lq_link = lq_link;
    }
}
