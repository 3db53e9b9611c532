/*
 * Renders a list of Attribute_Post entries as rows of a single layout whose child views are
 * switched on per entry. onBindViewHolder compares the entry's type string without regard to case.
 * For img, ads, text, h1, h2/h3, h4 to h6 and li it shows the matching view with the entry's value
 * and hides the others, so a recycled row does not keep views from an entry of another known type.
 * Images load through Picasso or Glide, an ads image opens its URL when tapped, and the last row
 * also shows the footer.
 */
package net.elvotro.haftganj.adabters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import net.elvotro.haftganj.R;
import net.elvotro.haftganj.objects.Attribute_Post;

public class Attributes_recycler_adabter extends RecyclerView.Adapter<Attributes_recycler_adabter.MyViewHolder>{
    private Context context;
    /**
     * Heading font from yekan.ttf, read from assets once per adapter and shared by every view
     * holder through the inner MyViewHolder class.
     */
    private Typeface font_b;
    /**
     * Body font from IRANSans.ttf, used by the plain text and list-item views.
     */
    private Typeface font_n;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list itself, not a copy, so entries the caller adds appear after a notify
     * call; the constructor always replaces this empty default.
     */
    List<Attribute_Post> data = Collections.emptyList();

    public Attributes_recycler_adabter(Context context, List<Attribute_Post> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        font_b = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
        font_n = Typeface.createFromAsset(context.getAssets(), "IRANSans.ttf");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.attributes_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // getType() must not return null, since each branch calls equalsIgnoreCase on it. A type
        // that matches no branch, such as "video", changes no visibility, so the row keeps
        // whatever its previous binding left.
        final Attribute_Post current = data.get(position);

        if(current.getType().equalsIgnoreCase("img")){
            holder.footer.setVisibility(View.GONE);
            holder.rel_li.setVisibility(View.GONE);
            holder.li.setVisibility(View.GONE);
            holder.text.setVisibility(View.GONE);
            holder.heading_1.setVisibility(View.GONE);
            holder.heading_2_3.setVisibility(View.GONE);
            holder.heading_4_6.setVisibility(View.GONE);
            //show image
            holder.image.setVisibility(View.VISIBLE);
            // Clearing first keeps a recycled row from showing the previous entry's image while
            // the new request starts.
            holder.image.setImageDrawable(null);
            Picasso.with(context).load(current.getValue()).placeholder(R.drawable.progress_animation).into(holder.image);
            // The empty listener replaces any browser-opening listener that an ads binding left on
            // this recycled image view, so tapping a plain image does nothing.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else if(current.getType().equalsIgnoreCase("ads")){
            holder.footer.setVisibility(View.GONE);
            holder.rel_li.setVisibility(View.GONE);
            holder.li.setVisibility(View.GONE);
            holder.text.setVisibility(View.GONE);
            holder.heading_1.setVisibility(View.GONE);
            holder.heading_2_3.setVisibility(View.GONE);
            holder.heading_4_6.setVisibility(View.GONE);
            //show image
            holder.image.setImageDrawable(null);
            // Unlike the img branch no placeholder is set, so the view stays blank until Glide
            // delivers the ad image.
            Glide.with(context).load(current.getValue()).diskCacheStrategy(DiskCacheStrategy.SOURCE) // Asynchronously puts ORIGINAL content: the original downloaded, un-decoded, un-transformed
                    .into(holder.image);
            holder.image.setVisibility(View.VISIBLE);
            // current is captured final, so a tap opens the URL of the entry bound at that moment,
            // as an ACTION_VIEW intent for whichever app handles that URI.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //we open the link
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(current.getUrl()));
                    context.startActivity(browserIntent);
                }
            });
        }else if(current.getType().equalsIgnoreCase("text")){
            holder.footer.setVisibility(View.GONE);
            holder.rel_li.setVisibility(View.GONE);
            holder.li.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.heading_1.setVisibility(View.GONE);
            holder.heading_2_3.setVisibility(View.GONE);
            holder.heading_4_6.setVisibility(View.GONE);

            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(current.getValue());
        }else if(current.getType().equalsIgnoreCase("h1")){
            holder.footer.setVisibility(View.GONE);
            holder.rel_li.setVisibility(View.GONE);
            holder.li.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.heading_1.setVisibility(View.VISIBLE);
            holder.heading_2_3.setVisibility(View.GONE);
            holder.heading_4_6.setVisibility(View.GONE);
            holder.text.setVisibility(View.GONE);

            holder.heading_1.setText(current.getValue());
        }else if(current.getType().equalsIgnoreCase("h2") || current.getType().equalsIgnoreCase("h3")){
            holder.footer.setVisibility(View.GONE);
            holder.rel_li.setVisibility(View.GONE);
            holder.li.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.heading_1.setVisibility(View.GONE);
            holder.heading_2_3.setVisibility(View.VISIBLE);
            holder.heading_4_6.setVisibility(View.GONE);
            holder.text.setVisibility(View.GONE);

            holder.heading_2_3.setText(current.getValue());
        }else if(current.getType().equalsIgnoreCase("h4") || current.getType().equalsIgnoreCase("h5") || current.getType().equalsIgnoreCase("h6")){
            holder.footer.setVisibility(View.GONE);
            holder.rel_li.setVisibility(View.GONE);
            holder.li.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.heading_1.setVisibility(View.GONE);
            holder.heading_2_3.setVisibility(View.GONE);
            holder.heading_4_6.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.GONE);

            holder.heading_4_6.setText(current.getValue());
        }else if(current.getType().equalsIgnoreCase("li")){
            holder.footer.setVisibility(View.GONE);
            holder.rel_li.setVisibility(View.VISIBLE);
            holder.li.setVisibility(View.VISIBLE);
            holder.li.setText(current.getValue());
            holder.image.setVisibility(View.GONE);
            holder.heading_1.setVisibility(View.GONE);
            holder.heading_2_3.setVisibility(View.GONE);
            holder.heading_4_6.setVisibility(View.GONE);
            holder.text.setVisibility(View.GONE);
        }

        //if it was the last position
        //then make footer to Visible
        if(position == data.size()-1){
            holder.footer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the row's views once when the row is inflated and applies the fonts there, so binding
     * only toggles visibility and text; as an inner class it reads the adapter's font fields.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView heading_1;
        TextView heading_2_3;
        TextView heading_4_6;
        TextView text;
        RelativeLayout rel_li;
        TextView li;
        RelativeLayout footer;

        public MyViewHolder(final View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            heading_1 = (TextView) itemView.findViewById(R.id.heading_1);
            heading_2_3 = (TextView) itemView.findViewById(R.id.heading_2_or_3);
            heading_4_6 = (TextView) itemView.findViewById(R.id.heading_4_or_5_or_6);
            text = (TextView) itemView.findViewById(R.id.text);
            rel_li = (RelativeLayout) itemView.findViewById(R.id.rel_li);
            li = (TextView) itemView.findViewById(R.id.li);
            footer = (RelativeLayout) itemView.findViewById(R.id.footer);

            text.setTypeface(font_n);
            li.setTypeface(font_n);
            heading_1.setTypeface(font_b);
            heading_2_3.setTypeface(font_b);
            heading_4_6.setTypeface(font_b);
        }
    }
}
