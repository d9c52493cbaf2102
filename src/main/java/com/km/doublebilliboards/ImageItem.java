package com.km.doublebilliboards;

import android.graphics.Bitmap;

/**
 * A saved creation in the gallery: its thumbnail, its label and its file.
 */
public class ImageItem {

    private Bitmap image;
    private String title;
    private String imagePath;

    public ImageItem(Bitmap image, String title, String imagePath) {
        this.image = image;
        this.title = title;
        this.imagePath = imagePath;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }
}
