/*
 * Holds a card's front and back images as Bitmaps, with the file path for each side, a temporary
 * path and a flag for the front's orientation. Each value has its own getter and setter, and each
 * starts out null.
 */
package app.model;

import android.graphics.Bitmap;

public class CardImages {
    /**
     * These fields are package-private, so other classes in app.model can read and write them
     * directly as well as through the accessors.
     */
    Bitmap frontBitmap;
    Bitmap backBitmap;
    /**
     * A boxed Boolean that stays null until setIsVerticalFront is called, so unboxing it before
     * then throws a NullPointerException.
     */
    Boolean isVerticalFront;
    String filePathFront;
    String filePathBack;
    String tempPath;

    public Bitmap getBackBitmap() {
        return backBitmap;
    }

    public String getFilePathBack() {
        return filePathBack;
    }

    public String getFilePathFront() {
        return filePathFront;
    }

    public Bitmap getFrontBitmap() {
        return frontBitmap;
    }

    public Boolean getIsVerticalFront() {
        return isVerticalFront;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setBackBitmap(Bitmap backBitmap) {
        this.backBitmap = backBitmap;
    }

    public void setFilePathBack(String file) {
        this.filePathBack = file;
    }

    public void setFilePathFront(String file) {
        this.filePathFront = file;
    }

    public void setFrontBitmap(Bitmap bitmap) {
        this.frontBitmap = bitmap;
    }


    public void setIsVerticalFront(Boolean isVerticalFront) {
        this.isVerticalFront = isVerticalFront;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }
}
