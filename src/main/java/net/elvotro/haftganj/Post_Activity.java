/*
 * Loads one post by its number and shows its blocks in a list. The post number, title and comment
 * count come from the starting intent. requestData POSTs the number with Volley, and
 * PostJsonParser turns the reply into Attribute_Post blocks that fill the list shared with
 * Attributes_recycler_adabter. The comments bar opens Comments_Activity for a result and redraws
 * with the count it returns. The request queue made in onCreate is stopped in onDestroy.
 */
package net.elvotro.haftganj;

import android.content.Intent;
import android.os.Bundle;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvotro.haftganj.adabters.Attributes_recycler_adabter;
import net.elvotro.haftganj.objects.Attribute_Post;
import net.elvotro.haftganj.objects.L;
import net.elvotro.haftganj.objects.PostJsonParser;

/**
 * Shows one post: its title, then the blocks of its body. The bar at the bottom shows the number
 * of comments and opens them.
 */
public class Post_Activity extends AppCompatActivity {

    /**
     * Marks the comments request so onActivityResult ignores results that carry any other code.
     */
    private static final int REQUEST_COMMENTS = 1;

    private Attributes_recycler_adabter adapter;
    private RecyclerView recyclerView;
    private RelativeLayout progressBar;
    private TextView comments;
    private RequestQueue queue;
    private int post_num, comment_num;
    private String title;

    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter on the old one.
     */
    private List<Attribute_Post> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        queue = Volley.newRequestQueue(this);

        // A missing extra gives 0 for the numbers and null for the title.
        post_num = getIntent().getIntExtra("post_num", 0);
        comment_num = getIntent().getIntExtra("comment_num", 0);
        title = getIntent().getStringExtra("title");

        progressBar = (RelativeLayout) findViewById(R.id.relative_progressbar);
        recyclerView = (RecyclerView) findViewById(R.id.recylcer);
        adapter = new Attributes_recycler_adabter(this, data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        comments = (TextView) findViewById(R.id.comments);
        showCommentNum();
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Post_Activity.this, Comments_Activity.class);
                intent.putExtra("post_num", post_num);
                intent.putExtra("comment_num", comment_num);
                // Started for a result so the comment count can be updated when the comments
                // screen closes.
                startActivityForResult(intent, REQUEST_COMMENTS);
            }
        });

        requestData();
    }

    private void showCommentNum() {
        // For example, a count of 7 shows as 7 followed by a space and the comments string.
        comments.setText(comment_num + " " + getString(R.string.comments));
    }

    private void requestData() {
        // The list is hidden and the progress view shown until a parsed reply arrives; the update
        // menu item runs this again.
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "http://mobile.app-site.example/api_get_post.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        L.m("response is:" + response);
                        // The parser gets the intent's title as well as the raw reply.
                        List<Attribute_Post> blocks = PostJsonParser.parse_attributes_Feed(response, title);
                        // Only a non-null parse replaces the blocks and swaps the progress view
                        // back for the list.
                        if (blocks != null) {
                            data.clear();
                            data.addAll(blocks);
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows a toast, leaving the progress view up until a later
                // request succeeds.
                L.s(Post_Activity.this, getString(R.string.ErrorResponse_volley));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sent as a form field, so post 12 becomes postid=12.
                params.put("postid", post_num + "");
                return params;
            }
        };
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the queue's threads end with the screen
        queue.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Comments_Activity hands back the count whether or not a comment was sent.
        if (requestCode == REQUEST_COMMENTS && result != null) {
            // If the extra is missing, the current count is kept.
            comment_num = result.getIntExtra("comment_num", comment_num);
            showCommentNum();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like back and returns to the screen that started this one.
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.update) {
            requestData();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
