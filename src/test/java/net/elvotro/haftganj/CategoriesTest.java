/*
 * Runs the categories screen and the category posts screen against the test API set up by ApiTest.
 * It checks that categories load, refresh and open a category, and that refreshing an empty
 * category ends the spinner. It also checks that a category row still gets its texts when its
 * image fails. Finally, it checks that posts page in fives, stop after an empty page and restart
 * from page 1, with Volley network threads returning to the starting count once each screen is
 * destroyed.
 */
package net.elvotro.haftganj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.stream.Collectors;

import net.elvotro.haftganj.adabters.Catagory_recycler_adapter;
import net.elvotro.haftganj.objects.Category;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CategoriesTest extends ApiTest {

    @Test
    public void categoriesShowTheServersListRefreshAndOpenOne() {
        // Threads left by earlier tests are counted first, so later checks compare against this
        // baseline.
        long threads = volleyThreads();
        ActivityController<All_Categories_show> screen = Robolectric.buildActivity(All_Categories_show.class).setup();
        All_Categories_show activity = screen.get();
        RecyclerView list = list(activity);
        // Waits for the server's three categories and at least one laid-out row.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        TextView title = row.findViewById(R.id.cat_title);
        // the texts are set once the category's image has loaded
        waitFor(() -> title.getText().length() > 0);
        assertEquals("داستان", title.getText().toString());
        assertEquals("داستان‌های کوتاه خواندنی", ((TextView) row.findViewById(R.id.cat_description)).getText().toString());

        activity.onRefresh();
        // onRefresh empties the list at once, before the new request returns.
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // One request at start and one for the refresh.
        assertEquals(2, asked("/api_get_categories.php"));
        // Each live queue has four NetworkDispatcher threads, so this allows one queue beyond the
        // baseline.
        assertTrue(volleyThreads() <= threads + 4);

        list.getChildAt(1).findViewById(R.id.cat_relative).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Category_Activity.class.getName(), intent.getComponent().getClassName());
        // The second row opens category 2.
        assertEquals(2, intent.getIntExtra("cat_num", 0));
        screen.destroy();
        // Destroying the screen stops its queue, so its threads end.
        waitFor(() -> volleyThreads() <= threads);
    }

    @Test
    public void refreshingAnEmptyCategoryStopsTheSpinner() {
        Category_Activity activity = Robolectric.buildActivity(Category_Activity.class,
                new Intent().putExtra("cat_num", 9)).setup().get();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.activity_main_swipe_refresh_layout);
        waitFor(() -> list(activity).getVisibility() == View.VISIBLE);
        swipe.setRefreshing(true);
        activity.onRefresh();
        // The spinner must turn off even though the refresh loads nothing.
        waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void aCategoryWhoseImageFailsStillShowsItsTexts() {
        // A plain Activity hosts the adapter alone, with no screen logic around it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Category category = new Category();
        category.setTitle("شعر");
        category.setDescription("شعرهای برگزیده");
        // This image address fails to load.
        category.setImage_string_url("http://mobile.example/cat_images/missing");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Catagory_recycler_adapter(activity, List.of(category)));
        activity.setContentView(list);
        waitFor(() -> list.getChildCount() == 1);
        TextView title = list.getChildAt(0).findViewById(R.id.cat_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("شعر", title.getText().toString());
    }

    @Test
    public void categoryPostsPageUntilAnEmptyPageAndRestartFromPageOne() {
        long threads = volleyThreads();
        Intent start = new Intent().putExtra("cat_num", 1);
        ActivityController<Category_Activity> screen = Robolectric.buildActivity(Category_Activity.class, start).setup();
        Category_Activity activity = screen.get();
        RecyclerView list = list(activity);
        // 12 posts in pages of 5: each page is asked for when the list's end shows
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Five rows leave the end of the list in view, so page 2 is asked for without scrolling.
        assertEquals(2, asked("/api_get_posts.php"));
        toEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // page 4 answers [] and paging stops
        toEnd(list);
        waitFor(() -> asked("/api_get_posts.php") == 4);
        // The test API logs each request as its path followed by its form parameters.
        assertTrue(api.requests.contains("/api_get_posts.php {category=1, page=4}"));
        toEnd(list);
        list.scrollBy(0, -50);
        idle();
        // Once a page comes back empty, scrolling to the end again asks for nothing more.
        assertEquals(4, asked("/api_get_posts.php"));

        // the update item and pull-to-refresh start again from page 1
        shadowOf(activity).clickMenuItem(R.id.update);
        // The update item shows the progress view while page 1 loads.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_progressbar).getVisibility());
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        activity.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 10 && asked("/api_get_posts.php") == 8);
        // The regular expression keeps the page number of each logged request, so page=4 gives 4;
        // the order shows that both restarts begin at 1.
        assertEquals(List.of(1, 2, 3, 4, 1, 2, 1, 2), api.requests.stream().filter(r -> r.startsWith("/api_get_posts.php"))
                .map(r -> Integer.valueOf(r.replaceAll(".*page=(\\d+).*", "$1"))).collect(Collectors.toList()));

        list.getChildAt(0).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(Post_Activity.class.getName(), post.getComponent().getClassName());
        assertEquals(1, post.getIntExtra("post_num", 0));
        // 7 is the comment count the test API gives post 1.
        assertEquals(7, post.getIntExtra("comment_num", 0));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The up arrow finishes the screen.
        assertTrue(activity.isFinishing());
        assertTrue(volleyThreads() <= threads + 4);
        screen.destroy();
        waitFor(() -> volleyThreads() <= threads);
    }
}
