/*
 * Draws each Post as a row, with its title in the font loaded from assets and its image fetched by
 * Picasso from the post's image URL. Each bind sets a click listener that opens Post_Activity with
 * the post's id, title and comment count as extras, the three values that screen reads on start.
 */
package net.elvotro.haftganj.adabters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import net.elvotro.haftganj.Post_Activity;
import net.elvotro.haftganj.R;
import net.elvotro.haftganj.objects.Post;

/**
 * A row per post with its title and image. Tapping a row opens Post_Activity for that post.
 */
public class Posts_recycler_adabter extends RecyclerView.Adapter<Posts_recycler_adabter.MyViewHolder> {
    /**
     * Used both for Picasso and to start Post_Activity.
     */
    private Context context;
    private Typeface font_b;
    private LayoutInflater inflater;
    private List<Post> data = Collections.emptyList();

    public Posts_recycler_adabter(Context context, List<Post> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        font_b = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.post_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Post post = data.get(position);
        holder.title.setText(post.getName());
        // A recycled row drops its previous image before the new one loads, so the old post's
        // picture does not show.
        holder.image.setImageDrawable(null);
        // The placeholder animation shows until the download finishes.
        Picasso.with(context).load(post.getImage()).placeholder(R.drawable.progress_animation).into(holder.image);
        // The listener is set on every bind and captures the final post, so a recycled row opens
        // the post now bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Post_Activity.class);
                intent.putExtra("post_num", post.getId());
                intent.putExtra("title", post.getName());
                // Passed on so Post_Activity can show the count before it loads any comments.
                intent.putExtra("comment_num", post.getTotal_comments());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.post_image);
            title = (TextView) itemView.findViewById(R.id.post_title);
            title.setTypeface(font_b);
        }
    }
}
