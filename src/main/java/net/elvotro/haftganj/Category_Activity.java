/*
 * Lists the posts of one category, chosen by the cat_num intent extra, in a pull-to-refresh list
 * that loads further pages as the user scrolls. requestData POSTs the category and page number,
 * parses the reply into Post objects and appends them to data through addItemsToDisplay. The
 * scroll listener calls pullMoreData, which advances page, when the end of the list is near and
 * isLoadingMore is false. requestData sets that flag; a reply longer than three characters or a
 * give-up after seven failed attempts clears it. onRefresh and the update menu item both reset to
 * page 1, clear the list and cancel pending requests before fetching again.
 */
package net.elvotro.haftganj;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvotro.haftganj.adabters.Posts_recycler_adabter;
import net.elvotro.haftganj.objects.L;
import net.elvotro.haftganj.objects.Post;
import net.elvotro.haftganj.objects.PostJsonParser;

public class Category_Activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    Posts_recycler_adabter adapter;
    LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeLayout;
    private Toolbar mtoolbar;
    private RelativeLayout progressBar;
    private Context context;
    private RequestQueue queue;
    private TextView searchingHint;
    private Typeface myfont;
    private Typeface font_n;
    private Typeface font_b;
    RecyclerView recyclerView;
    /**
     * Set from the cat_num intent extra, defaulting to 0 when it is absent, and posted as the
     * category parameter.
     */
    private int cat_num;

    private List<Post> data = new ArrayList<Post>();

    private List<Post> addList = new ArrayList<>();

    /**
     * True from the moment requestData sends until a usable response or a give-up; while it is
     * true, scrolling to the end starts no new page.
     */
    private boolean isLoadingMore = false;
    /**
     * One-based page number sent with each request; pullMoreData raises it before sending, and a
     * give-up lowers it again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        cat_num = getIntent().getIntExtra("cat_num", 0);
        // Forces left-to-right layout on API 17 and later instead of following the locale.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        mtoolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        queue = Volley.newRequestQueue(this);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeLayout.setOnRefreshListener(this);
        myfont = Typeface.createFromAsset(getAssets(), "IRANSans.ttf");

        progressBar = (RelativeLayout) findViewById(R.id.relative_progressbar);
        searchingHint = (TextView) findViewById(R.id.searchingHint);
        searchingHint.setTypeface(myfont);
        recyclerView = (RecyclerView) findViewById(R.id.recylcer);

        // The list stays hidden behind the progress view until the first response swaps them in
        // onResponse.
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        adapter = new Posts_recycler_adabter(this, data);

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(mLayoutManager);


        // When offline at start, only a log line is written, and the progress view stays up until
        // a refresh or the update menu item fetches again.
        if (isOnline()) {
            requestData(data_url());
        } else {
            L.m("اینترنت وجود ندارد یا نامناسب است");

        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                             @Override
                                             public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                 // Pull-to-refresh is enabled only while the first
                                                 // item is fully visible, so swiping down mid-list
                                                 // scrolls instead of reloading.
                                                 swipeLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                                                 // getChildCount counts the item views currently
                                                 // attached to the list, while getItemCount is the
                                                 // adapter's total.
                                                 int visibleItemCount = mLayoutManager.getChildCount();
                                                 int totalItemCount = mLayoutManager.getItemCount();
                                                 int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                                                 // load the next page once the end of the list is reached
                                                 if (!isLoadingMore) {
                                                     // With 20 items and 5 on screen, the next page loads
                                                     // once position 15 or later is visible. isLoadingMore
                                                     // keeps repeated scroll events from stacking requests.
                                                     if ((totalItemCount - visibleItemCount) <= lastVisibleItem) {
                                                         L.m("gayeshtena akhriiiii recylerview kaman :D haha ");
                                                         pullMoreData();
                                                     }
                                                 }
                                             }
                                         }
        );

    }

    /**
     * page is raised before requestData, so getParams, read at send time, asks for the next page.
     * If all attempts fail, the error listener lowers it back, so the next scroll to the end asks
     * for the same page again. For example, if page 2 fails seven times, page returns to 1, and
     * the next end-of-list scroll requests page 2 anew.
     */
    private void pullMoreData() {
        page++;

        requestData(data_url());
    }

    private String data_url() {
        return "http://mobile.app-site.example/api_get_posts.php";

    }

    /**
     * Counts consecutive failed attempts for the current page; any response, or giving up, resets
     * it to 0.
     */
    private int retries = 0;

    private void requestData(String uri) {

        isLoadingMore = true;
        StringRequest request = new StringRequest(Request.Method.POST, uri, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                L.m("response is:" + response);

                if (recyclerView.getVisibility() == View.GONE){
                    recyclerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
                retries = 0;
                swipeLayout.setRefreshing(false);
                // Only a body longer than three characters is parsed and clears isLoadingMore. A
                // shorter one adds nothing and leaves the flag set, which keeps the scroll
                // listener from requesting more pages.
                if (response.length() > 3)
                {
                    addList = PostJsonParser.parseFeed(response);

                    addItemsToDisplay();
                    isLoadingMore = false;
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // retry up to six times before giving up on this page
                if (retries < 6) {
                    retries++;
                    // Each retry is a new request through requestData for the same page, because
                    // Volley's own retry count is zero. With the 3-second timeout, a page whose
                    // attempts all time out is abandoned after about 21 seconds.
                    requestData(data_url());
                } else {
                    // retries never passes 6, so this is the give-up case after seven attempts: the
                    // first request plus six retries.
                    if (retries == 6) {
                        page--;
                        isLoadingMore = false;
                        retries = 0;
                        swipeLayout.setRefreshing(false);
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("category", cat_num + "");
                params.put("page", page + "");
                return params;
            }
        };

        // tagged so that a refresh can cancel it
        request.setTag(this);
        int socketTimeout = 3000;//3 seconds
        // A 3000 ms timeout and zero automatic retries leave all retrying to the error listener.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        queue.add(request);
    }

    /**
     * getActiveNetworkInfo is null when there is no default network; a network that is still
     * connecting counts as online.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Appends the latest parsed page in addList to the end of data, the list passed to the
     * adapter, so pages accumulate in request order. The adapter is notified after each item, and
     * an empty page only stops the spinner.
     */
    protected void addItemsToDisplay() {

        if(addList.size() > 0 ){
            for (int i=0; i <addList.size(); i++){
                Post post = addList.get(i);
                data.add(post);
                adapter.notifyDataSetChanged();
                swipeLayout.setRefreshing(false);
            }
        }else{
            swipeLayout.setRefreshing(false);
        }

    }

    @Override
    public void onRefresh() {
        page = 1;
        data.clear();
        adapter.notifyDataSetChanged();
        // Cancelling every request tagged with this activity, retries included, on the main thread
        // keeps Volley from delivering a stale page into the cleared list.
        queue.cancelAll(this);
        requestData(data_url());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_post_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // The toolbar's up arrow acts like the back button.
            if(item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
        // Reloads like onRefresh, but the list is hidden behind the progress view again until
        // onResponse finds it GONE and shows it; the item is then still passed to the superclass.
        if (item.getItemId() == R.id.update) {
            page = 1;
            data.clear();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            queue.cancelAll(this);
            requestData(data_url());
        }
            return super.onOptionsItemSelected(item);
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the queue's threads end with the screen
        queue.stop();
    }
}
