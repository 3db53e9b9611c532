/*
 * Turns JSON array text from the server into lists of Post, Attribute_Post, Comment and Category
 * objects. Each method parses the whole string, reads fixed keys from every element in order and
 * returns a new list. Any JSONException, whether from malformed text, a missing key or a wrong
 * value type, is caught and printed, and the method returns null instead of a partial list. An
 * empty array "[]" gives an empty list, not null.
 */
package net.elvotro.haftganj.objects;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostJsonParser {
    /**
     * Each element needs all six keys; the JSON "title" value is stored with setName and "img"
     * with setImage.
     */
    public static List<Post> parseFeed(String content) {

        try {
            JSONArray ar = new JSONArray(content);
            List<Post> posts = new ArrayList<Post>();
            for (int i = 0; i < ar.length(); i++) {
                JSONObject obj = ar.getJSONObject(i);
                Post post = new Post();

                post.setId(obj.getInt("id"));
                post.setName(obj.getString("title"));
                post.setImage(obj.getString("img"));
                post.setType(obj.getInt("type"));
                post.setP_num(obj.getInt("p_num"));
                post.setTotal_comments(obj.getInt("total_comments"));

                posts.add(post);
            }

            return posts;


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when parsing threw. Callers must check for null, because the list built so
        // far is dropped.
        return null;

    }

    /**
     * Reads only "type" and "value" for each element; unlike the two-argument overload it neither
     * needs nor sets "url".
     */
    public static List<Attribute_Post> parse_attributes_Feed(String content) {

        try {
            JSONArray ar = new JSONArray(content);
            List<Attribute_Post> posts = new ArrayList<Attribute_Post>();
            for (int i = 0; i < ar.length(); i++) {
                JSONObject obj = ar.getJSONObject(i);
                Attribute_Post post = new Attribute_Post();

                post.setType(obj.getString("type"));
                post.setValue(obj.getString("value"));

                posts.add(post);
            }

            return posts;


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Maps "commentid", "likes", "name" and "text" onto each Comment; "text" becomes the comment
     * body through setComment.
     */
    public static List<Comment> parse_comments(String content) {

        try {
            JSONArray ar = new JSONArray(content);
            List<Comment> comments = new ArrayList<Comment>();
            for (int i = 0; i < ar.length(); i++) {
                JSONObject obj = ar.getJSONObject(i);
                Comment comment = new Comment();

                comment.setCommentID(obj.getInt("commentid"));
                comment.setLikes(obj.getInt("likes"));
                comment.setName(obj.getString("name"));
                comment.setComment(obj.getString("text"));

                comments.add(comment);
            }

            return comments;


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Prepends a synthetic heading entry, so a JSON array of n elements yields n+1 entries. If
     * parsing fails, the title entry is lost as well and null is returned.
     */
    public static List<Attribute_Post> parse_attributes_Feed(String content, String title) {

        try {
            JSONArray ar = new JSONArray(content);
            List<Attribute_Post> posts = new ArrayList<Attribute_Post>();

            /** the title goes in as the first entry, as an h1 */
            Attribute_Post set_title = new Attribute_Post();
            set_title.setType("h1");
            set_title.setValue(title);
            posts.add(set_title);

            // JSON element i ends up at list index i+1 because the title holds index 0.
            for (int i = 0; i < ar.length(); i++) {
                JSONObject obj = ar.getJSONObject(i);
                Attribute_Post post = new Attribute_Post();

                // Here every element must also carry "url", or the whole call returns null.
                post.setUrl(obj.getString("url"));
                post.setType(obj.getString("type"));
                post.setValue(obj.getString("value"));

                posts.add(post);
            }

            return posts;


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    public static List<Category> parseCategories(String content) {

        try {
            JSONArray ar = new JSONArray(content);
            List<Category> categories = new ArrayList<Category>();
            for (int i = 0; i < ar.length(); i++) {
                JSONObject obj = ar.getJSONObject(i);
                Category category = new Category();

                category.setId(obj.getInt("cat_id"));
                category.setTitle(obj.getString("name"));
                category.setDescription(obj.getString("description"));
                category.setImage_res(0);
                // The image address is built by appending the JSON "image" value to a fixed base
                // path, so "a.png" becomes that base followed by "a.png". Image_res is set to 0 on
                // the line above, and the image is carried only by this string.
                category.setImage_string_url("http://mobile.example/cat_images/" + obj.getString("image"));

                categories.add(category);
            }

            return categories;


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

}
