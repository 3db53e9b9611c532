/*
 * Binds Category entries to rows that show an image, a title, a description and an overlay image,
 * and opens Category_Activity for the tapped category. The image comes from a drawable resource
 * through Glide or from a URL through Picasso. In both paths the title and description are written
 * from the load callback, so they appear together with the image rather than before it. The
 * overlay drawable khali goes into image_khali only after the main image has loaded successfully.
 */
package net.elvotro.haftganj.adabters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import net.elvotro.haftganj.Category_Activity;
import net.elvotro.haftganj.R;
import net.elvotro.haftganj.objects.Category;

public class Catagory_recycler_adapter extends RecyclerView.Adapter<Catagory_recycler_adapter.MyViewHolder>{
    private Context context;
    private Typeface font_b;
    private Typeface font_n;
    private LayoutInflater inflater;
    /**
     * Reference to the caller's list, not a copy; the constructor always replaces the empty
     * default.
     */
    private List<Category> data = Collections.emptyList();

    public Catagory_recycler_adapter(Context context, List<Category> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        // Fonts are read from assets once per adapter; the holder puts yekan.ttf on titles and
        // IRANSans.ttf on descriptions.
        font_b = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
        font_n = Typeface.createFromAsset(context.getAssets(), "IRANSans.ttf");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.catagory_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Category category = data.get(position);
        // A nonzero getImage_res is loaded with Glide. Zero means the image comes from
        // getImage_string_url through Picasso instead.
        if(category.getImage_res()!=0){
            // asBitmap with a BitmapImageViewTarget gives a callback once the bitmap is decoded.
            // super.onResourceReady puts it into image_catagory before the texts and overlay are
            // set.
            Glide.with(context)
                    .load(category.getImage_res())
                    .asBitmap()
                    .into(new BitmapImageViewTarget(holder.image_catagory) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation anim) {
                            super.onResourceReady(resource, anim);
                            //setup final texts
                            holder.text_title.setText(category.getTitle());
                            holder.text_descrption.setText(category.getDescription());
                            //image khali
                            Glide.with(context)
                                    .load(R.drawable.khali)
                                    .into(holder.image_khali);
                        }
                    });
        }else {
            // In this path the overlay is set only in onSuccess; the texts are set on a failed load
            // too, so a recycled row never keeps the previous category's texts.
            Picasso.with(context).load(category.getImage_string_url()).placeholder(R.drawable.progress_animation).into(holder.image_catagory, new Callback() {
                @Override
                public void onSuccess() {
                    //image khali
                    Picasso.with(context).load(R.drawable.khali).into(holder.image_khali);
                    //setup final texts
                    holder.text_title.setText(category.getTitle());
                    holder.text_descrption.setText(category.getDescription());
                }

                @Override
                public void onError() {
                    holder.text_title.setText(category.getTitle());
                    holder.text_descrption.setText(category.getDescription());
                }
            });
        }
        // The listener is set again on every bind, so a recycled row opens the category now bound
        // to it; category is captured final for the callback.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go Activity - Category_Activity
                Intent intent = new Intent(context, Category_Activity.class);
                // The category id travels under the extra key "cat_num", which must match the key
                // the receiving activity looks up.
                intent.putExtra("cat_num", category.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the row's views once when the row is inflated and sets their fonts there; as an inner
     * class it reads the adapter's font fields.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView image_catagory;
        ImageView image_khali;
        TextView text_title;
        TextView text_descrption;
        RelativeLayout relativeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            image_catagory = (ImageView) itemView.findViewById(R.id.cat_image);
            image_khali = (ImageView) itemView.findViewById(R.id.cat_khali_img);
            text_title = (TextView) itemView.findViewById(R.id.cat_title);
            text_descrption = (TextView) itemView.findViewById(R.id.cat_description);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.cat_relative);

            text_title.setTypeface(font_b);
            text_descrption.setTypeface(font_n);
        }
    }
}
