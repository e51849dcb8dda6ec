/*
 * Mutable holder for one video entry: a name, a URL, an image string and an optional decoded
 * Bitmap. The overloaded constructors fill a growing prefix of these fields and leave the rest
 * null, and setters let callers fill them in later.
 */
package solnenor.funnyvideostatus.model;

import android.graphics.Bitmap;

public class SingleVideoModel {
    public SingleVideoModel() {

    }

    public SingleVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public SingleVideoModel(String name, String url, String image) {
        this.name = name;
        this.url = url;
        this.image = image;
    }

    public SingleVideoModel(String name, String url, String image, Bitmap imageBitmap) {
        this.name = name;
        this.url = url;
        this.image = image;
        this.imageBitmap = imageBitmap;
    }

    public String getImage() {
        return image;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    /**
     * The string and the Bitmap are set independently, and nothing keeps them in step with each
     * other.
     */
    String image;
    Bitmap imageBitmap;


    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    String name, url;

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
