package net.elvotro.haftganj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import net.elvotro.haftganj.utils.MyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ApiTest {

    @Test
    public void theMenuOpensEachScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] items = {R.id.action_categories, R.id.action_search, R.id.action_about};
        List<Class<? extends Activity>> screens = List.of(All_Categories_show.class, SearchActivity.class, About_us.class);
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
            // each screen opens with its layout and its first answer from the stand-in
            Robolectric.buildActivity(screens.get(i), intent).setup();
        }
        waitFor(() -> asked("/api_get_categories.php") == 1);
    }

    static MyDialog shareDialog(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_share);
        idle();
        return (MyDialog) main.getFragmentManager().findFragmentByTag("share");
    }

    static Intent shared(MainActivity main, DialogFragment dialog, int option) {
        dialog.getDialog().findViewById(option).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void theShareDialogSendsTheLinkOrTheApkFile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent link = shared(main, shareDialog(main), R.id.action_link);
        assertEquals("text/plain", link.getType());
        assertEquals("http://app-site.example", link.getStringExtra(Intent.EXTRA_TEXT));

        Intent file = shared(main, shareDialog(main), R.id.action_file);
        assertEquals("application/vnd.android.package-archive", file.getType());
        Uri apk = file.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", apk.getScheme());
        assertEquals(main.getApplicationInfo().sourceDir, apk.getPath());
        idle();
        assertTrue(main.getFragmentManager().findFragmentByTag("share") == null);
    }
}
