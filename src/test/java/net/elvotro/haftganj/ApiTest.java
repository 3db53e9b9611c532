package net.elvotro.haftganj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import api.ApiStub;

import com.android.volley.NetworkDispatcher;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts a fresh API stand-in for each test and points the JVM's proxy at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTest {
    protected ApiStub api;

    @Before
    public void startApi() throws Exception {
        api = new ApiStub(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.port()));
    }

    @After
    public void stopApi() {
        api.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Runs the main looper until the condition holds, for at most 15 s. The looper's clock moves
     * on with real time, so delayed messages (Picasso's batches, the emoji panel) are handled too.
     * It runs the looper at least once.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline);
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    protected static void idle() {
        waitFor(() -> true);
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recylcer);
    }

    /** How many requests the stand-in had for the path. */
    long asked(String path) {
        return api.requests.stream().filter(r -> r.startsWith(path)).count();
    }

    /** Scrolls the list to its last row, as a reader would. */
    static void toEnd(RecyclerView list) {
        idle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    /** Live Volley network threads: four for each request queue not stopped. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    static String snackbar(Activity activity) {
        idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
