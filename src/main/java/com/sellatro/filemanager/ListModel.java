package com.sellatro.filemanager;

import android.graphics.drawable.Drawable;

/**
 * One row of the file list: its icon, the image path for thumbnails, the name and a counter text.
 */
public class ListModel {

    private Drawable icon;
    private String iconPath;
    private String title;
    private String counter;

    public ListModel(Drawable icon, String title, String counter) {
        this(icon, null, title, counter);
    }

    public ListModel(Drawable icon, String iconPath, String title, String counter) {
        this.icon = icon;
        this.iconPath = iconPath;
        this.title = title;
        this.counter = counter;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getTitle() {
        return title;
    }

    public String getCounter() {
        return counter;
    }
}
