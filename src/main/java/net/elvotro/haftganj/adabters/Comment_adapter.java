/*
 * Binds each Comment of the given list to a row: the name in the bold font, the like count as
 * text, and the comment text in the regular font after URL-decoding. The two fonts are loaded once
 * in the constructor and set on each row when its holder is made.
 */
package net.elvotro.haftganj.adabters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;

import net.elvotro.haftganj.R;
import net.elvotro.haftganj.objects.Comment;

/**
 * A row per comment with its name, likes and text. The text is stored URL-encoded, so it is
 * decoded to show it as it was typed.
 */
public class Comment_adapter extends RecyclerView.Adapter<Comment_adapter.MyViewHolder> {
    private Typeface font_b;
    private Typeface font_n;
    private LayoutInflater inflater;
    /**
     * Replaced by the caller's list in the constructor and kept without copying, so changes to
     * that list need a notify call.
     */
    private List<Comment> data = Collections.emptyList();

    public Comment_adapter(Context context, List<Comment> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
        font_b = Typeface.createFromAsset(context.getAssets(), "IRANSansBold.ttf");
        font_n = Typeface.createFromAsset(context.getAssets(), "IRANSans.ttf");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Comment comment = data.get(position);
        holder.name.setText(comment.getName());
        holder.likes.setText(String.valueOf(comment.getLikes()));
        String text = comment.getComment();
        try {
            // Decoding turns percent escapes and plus signs back into characters; for example,
            // a%20b+c becomes a b c.
            text = URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        holder.text.setText(text);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Not static, so holders can reach the adapter's fonts.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView likes;
        TextView text;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.comment_name);
            likes = (TextView) itemView.findViewById(R.id.comment_likes);
            text = (TextView) itemView.findViewById(R.id.comment_text);
            name.setTypeface(font_b);
            text.setTypeface(font_n);
        }
    }
}
