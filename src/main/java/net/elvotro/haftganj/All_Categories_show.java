/*
 * Shows a list of categories fetched from a server, with pull-to-refresh. onCreate builds the
 * views and the Volley queue and, if a network is available, calls requestData. The POST response
 * is parsed into Category objects, which addItemsToDisplay appends to data before notifying the
 * adapter. A failed request is sent again as a fresh request up to six more times. onRefresh
 * clears the list, cancels pending requests by tag and starts over. The progress view stays shown
 * until the first response arrives.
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

import net.elvotro.haftganj.adabters.Catagory_recycler_adapter;
import net.elvotro.haftganj.objects.Category;
import net.elvotro.haftganj.objects.L;
import net.elvotro.haftganj.objects.PostJsonParser;

public class All_Categories_show extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    Catagory_recycler_adapter adapter;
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
     * This is never assigned in this class, so it stays 0 and every request posts category=0.
     */
    private int cat_num;

    private List<Category> data = new ArrayList<Category>();

    private List<Category> addList = new ArrayList<>();

    private boolean isLoadingMore = false;
    /**
     * Sent as the page parameter; onRefresh sets it back to 1, and a give-up after failed retries
     * lowers it by one.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_categories_show);
        // Forces left-to-right layout on API 17 and later, where layout direction exists, instead
        // of following the device locale.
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

        // The list stays hidden behind the progress view until onResponse finds it GONE and swaps
        // the two.
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        adapter = new Catagory_recycler_adapter(this, data);

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(mLayoutManager);

        // When offline at start, only a log line is written; the progress view stays up and
        // nothing is fetched until onRefresh runs.
        if (isOnline()) {
            requestData(data_url());
        } else {
            L.m("اینترنت وجود ندارد یا نامناسب است");

        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                             @Override
                                             public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                 // Pull-to-refresh is allowed only while the first
                                                 // item is fully in view, so a downward swipe in the
                                                 // middle of the list scrolls instead of refreshing.
                                                 swipeLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                                             }
                                         }
        );

    }

    private String data_url() {
        return "http://mobile.app-site.example/api_get_categories.php";

    }

    /**
     * Counts consecutive failed attempts; any response, or giving up, resets it to 0.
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
                // A body of three characters or fewer is taken as carrying no categories: nothing
                // is parsed and the list keeps its items.
                if (response.length() > 3)
                {
                    addList = PostJsonParser.parseCategories(response);

                    addItemsToDisplay();
                    isLoadingMore = false;
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // retry up to six times before giving up
                if (retries < 6) {
                    retries++;
                    // Volley's own retry count is set to zero below, so each retry here is a new
                    // request through requestData. With the 3-second timeout, seven timed-out
                    // attempts take about 21 seconds before the spinner stops.
                    requestData(data_url());
                } else {
                    // retries never passes 6, so this is the give-up case. That is seven attempts in
                    // all: the first request plus six retries.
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
                // Volley calls getParams when it builds the request body, so page and cat_num are
                // read at send time, not when the request is created.
                params.put("category", cat_num + "");
                params.put("page", page + "");
                return params;
            }
        };

        // tagged so that a refresh can cancel it
        request.setTag(this);
        int socketTimeout = 3000;//3 seconds
        // A 3000 ms timeout with no automatic retries leaves all retrying to the error listener
        // above.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        queue.add(request);
    }

    /**
     * getActiveNetworkInfo is null when there is no default network; a network that is still
     * connecting also counts as online.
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
     * Appends the last parsed batch in addList to data, the list passed to the adapter in
     * onCreate, and notifies the adapter after each item; an empty batch only stops the refresh
     * spinner.
     */
    protected void addItemsToDisplay() {

        if(addList.size() > 0 ){
            for (int i=0; i <addList.size(); i++){
                Category category = addList.get(i);
                data.add(category);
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
        // cancelAll(this) drops every request tagged with this activity, retries included. Because
        // Volley skips the listeners of requests cancelled on the main thread, no stale response
        // is appended to the just-cleared list.
        queue.cancelAll(this);
        requestData(data_url());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the queue's threads end with the screen
        queue.stop();
    }
}
