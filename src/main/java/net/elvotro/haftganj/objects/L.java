/*
 * Static helpers: m writes a debug log line under one fixed tag, s shows a short toast, and
 * snackbar shows a long snackbar attached to the given view.
 */
package net.elvotro.haftganj.objects;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * Short helpers for logging and for telling the user something.
 */
public class L {
    public static void m(String message) {
        Log.d("haftganj", message);
    }

    public static void s(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void snackbar(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
