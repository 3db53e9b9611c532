package net.elvotro.haftganj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.elvotro.haftganj.objects.Database_Adabter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends ApiTest {

    static SearchActivity open(String... recentWords) {
        Database_Adabter database = new Database_Adabter(RuntimeEnvironment.getApplication());
        for (String word : recentWords) {
            database.insertRecentSearchWord(word);
        }
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    static List<String> words(RecyclerView suggestions) {
        idle();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            words.add(((TextView) suggestions.getChildAt(i)).getText().toString());
        }
        return words;
    }

    boolean searched(String params) {
        return api.requests.contains("/api_search.php {" + params + "}");
    }

    @Test
    public void typingFiltersRecentWordsAndTheXMarkClears() {
        SearchActivity activity = open("Apple", "pineapple", "Banana", "apple pie");
        EditText field = activity.findViewById(R.id.search_field);
        RecyclerView suggestions = activity.findViewById(R.id.list_view);
        TextView xMark = activity.findViewById(R.id.search_x);
        field.setText(" APP");
        assertEquals(List.of("apple pie", "pineapple", "Apple"), words(suggestions));
        assertEquals(activity.getString(R.string.fontello_x_mark_masked), xMark.getText().toString());

        xMark.performClick();
        assertEquals("", field.getText().toString());
        assertNull(suggestions.getAdapter());
        assertEquals(activity.getString(R.string.fontello_x_mark), xMark.getText().toString());
    }

    @Test
    public void aSearchSavesTheWordShowsMatchesAndEditingBringsSuggestionsBack() {
        SearchActivity activity = open("شعر");
        EditText field = activity.findViewById(R.id.search_field);
        RecyclerView suggestions = activity.findViewById(R.id.list_view);
        RecyclerView results = activity.findViewById(R.id.listview1);
        field.setText("شع");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, suggestions.getVisibility());
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 3);
        assertTrue(searched("page=1, search_word=شع"));

        field.setText("ش");
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(List.of("شع", "شعر"), words(suggestions));

        suggestions.getChildAt(1).performClick();
        assertEquals("شعر", field.getText().toString());
        waitFor(() -> results.getVisibility() == View.VISIBLE && searched("page=1, search_word=شعر"));
        field.setText("ش");
        assertEquals(List.of("شعر", "شع"), words(suggestions));
    }

    @Test
    public void tooShortQueriesAskNothing() {
        SearchActivity activity = open("ab");
        EditText field = activity.findViewById(R.id.search_field);
        field.setText("a");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(activity.getString(R.string.searchTooShort), snackbar(activity));
        // the button and a suggestion need three characters
        field.setText("ab");
        activity.findViewById(R.id.search_it).performClick();
        RecyclerView suggestions = activity.findViewById(R.id.list_view);
        assertEquals(List.of("ab"), words(suggestions));
        suggestions.getChildAt(0).performClick();
        idle();
        assertEquals(0, asked("/api_search.php"));
        assertEquals(List.of("ab"), words(suggestions));
    }

    @Test
    public void aNewSearchReplacesTheResultsOfTheLastOne() throws InterruptedException {
        long threads = volleyThreads();
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        EditText field = screen.get().findViewById(R.id.search_field);
        RecyclerView results = screen.get().findViewById(R.id.listview1);
        // the second search starts before the first one's reply is handled
        field.setText("داستان");
        screen.get().findViewById(R.id.search_it).performClick();
        field.setText("شعر");
        screen.get().findViewById(R.id.search_it).performClick();
        waitFor(() -> results.getAdapter().getItemCount() >= 3);
        Thread.sleep(300);
        idle();
        assertEquals(3, results.getAdapter().getItemCount());

        // the same search again empties the shown list at once
        screen.get().findViewById(R.id.search_it).performClick();
        results.scrollBy(0, 500);
        assertEquals(0, results.getChildCount());
        waitFor(() -> results.getChildCount() == 3);
        screen.destroy();
        waitFor(() -> volleyThreads() <= threads);
    }

    @Test
    public void moreResultPagesLoadAsTheListsEndShows() {
        SearchActivity activity = open();
        EditText field = activity.findViewById(R.id.search_field);
        RecyclerView results = activity.findViewById(R.id.listview1);
        field.setText("شماره");
        activity.findViewById(R.id.search_it).performClick();
        // 17 matches in pages of 5; page 5 answers [] and paging stops
        waitFor(() -> results.getAdapter().getItemCount() == 10);
        toEnd(results);
        waitFor(() -> results.getAdapter().getItemCount() == 15);
        toEnd(results);
        waitFor(() -> results.getAdapter().getItemCount() == 17);
        toEnd(results);
        waitFor(() -> asked("/api_search.php") == 5);
        assertTrue(searched("page=5, search_word=شماره"));
        toEnd(results);
        assertEquals(5, asked("/api_search.php"));
    }

    @Test
    public void anUnreachableServerEndsInTheErrorToast() {
        SearchActivity activity = open();
        api.stop();
        EditText field = activity.findViewById(R.id.search_field);
        field.setText("شعر");
        activity.findViewById(R.id.search_it).performClick();
        waitFor(() -> activity.getString(R.string.ErrorResponse_volley).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.relative_progressbar).getVisibility());
    }
}
