/*
 * Sets the toolbar as the action bar and turns its four menu items into screen changes or the
 * share dialog. The dialog's two callbacks from MyDialog.Dialog_interface each build an
 * ACTION_SEND intent and hand it to share, which closes the dialog held in the field and opens the
 * system chooser. Share therefore needs a dialog to have been shown from the share item first.
 */
package net.elvotro.haftganj;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.io.File;

import net.elvotro.haftganj.utils.MyDialog;

/**
 * Start screen. Its toolbar menu opens the categories, search and about screens, and the share
 * dialog, which sends either the app's link or its installed APK file.
 */
public class MainActivity extends AppCompatActivity implements MyDialog.Dialog_interface {

    /**
     * Holds the dialog last shown from the share item, so share can dismiss the same instance the
     * callbacks came from.
     */
    private MyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_categories) {
            startActivity(new Intent(this, All_Categories_show.class));
        } else if (id == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (id == R.id.action_about) {
            startActivity(new Intent(this, About_us.class));
        } else if (id == R.id.action_share) {
            // A new dialog is made for each tap, and the field then points at it.
            dialog = new MyDialog();
            dialog.show(getFragmentManager(), "share");
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks the item as handled; any other id goes to the superclass.
        return true;
    }

    // share the app's link
    @Override
    public void first_dialog_clicked() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "http://app-site.example");
        share(send);
    }

    // share the installed APK file
    @Override
    public void second_dialog_clicked() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("application/vnd.android.package-archive");
        // sourceDir is the path of the installed APK, and Uri.fromFile turns it into a file URI
        // for the stream extra.
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getApplicationInfo().sourceDir)));
        share(send);
    }

    private void share(Intent send) {
        dialog.dismiss();
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }
}
