package net.elvotro.haftganj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoriesTest extends ApiTest {

    @Test
    public void categoriesShowTheServersListRefreshAndOpenOne() {
        All_Categories_show activity = Robolectric.buildActivity(All_Categories_show.class).setup().get();
        RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        TextView title = row.findViewById(R.id.cat_title);
        // the texts are set once the category's image has loaded
        waitFor(() -> title.getText().length() > 0);
        assertEquals("داستان", title.getText().toString());
        assertEquals("داستان‌های کوتاه خواندنی", ((TextView) row.findViewById(R.id.cat_description)).getText().toString());

        activity.onRefresh();
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(2, asked("/api_get_categories.php"));

        list.getChildAt(1).findViewById(R.id.cat_relative).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Category_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("cat_num", 0));
    }

    @Test
    public void categoryPostsPageUntilAnEmptyPageAndRestartFromPageOne() {
        Intent start = new Intent().putExtra("cat_num", 1);
        Category_Activity activity = Robolectric.buildActivity(Category_Activity.class, start).setup().get();
        RecyclerView list = list(activity);
        // 12 posts in pages of 5: each page is asked for when the list's end shows
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(2, asked("/api_get_posts.php"));
        toEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // page 4 answers [] and paging stops
        toEnd(list);
        waitFor(() -> asked("/api_get_posts.php") == 4);
        assertTrue(api.requests.contains("/api_get_posts.php {category=1, page=4}"));
        toEnd(list);
        list.scrollBy(0, -50);
        idle();
        assertEquals(4, asked("/api_get_posts.php"));

        // the update item and pull-to-refresh start again from page 1
        shadowOf(activity).clickMenuItem(R.id.update);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_progressbar).getVisibility());
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        activity.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 10 && asked("/api_get_posts.php") == 8);
        assertEquals(List.of(1, 2, 3, 4, 1, 2, 1, 2), api.requests.stream().filter(r -> r.startsWith("/api_get_posts.php"))
                .map(r -> Integer.valueOf(r.replaceAll(".*page=(\\d+).*", "$1"))).collect(Collectors.toList()));

        list.getChildAt(0).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(Post_Activity.class.getName(), post.getComponent().getClassName());
        assertEquals(1, post.getIntExtra("post_num", 0));
        assertEquals(7, post.getIntExtra("comment_num", 0));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
