package com.brilezo.narutowallpapers.classes;

/**
 * One wallpaper of the server's list: its author, its size (such as 1080x1920), and the URLs of
 * its thumbnail and full image.
 */
public class Wallpaper {

    private String author;
    private String size;
    private String thumbnail;
    private String image;

    public String getAuthor() {
        return author;
    }

    public String getSize() {
        return size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getImage() {
        return image;
    }
}
