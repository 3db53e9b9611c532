/*
 * Wraps one saved search word as Database_Adabter reads it back.
 */
package net.elvotro.haftganj.objects;

public class RecentSearchWords {
    private String text;

    public RecentSearchWords(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
