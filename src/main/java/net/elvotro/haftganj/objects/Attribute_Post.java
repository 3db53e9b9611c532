package net.elvotro.haftganj.objects;

/**
 * One block of a post body: its type (img, ads, text, h1 to h6, li), its value (text or image URL)
 * and, for ads, the link it opens.
 */
public class Attribute_Post {
    private String type;
    private String value;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
