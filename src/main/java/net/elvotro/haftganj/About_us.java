/*
 * Sets up the static about screen in a single onCreate pass. The toolbar becomes the action bar
 * with an up arrow, and three typefaces read from assets are applied to the heading, body, link
 * and email text views. Glide loads a drawable into the image view, and the two link views open a
 * web address through an implicit view intent when tapped. No state is kept after onCreate.
 */
package net.elvotro.haftganj;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class About_us extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // createFromAsset throws if the named asset is absent, so these paths must match the files
        // in assets; the third one sits under fonts/ while the first two sit at the root.
        Typeface fontHeading = Typeface.createFromAsset(getAssets(), "IRANSansBold.ttf");
        Typeface font = Typeface.createFromAsset(getAssets(), "IRANSans.ttf");
        Typeface fontRoboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Black.ttf");

        TextView heading = (TextView) findViewById(R.id.heading);
        heading.setTypeface(fontHeading);

        ImageView haftganj = (ImageView) findViewById(R.id.haftganj);
        // Glide decodes the drawable off the main thread and ties the load to this activity's
        // lifecycle.
        Glide.with(this).load(R.drawable.haftganjj).into(haftganj);

        TextView text1 = (TextView) findViewById(R.id.text1);
        text1.setTypeface(font);

        TextView heading2 = (TextView) findViewById(R.id.heading2);
        heading2.setTypeface(fontHeading);

        TextView website = (TextView) findViewById(R.id.website);
        website.setTypeface(fontRoboto);
        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW with an http URI lets the system choose a browser to show the page.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://app-site.example"));
                startActivity(i);
            }
        });

        TextView text2 = (TextView) findViewById(R.id.text2);
        text2.setTypeface(font);

        TextView email1 = (TextView) findViewById(R.id.email1);
        email1.setTypeface(fontRoboto);

        TextView email2 = (TextView) findViewById(R.id.email2);
        email2.setTypeface(fontRoboto);

        TextView email3 = (TextView) findViewById(R.id.email3);
        email3.setTypeface(fontRoboto);

        TextView last_text = (TextView) findViewById(R.id.lastText);
        last_text.setTypeface(font);

        TextView rights = (TextView) findViewById(R.id.rights);
        rights.setTypeface(font);

        TextView lastWebsite = (TextView) findViewById(R.id.lastwebsite);
        lastWebsite.setTypeface(fontRoboto);
        lastWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://developer-site.example"));
                startActivity(i);
            }
        });

        // This works only after setSupportActionBar above has run; before that,
        // getSupportActionBar returns null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
