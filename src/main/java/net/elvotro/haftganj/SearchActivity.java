package net.elvotro.haftganj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvotro.haftganj.adabters.Posts_recycler_adabter;
import net.elvotro.haftganj.adabters.SearchAdapter;
import net.elvotro.haftganj.interfaces.SearchWordClicked_Interface;
import net.elvotro.haftganj.objects.Database_Adabter;
import net.elvotro.haftganj.objects.L;
import net.elvotro.haftganj.objects.Post;
import net.elvotro.haftganj.objects.PostJsonParser;
import net.elvotro.haftganj.objects.RecentSearchWords;
import net.elvotro.haftganj.utils.FontelloTextView;

/**
 * Search screen. Typing filters the recent search words kept in the database into a suggestion
 * list. Submitting posts the word to a paged search URL and shows the returned posts in
 * recyclerView.
 */
public class SearchActivity extends Activity implements View.OnClickListener, SearchWordClicked_Interface {
    InputMethodManager imm;
    private ArrayList<RecentSearchWords> searchableArrayList = new ArrayList<>();
    private FontelloTextView search_it;
    private Post post;
    private EditText mSearchField;
    private TextView mXMark;
    private TextView searchingHint;
    private Typeface myfont;
    private RecyclerView mSuggestionsView;
    private ImageView background_img_search;
    private String searchWord;
    private LinearLayout root;
    private RelativeLayout progressBar;
    private RequestQueue requestQueue;
    //database adabter
    private Database_Adabter database_adabter;
    private SearchAdapter searchAdapter;

    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mLayoutManagerSearchWord;
    private Posts_recycler_adabter adapter;
    private int page = 1;
    private boolean isLoadingMore = false;
    private int retries = 0;
    private int ii = 0;

    private ArrayList<String> searchedArray = new ArrayList<>();

    private List<Post> postList = new ArrayList<>();
    private List<Post> addList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must come before setContentView, or Android throws once content has been
        // added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        // Forces right-to-left layout whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        //background_img_search
        background_img_search = (ImageView) findViewById(R.id.background_img_search);
        Glide.with(this).load(R.drawable.search_background_social_five).into(background_img_search);

        // one request queue for the screen, stopped when it is destroyed
        requestQueue = Volley.newRequestQueue(this);

        //create database
        database_adabter = new Database_Adabter(this);

        //font
        myfont = Typeface.createFromAsset(getAssets(), "IRANSans.ttf");

        //inputmethodmanager
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //declaretion
        ImageView action_getBack = (ImageView) findViewById(R.id.action_getback);
        TextView name = (TextView) findViewById(R.id.name);
        name.setTypeface(myfont);

        //declare the arrays searchable_array And searchable_adapter
        searchableArrayList = database_adabter.getRecentSearchWords();

        root = (LinearLayout) findViewById(R.id.root);
        progressBar = (RelativeLayout) findViewById(R.id.relative_progressbar);

        recyclerView = (RecyclerView) findViewById(R.id.listview1);
        mSuggestionsView = (RecyclerView) findViewById(R.id.list_view);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManagerSearchWord = new LinearLayoutManager(this);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManagerSearchWord.setSmoothScrollbarEnabled(true);
        adapter = new Posts_recycler_adabter(this, postList);
        searchAdapter = new SearchAdapter(this, searchedArray);

        recyclerView.setAdapter(adapter);
        mSuggestionsView.setAdapter(searchAdapter);


        recyclerView.setLayoutManager(mLayoutManager);
        mSuggestionsView.setLayoutManager(mLayoutManagerSearchWord);

        searchAdapter.setSearchWordRecommendationClickListener(this);

        // load the next page of results once the end of the list shows, as Category_Activity does
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoadingMore && mLayoutManager.getItemCount() - mLayoutManager.getChildCount() <= mLayoutManager.findLastVisibleItemPosition()) {
                    pullMoreData();
                }
            }
        });

        mSearchField = (EditText) findViewById(R.id.search_field);
        mXMark = (TextView) findViewById(R.id.search_x);
        search_it = (FontelloTextView) findViewById(R.id.search_it);
        searchingHint = (TextView) findViewById(R.id.searchingHint);
        //adding font
        searchingHint.setTypeface(myfont);

        //setting up onClick on the icons
        mXMark.setOnClickListener(this);
        //setting up onClick on action getBack
        action_getBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //setting up text changed listener
        mSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void afterTextChanged(Editable userInputWord) {
                // Any edit hides the progress bar and the previous results and brings back the
                // suggestion list.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }

                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                }

                // Recent words are reloaded only when suggestions were hidden, which happens after
                // a search. This way the word just saved appears among the suggestions.
                if (mSuggestionsView.getVisibility() == View.GONE) {
                    searchableArrayList = database_adabter.getRecentSearchWords();
                    mSuggestionsView.setVisibility(View.VISIBLE);
                }

                //get the String from the userInputWord - to search throw the searchable_array
                String searchText = userInputWord.toString().trim();

                // The list is cleared and refilled rather than replaced, so the object given to
                // searchAdapter stays the same one.
                searchedArray.clear();

                //searching for every Item in all the Searchable array
                for (RecentSearchWords recentWord : searchableArrayList) {
                    // Case-insensitive substring match, so typing "ab" keeps both "Abc" and "xab".
                    // An empty searchText matches every word, but that case detaches the adapter
                    // below.
                    if (recentWord.getText().toLowerCase().contains(searchText.toLowerCase())) {
                        //adding the Items (that contains the same search String typed in the userInputWord) into the searched_array

                        searchedArray.add(recentWord.getText());
                    }
                }
                // Empty input shows no suggestions at all, and the x mark switches glyph depending
                // on whether there is text.
                if (searchText.isEmpty()) {
                    //If the userInputWord is empty
                    //Re-initialize searched_adapter with the new searched array
                    //So, by comparing the two arrays the adapter knows how many items to draw
                    mSuggestionsView.setAdapter(null);
                    mXMark.setText(R.string.fontello_x_mark); // in a TextView called mXMark we put a x_mark
                } else {
                    //if the userInputWord is not empty (something is still typed there)
                    //Re-initialize searched_adapter with the new searched array
                    //So, by comparing the two arrays the adapter knows how many items to draw
                    mSuggestionsView.setAdapter(searchAdapter);
                    searchAdapter.notifyDataSetChanged();
                    mXMark.setText(R.string.fontello_x_mark_masked);
                }
            }
        });

        //edit text action
        mSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Any other action returns false
                // and gets the default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The page and the old results are reset before the length check, so even a
                    // rejected query empties the previous result list.
                    page = 1;
                    postList.clear();
                    adapter.notifyDataSetChanged();
                    // a reply still pending for the previous search is dropped
                    requestQueue.cancelAll(SearchActivity.this);

                    //hide the keyboard
                    imm.hideSoftInputFromWindow(mSearchField.getWindowToken(), 0);

                    // The keyboard search rejects queries under two characters, counted untrimmed.
                    if (mSearchField.getText().toString().length() < 2) {
                        L.snackbar(getString(R.string.searchTooShort), root);
                    } else {
                        //first save the word in the database
                        saveSearchWord(database_adabter);
                        //then hide searchRecommendations
                        mSuggestionsView.setVisibility(View.GONE);
                        //when we search something then the RELATIVE_progressBar visiblity will be visible
                        progressBar.setVisibility(View.VISIBLE);

                        // page was just reset, so this requests the first page.
                        search(data_url());
                    }
                    handled = true;
                }
                return handled;
            }
        });

        //declaring Searcing onClick

        search_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as the keyboard path: first page, old results emptied even if the
                // query is rejected.
                page = 1;
                postList.clear();
                adapter.notifyDataSetChanged();
                requestQueue.cancelAll(SearchActivity.this);

                //hide the keyboard
                imm.hideSoftInputFromWindow(mSearchField.getWindowToken(), 0);

                // The search button requires at least three characters, counted untrimmed.
                if (mSearchField.getText().toString().length() < 3) {
                    L.snackbar(getString(R.string.searchTooShort), root);
                } else {
                    //first save the word in the database
                    saveSearchWord(database_adabter);
                    //then hide searchRecommendations
                    mSuggestionsView.setVisibility(View.GONE);
                    //when we search something then the RELATIVE_progressBar visiblity will be visible
                    progressBar.setVisibility(View.VISIBLE);

                    search(data_url());
                }
            }
        });
    }

    /**
     * Sends one POST for the current page. The response appends parsed posts; errors resend to the
     * same page up to six times.
     */
    private void search(String url) {
        // Cleared on a non-empty response or after the final failure.
        isLoadingMore = true;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        L.m("response list search: " + response);
                        // Any response resets the failure counter, so only consecutive errors
                        // count towards the retry limit.
                        retries = 0;
                        // Bodies of four characters or fewer count as no results and leave the
                        // results list hidden.
                        if (response.length() > 4) {
                            recyclerView.setVisibility(View.VISIBLE);
                            addList = PostJsonParser.parseFeed(response);
                            addItemsToDisplay();
                            isLoadingMore = false;
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Six failures each trigger a resend; the seventh consecutive failure (retries == 6)
                // shows the error and hides the progress instead, giving seven
                // requests in all, and the count starts again for the next search.
                if (retries < 6) {
                    retries++;
                    search(data_url());
                } else if (retries == 6) {
                    L.s(SearchActivity.this, getString(R.string.ErrorResponse_volley));
                    progressBar.setVisibility(View.GONE);
                    retries = 0;
                    // Steps page back one, undoing the increment made by pullMoreData.
                    page--;
                    isLoadingMore = false;
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The word is read when Volley builds the body, so each resend carries whatever
                // the field holds at that moment.
                searchWord = mSearchField.getText().toString();
                params.put("search_word", searchWord);
                L.m("we send these informations: " + "cookie: "
                        + " search Word: " + searchWord
                );
                return params;
            }
        };

        // tagged so that a new search can cancel it
        stringRequest.setTag(this);
        // 3000 ms timeout with Volley's own retries set to 0. All retrying is done by the error
        // listener above.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Add the request to the queue...
        requestQueue.add(stringRequest);
    }


    /**
     * Appends the last parsed page to postList, keeping earlier pages. An empty parse adds
     * nothing.
     */
    protected void addItemsToDisplay() {
        if (addList.size() > 0) {
            for (int i = 0; i < addList.size(); i++) {
                Post post = addList.get(i);
                postList.add(post);
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Loads the next page for the word currently in the field.
     */
    private void pullMoreData() {
        page++;
        search(data_url());
    }

    /**
     * The page number is appended to the URL resource, e.g. page 2 gives the resource text
     * followed by "2".
     */
    private String data_url() {
        return getString(R.string.search_user_URL) + page;
    }


    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    /**
     * Stores the field text as typed, without trimming.
     */
    private void saveSearchWord(Database_Adabter database_adabter) {
        //insert the data as RecentSearchWord
        database_adabter.insertRecentSearchWord(mSearchField.getText().toString());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_user, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item is reported as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            //onClick on search_x (x mark)
            case R.id.search_x:
                //userInputWord or x mark clicked
                mSearchField.setText(null); //we set userInputWord to null
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Callback when a suggestion is tapped. setText fires afterTextChanged first, which shows the
     * suggestions again; the search branch below then hides them.
     */
    @Override
    public void searchItem(String searchWord) {
        //press on the 'search item' then start searching...
        //recommendations click
        L.m("ITEM clicked");
        mSearchField.setText(searchWord);
        page = 1;
        postList.clear();


        //hide the keyboard
        imm.hideSoftInputFromWindow(mSearchField.getWindowToken(), 0);

        // Suggestion taps use the same three-character minimum as the search button.
        if (mSearchField.getText().toString().length() < 3) {
            L.snackbar(getString(R.string.searchTooShort), root);
        } else {
            //first save the word in the database
            saveSearchWord(database_adabter);
            //then hide searchRecommendations
            mSuggestionsView.setVisibility(View.GONE);
            //when we search something then the RELATIVE_progressBar visiblity will be visible
            progressBar.setVisibility(View.VISIBLE);

            search(data_url());
        }
    }
}
