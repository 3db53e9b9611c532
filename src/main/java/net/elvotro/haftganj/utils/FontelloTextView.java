package net.elvotro.haftganj.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text with the icon font from assets, so the fontello_* strings show
 * as icons.
 */
public class FontelloTextView extends TextView {

    public FontelloTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fontello.ttf"));
    }
}
