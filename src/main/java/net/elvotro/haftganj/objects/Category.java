/*
 * Holds one category for the categories list: its id, title and description, and an image. The
 * image is either a drawable resource id or, when that id is 0, an image URL string. The class
 * only stores values through getters and setters; nothing is checked or derived.
 */
package net.elvotro.haftganj.objects;

public class Category {
    private int id;
    private String title;
    private String description;
    private int image_res;
    private String image_string_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A drawable resource id, or 0 when the image is loaded from getImage_string_url.
     */
    public int getImage_res() {
        return image_res;
    }

    public void setImage_res(int image_res) {
        this.image_res = image_res;
    }

    public String getImage_string_url() {
        return image_string_url;
    }

    public void setImage_string_url(String image_string_url) {
        this.image_string_url = image_string_url;
    }
}
