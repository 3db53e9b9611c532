/*
 * Shows the comments of one post, fetched page by page from a server, and lets the user post a new
 * comment typed with an emoji keyboard. onCreate reads the post number and comment count from the
 * launching intent, and requestData then POSTs the post id and page number. The parsed comments go
 * through addItemsToDisplay into commentList, which backs the adapter. Scrolling near the end
 * calls pullMoreData, which advances page, and pull-to-refresh resets page and the list.
 * sendComment POSTs the URL-encoded text with the user name kept in shared preferences; on success
 * it puts the comment at the top and returns the new count as the result. Submissions and fetches
 * are gated by the isBussy and isLoadingMore flags.
 */
package net.elvotro.haftganj;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.elvotro.haftganj.adabters.Comment_adapter;
import net.elvotro.haftganj.objects.Comment;
import net.elvotro.haftganj.objects.L;
import net.elvotro.haftganj.objects.PostJsonParser;
import net.elvotro.haftganj.utils.Get_nameDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The emoji fragment calls back onEmojiconClicked and onEmojiconBackspaceClicked, and
 * Get_nameDialog calls first_dialog_clicked once a name is chosen.
 */
public class Comments_Activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener
        , Get_nameDialog.Dialog_interface {

    /**
     * Receives the fields postid, comment and user_name in a form-encoded POST body and answers
     * with JSON holding errornum, name and comment.
     */
    private static final String URL_COMMENT = "http://mobile.app.example/api_submit_comment.php";
    /**
     * Receives postid and page in the POST body; the same address serves every page.
     */
    private static final String URL_VIEW_COMMENTS = "http://mobile.app.example/api_get_comments.php";

    private Comment_adapter adapter;
    private Context context;
    private RequestQueue queue;
    private EmojiconEditText mEditEmojicon;
    private RelativeLayout progressBar,mRoot;
    private SwipeRefreshLayout swipeLayout;
    private Toolbar mtoolbar;
    private TextView searchingHint;
    private Typeface myfont;
    private ImageView commentSubmitimage, showEmojisImage;
    private FrameLayout emojiFramelayout;
    /**
     * URL-encoded text of the comment being sent, set just before sendComment by the click handler
     * or first_dialog_clicked.
     */
    private String comment;
    /**
     * One-based page number sent with each fetch: raised by pullMoreData, lowered again after six
     * failed re-requests, and reset to 1 by onRefresh.
     */
    private int page;
    /**
     * firstime stays 0 until the emoji button or text field is tapped; sendRetries counts resends
     * of a failed submission, capped at 3.
     */
    private int firstime = 0,sendRetries=0;
    /**
     * Counts re-requests of a failed page fetch, capped at 6, and is reset to 0 by any response.
     */
    private int retries = 0;

    /**
     * True while a submission is in flight, so sendComment refuses to start a second one.
     */
    private boolean isBussy=false;
    /**
     * comment_num comes in through the intent and goes back through returnIntent; post_num
     * identifies the post in both kinds of request.
     */
    private int comment_num = 0, post_num = 0;

    /**
     * Set as the result in onCreate and again after each accepted comment, so the caller always
     * gets the latest count.
     */
    private Intent returnIntent = new Intent();
    /**
     * commentList is the adapter's data; addList holds only the most recently parsed page.
     */
    private List<Comment> commentList = new ArrayList<>();
    private List<Comment> addList = new ArrayList<>();
    /**
     * True from the start of a page fetch until a non-trivial response is shown; while true,
     * scrolling starts no new fetch.
     */
    private boolean isLoadingMore = false;

    /*Android load_more code */
    LinearLayoutManager mLayoutManager;
    RecyclerView recyclerView;
    /* android load_more code done */

    /*
    * User name part of class
    * */
    private int is_username_set = 0;
    /**
     * Stays empty until read from preferences or chosen in the dialog; the submit handler needs it
     * to be longer than two characters.
     */
    private String user_name="";
    /**
     * Latest dialog from show_dialog; first_dialog_clicked dismisses it, so show_dialog must have
     * run before that callback.
     */
    Get_nameDialog dialog;
    /*
    * User name part of class
    * */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        // Forces left-to-right layout whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setupToolbar();
        context = this;
        queue = Volley.newRequestQueue(this);
        Intent intent = getIntent();
        // Both extras default to 0 when absent, so a missing post_num sends "0" as the post id.
        comment_num = intent.getIntExtra("comment_num", 0);
        post_num = intent.getIntExtra("post_num", 0);
        returnIntent.putExtra("comment_num", comment_num);
        // Going back without posting returns RESULT_CANCELED with the count unchanged.
        setResult(RESULT_CANCELED, returnIntent);

        myfont = Typeface.createFromAsset(context.getAssets(), "IRANSans.ttf");
        commentSubmitimage = (ImageView) findViewById(R.id.Submit);
        mRoot=(RelativeLayout)findViewById(R.id.mroot);
        mEditEmojicon = (EmojiconEditText) findViewById(R.id.editEmojicon);
        showEmojisImage = (ImageView) findViewById(R.id.showEmojisImage);
        emojiFramelayout = (FrameLayout) findViewById(R.id.emojicons);
        progressBar = (RelativeLayout) findViewById(R.id.relative_progressbar);
        searchingHint = (TextView) findViewById(R.id.searchingHint);
        searchingHint.setTypeface(myfont);

        /*
        * User Part of name settings start from here
        * */
        SharedPreferences prefs = getSharedPreferences("USER_NAME_SET", MODE_PRIVATE);
        // A flag of 1 means first_dialog_clicked has stored a name earlier.
        is_username_set = prefs.getInt("IS_USERNAME_SET", 0);
        if (is_username_set == 1) {
            user_name = prefs.getString("USER_NAME", "مهمان");
            L.m("we got user_name :" + user_name + " " + is_username_set);

        } else {
            L.m("we don't have any user_name yet so prompt user to send it's name to us");
        }
        /*
        * User part of name settings ends here
        * */
        setEmojiconFragment(false);

        /*
        * Android Load More Pull to refresh View
        * */
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(this);
// With no comments, pull-to-refresh starts disabled; the scroll listener is the only place that
// enables it again.
if (comment_num==0){
    swipeLayout.setEnabled(false);
}
        /*
        * Android Load More Pull to refresh View Done
        * */

        /*
        * Comments submit part
        * */

        commentSubmitimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // Without a usable name the dialog opens instead; once a name is chosen,
             // first_dialog_clicked sends the text already typed.
             if (user_name.length()>2 && is_username_set==1) {
                 if (mEditEmojicon.length() > 2) {
                     try {
                         // UTF-8 is a charset every Java platform must support, so the catch is
                         // not reached; a space, for example, becomes "+".
                         comment = URLEncoder.encode(mEditEmojicon.getText().toString(), "UTF-8");
                     } catch (UnsupportedEncodingException e) {
                     }
                     sendComment(randomNumber());
                     // The keyboard and the emoji panel are both closed after a send so the list
                     // is visible again.
                     InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
                     imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                     if (emojiFramelayout.getVisibility() == View.VISIBLE) {
                         emojiFramelayout.setVisibility(View.GONE);
                     }


                 } else {
                     L.snackbar("دیدگاه شما بسیار کوتاه است٬ لطفا بیشتر بنویسید", mRoot);
                 }
             }
                else {
                 show_dialog();
             }
            }
        });
        // The first fetch asks for page 1.
        page = 1;
        /*--------- Android load_more code start ------------------*/
        recyclerView = (RecyclerView) findViewById(R.id.recylcer);
        // The list stays hidden behind the progress view until the first page response arrives.
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        adapter = new Comment_adapter(this, commentList);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(mLayoutManager);
        showEmojisImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first tap moves focus to the text field, so the emoji input has a
                // target.
                if (firstime == 0) {
                    mEditEmojicon.requestFocus();
                    firstime = 1;
                }
                if (emojiFramelayout.getVisibility() == View.VISIBLE) {
                    emojiFramelayout.setVisibility(View.GONE);

                } else {

                    // The keyboard is hidden first and the panel is shown 80 ms later from a
                    // main-thread Handler, so the two do not open at the same moment.
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emojiFramelayout.setVisibility(View.VISIBLE);
                        }
                    }, 80);

                }
            }
        });
        mEditEmojicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the text field closes the emoji panel, which leaves room for the
                // keyboard.
                if (emojiFramelayout.getVisibility() == View.VISIBLE) {
                    emojiFramelayout.setVisibility(View.GONE);

                }
                firstime = 1;
            }
        });


        // Offline, no request is made and the progress view stays up, since only a response hides
        // it.
        if (isOnline()) {
            requestData(data_url());
        } else {
            L.m("اینترنت وجود ندارد یا نامناسب است");
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Refresh is allowed only while item 0 is fully visible, so a downward drag lower
                // in the list scrolls instead of refreshing.
                swipeLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                if (!isLoadingMore) {
                    // Fires once the last visible index reaches total minus visible: with 20
                    // items, 8 on screen and last visible 12, 20 − 8 = 12 ≤ 12 loads more.
                    if ((totalItemCount - visibleItemCount) <= (lastVisibleItem)) {
                        L.m("gayeshtena akhriiiii recylerview kaman :D haha ");
                        // requestData sets isLoadingMore first, so later scroll events do not
                        // queue duplicate page requests.
                        pullMoreData();
                    }
                }


            }
        });
        /*--------- Android load_more code ends ------------------*/

          /*if user doesn't picked a name yet go for it*/

        if (is_username_set != 1) {
            L.m("is username set not equals one , show dialog : " + is_username_set);
            show_dialog();
        }

    }

    private void pullMoreData() {
        // The page is advanced before the request, and the error listener rolls it back after the
        // sixth failure.
        page++;
        requestData(data_url());

    }

    /**
     * Always the listing address; the page goes in the POST body, not in the URL.
     */
    private String data_url() {
        return URL_VIEW_COMMENTS;
    }

    /**
     * Returns a value from 0 to 999999998.
     */
    private int randomNumber() {
        Random r = new Random();
        return r.nextInt(999999999);
    }

    private void sendComment(final int random) {
        // A tap while a submission is pending only shows the connection message.
        if (isBussy==false) {
            // Measures the encoded text, which is at least as long as the raw text the click
            // handler already checked.
            if (comment.length() > 2) {
                isBussy=true;

                StringRequest myReq = new StringRequest(Request.Method.POST, URL_COMMENT,

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Any response, accepted or not, ends the in-flight state and the
                                // retry count.
                                sendRetries=0;
                                isBussy=false;
                                L.m("respons for comment is :" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // A missing key throws JSONException and goes to the catch
                                    // below.
                                    int errornum = jsonObject.getInt("errornum");
                                    String name = jsonObject.getString("name");
                                    String commentized = jsonObject.getString("comment");

                                    // On errornum 0 the comment is built locally with id 0 and 0
                                    // likes from the name and text the server echoes, then
                                    // inserted at index 0 so it shows at the top.
                                    if (errornum == 0) {
                                        Comment comment = new Comment();
                                        comment.setCommentID(0);
                                        comment.setLikes(0);
                                        comment.setName(name);
                                        comment.setComment(commentized);
                                        commentList.add(0,comment);
                                        // The count and the OK result are updated on each success,
                                        // so several posts return the final total.
                                        comment_num++;
                                        L.m("total comments:" + comment_num);
                                        adapter.notifyDataSetChanged();
                                        returnIntent.putExtra("comment_num", comment_num);
                                        setResult(RESULT_OK, returnIntent);
                                        // The text is cleared only on success; a nonzero errornum
                                        // leaves it in the field.
                                        mEditEmojicon.setText("");
                                    }
                                    else {
                                        isBussy=false;
                                    }
                                } catch (JSONException e) {
                                    // An unreadable reply clears the text, frees the gate and
                                    // shows the connection message.
                                    mEditEmojicon.setText("");
                                    isBussy=false;
                                    sendRetries=0;
                                    L.snackbar("خطا در ارتباط ٬ لطفا چند لحظه دیگر دوباره تلاش کنید", mRoot);

                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // isBussy is cleared before recursing, or the gate in sendComment
                                // would reject the resend; one send plus three resends gives four
                                // attempts.
                                if (sendRetries < 3) {
                                    sendRetries++;
                                    isBussy=false;
                                    sendComment(random);

                                } else {
                                    // After the last failed resend the text is dropped and the
                                    // counters are reset for the next submission.
                                    mEditEmojicon.setText("");
                                    isBussy=false;
                                    sendRetries=0;
                                }
                            }
                        })
                {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // The post number is sent as its decimal string.
                        params.put("postid", "" + post_num);
                        // The field is read when Volley builds the body, so the text sent is
                        // whatever the field holds at that moment.
                        params.put("comment", Comments_Activity.this.comment);
                        // The name is sent as stored, without URL encoding.
                        params.put("user_name", user_name);
                        return params;
                    }

                };
                // Volley runs the request off the main thread and delivers both listeners on the
                // main thread, so they can touch views directly.
                queue.add(myReq);
            } else {
                L.snackbar("دیدگاه شما بسیار کوتاه است٬ لطفا بیشتر بنویسید", mRoot);
            }
        } else {
            L.snackbar("خطا در ارتباط ٬ لطفا چند لحظه دیگر دوباره تلاش کنید",mRoot);
        }
    }

    private void requestData(String uri) {
        // Set before queuing so the scroll listener cannot start a second page fetch.
        isLoadingMore = true;
        StringRequest request = new StringRequest(Request.Method.POST, URL_VIEW_COMMENTS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        L.m("response is:" + response);
                 /*
                    we removed progressbar heres
                  */
                        if (recyclerView.getVisibility() == View.GONE) {
                            recyclerView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                        retries = 0;
                        // Every response stops the refresh spinner, even one that adds nothing.
                        swipeLayout.setRefreshing(false);
                        // Replies of three characters or fewer are treated as no data;
                        // isLoadingMore then stays true, so scrolling fetches no further pages.
                        if (response.length() > 3) {
                            addList = PostJsonParser.parse_comments(response);
                            addItemsToDisplay();
                            isLoadingMore = false;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Re-requests up to 6 times, with retries reset on any response and on giving
                        // up. After the sixth failure the page number is rolled back so the same
                        // page is asked for on the next scroll.
                        if (retries < 6) {
                            retries++;
                            requestData(data_url());
                            return;
                        } else if (retries == 6) {
                            page--;
                            isLoadingMore = false;
                            retries = 0;
                            swipeLayout.setRefreshing(false);
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("postid", "" + post_num);
                params.put("page", "" + page);
                return params;
            }

        };
        // tagged so that a refresh can cancel it; sent comments carry no tag
        request.setTag(this);
        // 3000 ms timeout with no Volley-level retries; retrying is done by the error listener
        // re-queuing the request.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(request);
    }

    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null and counts as offline; a connection still being set up
        // counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Appends the parsed page after the comments already shown, so a page of 10 after 20 shown
     * gives 30 rows in server order.
     */
    protected void addItemsToDisplay() {
        // A null list from the parser is ignored; onResponse has already stopped the refresh
        // indicator.
        if (addList != null) {
            if (addList.size() > 0) {
                // The adapter is notified after each item, so the list updates once per added
                // comment.
                for (int i = 0; i < addList.size(); i++) {
                    Comment comment = addList.get(i);
                    commentList.add(comment);
                    adapter.notifyDataSetChanged();
                    swipeLayout.setRefreshing(false);
                }

            } else {
                swipeLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 and an empty list come first; pending tagged fetches are then cancelled, so an
        // old page cannot land in the new list.
        page = 1;
        commentList.clear();
        adapter.notifyDataSetChanged();
        queue.cancelAll(this);
        requestData(data_url());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the queue's threads end with the screen
        queue.stop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_comments, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        int id = item.getItemId();
// home
        if (id == android.R.id.home) {
            // Up goes through onBackPressed, so an open emoji panel is closed before the screen is
            // left.
            ret=true;
            this.onBackPressed();
        } else {
            // The name item reopens the dialog, and the event is still passed on to the
            // superclass.
            if (id == R.id.set_name) {
                show_dialog();
            }
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }


    /*
* Emoji part of class
* */
    private void setEmojiconFragment(boolean useSystemDefault) {
        // Puts the emoji fragment in the emojicons frame; false is passed through as its
        // useSystemDefault choice.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();



    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // The library edits the text field directly, deleting the last character or emoji.
        EmojiconsFragment.backspace(mEditEmojicon);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // The chosen emoji is inserted into the text field by the library.
        EmojiconsFragment.input(mEditEmojicon, emojicon);
    }

    /*
    * Toolbar setup part of class
    * */
    private void setupToolbar() {
        mtoolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(mtoolbar);
        try {
            // Any exception here is ignored and the title font is still attempted.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception er){}
        setTitleFont();
    }

    private void setTitleFont() {
        TextView mTitleTextView = null;
        try {
            // Reads Toolbar's private title view by reflection; if the field is missing or not
            // accessible, the title keeps its default font.
            Field f = mtoolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            mTitleTextView = (TextView) f.get(mtoolbar);
            mTitleTextView.setTypeface(myfont);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }
/*
* Toolbar setup part of class ended
* */

    @Override
    public void onBackPressed() {
        // Back closes the emoji panel first, and a second press leaves the screen.
        if(emojiFramelayout.getVisibility()==View.VISIBLE){
            emojiFramelayout.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }
    //  Dialog which gets user's Name
    @Override
    public void first_dialog_clicked(String user_name) {
        L.m("user chose a username:"+user_name);
        // The name and the flag go into the same preferences onCreate reads; apply writes them in
        // the background.
        SharedPreferences username_prefrence = getSharedPreferences("USER_NAME_SET", MODE_PRIVATE);
        SharedPreferences.Editor user_name_Editor = username_prefrence.edit();
        user_name_Editor.putString("USER_NAME", user_name);
        user_name_Editor.putInt("IS_USERNAME_SET", 1);
        // The in-memory fields are updated as well, so the next tap passes the name check without
        // reloading preferences.
        this.user_name=user_name;
        is_username_set=1;
        user_name_Editor.apply();

        // Text typed before the name was chosen is sent at once, encoded the same way as in the
        // click handler.
        if (mEditEmojicon.length() > 2) {
            try {
                comment = URLEncoder.encode(mEditEmojicon.getText().toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            sendComment(randomNumber());
            if (emojiFramelayout.getVisibility() == View.VISIBLE) {
                emojiFramelayout.setVisibility(View.GONE);
            }
        }
        // Closes the dialog that show_dialog created, if it is still showing.
        if(dialog.isVisible()){
            dialog.dismiss();
        }
    }
    public void show_dialog() {
        FragmentManager fm = getFragmentManager();
        // Each call creates a new dialog and overwrites the field with it.
        dialog = new Get_nameDialog();
        dialog.show(fm, "getName");
    }

}
