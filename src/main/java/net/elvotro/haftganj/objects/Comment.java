/*
 * Holds one comment as read from the server: its id, like count, author name and URL-encoded text.
 * Comment_adapter reads the likes, name and text; the id has a setter but no getter.
 */
package net.elvotro.haftganj.objects;

public class Comment {
    private int commentID;
    private int likes;
    private String name;
    private String comment;

    public void setCommentID(int commentID) {
        this.commentID = commentID;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The text as the server stores it: URL-encoded UTF-8.
     */
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
