/*
 * Holds one post of a posts list. Posts_recycler_adabter reads the id, name, image URL and comment
 * count to draw a row and to fill the extras for Post_Activity; type and p_num have setters but no
 * getters.
 */
package net.elvotro.haftganj.objects;

public class Post {
    private int id;
    private String name;
    private String image;
    private int type;
    private int p_num;
    private int total_comments;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public void setType(int type) {
        this.type = type;
    }

    public void setP_num(int p_num) {
        this.p_num = p_num;
    }

    public int getTotal_comments() {
        return total_comments;
    }

    public void setTotal_comments(int total_comments) {
        this.total_comments = total_comments;
    }
}
