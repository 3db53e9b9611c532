package net.elvotro.haftganj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CommentsTest extends ApiTest {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("USER_NAME_SET", Context.MODE_PRIVATE);
    }

    static void saveName(String name) {
        prefs().edit().putInt("IS_USERNAME_SET", 1).putString("USER_NAME", name).commit();
    }

    static Comments_Activity open(int post, int comments) {
        Intent intent = new Intent().putExtra("post_num", post).putExtra("comment_num", comments);
        return Robolectric.buildActivity(Comments_Activity.class, intent).setup().get();
    }

    static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    static DialogFragment nameDialog(Comments_Activity activity) {
        idle();
        DialogFragment dialog = activity.dialog;
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    static void chooseName(DialogFragment dialog, String name) {
        ((EditText) dialog.getDialog().findViewById(R.id.sh_text1)).setText(name);
        dialog.getDialog().findViewById(R.id.sh_text2).performClick();
    }

    @Test
    public void commentsLoadPageByPageAndRefreshReloads() {
        saveName("Reader");
        Comments_Activity activity = open(1, 7);
        assertNull(nameDialog(activity));
        RecyclerView list = list(activity);
        // 7 comments in pages of 5; page 3 answers [] and paging stops
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("خواننده 7", row(list, 0, R.id.comment_name));
        assertEquals("نظر شماره 7", row(list, 0, R.id.comment_text));
        assertEquals("0", row(list, 0, R.id.comment_likes));
        toEnd(list);
        waitFor(() -> asked("/api_get_comments.php") == 3);

        activity.onRefresh();
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertTrue(api.requests.contains("/api_get_comments.php {page=1, postid=1}"));
    }

    @Test
    public void aRefreshThatFindsNoCommentsStopsTheSpinnerAndTheQueueEndsWithTheScreen() {
        saveName("Sara");
        long threads = volleyThreads();
        ActivityController<Comments_Activity> screen = Robolectric.buildActivity(Comments_Activity.class,
                new Intent().putExtra("post_num", 2)).setup();
        SwipeRefreshLayout swipe = screen.get().findViewById(R.id.activity_main_swipe_refresh_layout);
        waitFor(() -> list(screen.get()).getVisibility() == View.VISIBLE);
        swipe.setRefreshing(true);
        screen.get().onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(2, asked("/api_get_comments.php"));
        screen.destroy();
        waitFor(() -> volleyThreads() <= threads);
    }

    @Test
    public void aNameOfThreeOrMoreIsKeptAndTheTypedCommentThenSent() {
        Comments_Activity activity = open(2, 0);
        DialogFragment first = nameDialog(activity);
        assertNotNull(first);
        first.dismiss();

        EditText field = activity.findViewById(R.id.editEmojicon);
        field.setText("hello there");
        activity.findViewById(R.id.Submit).performClick();
        idle();
        DialogFragment dialog = nameDialog(activity);
        chooseName(dialog, "ab");
        assertEquals("نام انتخابی بسیار کوتاه است", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs().getInt("IS_USERNAME_SET", 0));

        chooseName(dialog, "Ali");
        assertEquals("Ali", prefs().getString("USER_NAME", null));
        assertNull(nameDialog(activity));
        RecyclerView list = list(activity);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("hello there", row(list, 0, R.id.comment_text));
        assertEquals("Ali", row(list, 0, R.id.comment_name));

        shadowOf(activity).clickMenuItem(R.id.set_name);
        assertEquals("Ali", ((EditText) nameDialog(activity).getDialog().findViewById(R.id.sh_text1)).getText().toString());
    }

    @Test
    public void sendingShowsTheCommentAsTypedAndHandsBackTheNewCount() {
        saveName("Sara");
        Comments_Activity activity = open(2, 0);
        RecyclerView list = list(activity);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        EditText field = activity.findViewById(R.id.editEmojicon);

        field.setText("ab");
        activity.findViewById(R.id.Submit).performClick();
        idle();
        assertEquals("دیدگاه شما بسیار کوتاه است٬ لطفا بیشتر بنویسید", snackbar(activity));
        assertEquals(0, asked("/api_submit_comment.php"));

        field.setText("سلام دوست & 100% خوب");
        activity.findViewById(R.id.Submit).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("سلام دوست & 100% خوب", row(list, 0, R.id.comment_text));
        assertEquals("", field.getText().toString());
        assertTrue(api.requests.stream().anyMatch(r -> r.startsWith("/api_submit_comment.php")
                && r.contains("postid=2") && r.contains("user_name=Sara")));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("comment_num", 0));
    }

    static GridView emojiGrid(View view) {
        if (view instanceof GridView && ((GridView) view).getAdapter().getCount() > 0) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = emojiGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    @Test
    public void theEmojiPanelTypesDeletesAndClosesBeforeLeaving() {
        saveName("Sara");
        Comments_Activity activity = open(2, 0);
        View panel = activity.findViewById(R.id.emojicons);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.emojicons) instanceof EmojiconsFragment);
        activity.findViewById(R.id.showEmojisImage).performClick();
        waitFor(() -> panel.getVisibility() == View.VISIBLE);

        GridView grid = emojiGrid(panel);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        EditText field = activity.findViewById(R.id.editEmojicon);
        assertTrue(field.length() > 0);
        View backspace = activity.findViewById(com.rockerhieu.emojicon.R.id.emojis_backspace);
        backspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        backspace.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("", field.getText().toString());

        activity.findViewById(R.id.showEmojisImage).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.showEmojisImage).performClick();
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
