/*
 * Holds an image string and a category name, set once in the constructor and read back through
 * getters.
 */
package solnenor.funnyvideostatus.model;

public class CategoriesModel {

    String image,categoriname;

    public CategoriesModel(String image, String categoriname) {
        this.image = image;
        this.categoriname = categoriname;
    }

    public String getCategoriname() {
        return categoriname;
    }

    public String getImage() {

        return image;
    }
}
