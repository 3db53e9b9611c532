package net.elvotro.haftganj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.elvotro.haftganj.adabters.Attributes_recycler_adabter;
import net.elvotro.haftganj.objects.Attribute_Post;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PostTest extends ApiTest {

    @Test
    public void thePostShowsItsBlocksOpensAdsAndCountsASentComment() {
        Intent start = new Intent().putExtra("post_num", 2).putExtra("title", "داستان شماره 2").putExtra("comment_num", 0);
        Post_Activity post = Robolectric.buildActivity(Post_Activity.class, start).setup().get();
        RecyclerView blocks = list(post);
        // the title as h1, then the stand-in's 11 blocks
        waitFor(() -> blocks.getAdapter().getItemCount() == 12 && blocks.getChildCount() > 2);
        assertEquals("داستان شماره 2", ((TextView) blocks.getChildAt(0).findViewById(R.id.heading_1)).getText().toString());
        blocks.getChildAt(2).findViewById(R.id.image).performClick();
        assertEquals("http://ads.example/offer", shadowOf(post).getNextStartedActivity().getDataString());

        shadowOf(post).clickMenuItem(R.id.update);
        waitFor(() -> asked("/api_get_post.php") == 2 && blocks.getVisibility() == View.VISIBLE);

        TextView comments = post.findViewById(R.id.comments);
        assertEquals("0 " + post.getString(R.string.comments), comments.getText().toString());
        comments.performClick();
        Intent open = shadowOf(post).getNextStartedActivityForResult().intent;
        CommentsTest.saveName("Ali");
        Comments_Activity activity = Robolectric.buildActivity(Comments_Activity.class, open).setup().get();
        waitFor(() -> asked("/api_get_comments.php") == 1);
        ((TextView) activity.findViewById(R.id.editEmojicon)).setText("عالی بود");
        activity.findViewById(R.id.Submit).performClick();
        waitFor(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        shadowOf(post).receiveResult(open, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("1 " + post.getString(R.string.comments), comments.getText().toString());
    }

    static Attribute_Post block(String type) {
        Attribute_Post block = new Attribute_Post();
        block.setType(type);
        block.setValue(type.equals("img") || type.equals("ads") ? "http://mobile.app-site.example/b.png" : "v " + type);
        return block;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Test
    public void eachBlockTypeShowsItsOwnViewAndOnlyTheLastRowTheFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] types = {"img", "ads", "text", "h1", "h2", "h3", "h4", "h5", "h6", "li", "IMG"};
        int[][] shown = {{R.id.image}, {R.id.image}, {R.id.text}, {R.id.heading_1}, {R.id.heading_2_or_3},
                {R.id.heading_2_or_3}, {R.id.heading_4_or_5_or_6}, {R.id.heading_4_or_5_or_6},
                {R.id.heading_4_or_5_or_6}, {R.id.rel_li, R.id.li}, {R.id.image, R.id.footer}};
        int[] views = {R.id.image, R.id.text, R.id.heading_1, R.id.heading_2_or_3, R.id.heading_4_or_5_or_6,
                R.id.rel_li, R.id.li, R.id.footer};
        List<Attribute_Post> data = new ArrayList<>();
        for (String type : types) {
            data.add(block(type));
        }
        RecyclerView.Adapter adapter = new Attributes_recycler_adabter(activity, data);
        // one holder, bound again and again as a recycled row would be
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        for (int position = types.length - 1; position >= 0; position--) {
            adapter.bindViewHolder(holder, position);
            for (int view : views) {
                boolean expected = false;
                for (int id : shown[position]) {
                    expected |= id == view;
                }
                assertEquals(types[position] + " " + activity.getResources().getResourceEntryName(view),
                        expected ? View.VISIBLE : View.GONE, holder.itemView.findViewById(view).getVisibility());
            }
        }
        assertEquals("v li", ((TextView) holder.itemView.findViewById(R.id.li)).getText().toString());
    }
}
