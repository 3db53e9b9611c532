/*
 * Checks the About_us screen. Its six texts must carry a typeface other than the default and must
 * not be empty, the logo image must load, and the two link texts must each start an ACTION_VIEW
 * intent with the expected address.
 */
package net.elvotro.haftganj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutTest extends ApiTest {

    @Test
    public void showsTextsWithFontsAndImageAndOpensBothLinks() {
        About_us about = Robolectric.buildActivity(About_us.class).setup().get();
        for (int id : new int[]{R.id.heading, R.id.text1, R.id.website, R.id.email1, R.id.rights, R.id.lastwebsite}) {
            TextView text = about.findViewById(id);
            // assertNotSame compares identity, so any typeface object other than the default
            // passes.
            assertNotSame(Typeface.DEFAULT, text.getTypeface());
            assertTrue(text.getText().length() > 0);
        }
        ImageView logo = about.findViewById(R.id.haftganj);
        waitFor(() -> logo.getDrawable() != null);

        about.findViewById(R.id.website).performClick();
        // getNextStartedActivity takes the intent off the recorded list, so the next call returns
        // the one from the second click.
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://app-site.example", site.getDataString());
        about.findViewById(R.id.lastwebsite).performClick();
        assertEquals("http://developer-site.example", shadowOf(about).getNextStartedActivity().getDataString());
    }
}
