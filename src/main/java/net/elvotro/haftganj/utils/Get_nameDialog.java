/*
 * Shows a dialog that asks the user for a name and passes it back to the host activity. When the
 * view is built, it reads the "USER_NAME_SET" preferences and fills the field with the stored name
 * if the flag there equals 1. Tapping the OK text checks the length and then calls the host
 * through Dialog_interface. This code only reads the preferences and never writes them.
 */
package net.elvotro.haftganj.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import net.elvotro.haftganj.R;
import net.elvotro.haftganj.objects.L;

public class Get_nameDialog extends DialogFragment implements View.OnClickListener {
    private Context context;
    private TextView title, okButton;
    private EditText nameField;
    private Typeface font_n, font_b;
    /**
     * Host callback, assigned in onAttach; onClick relies on it being set before the user can tap.
     */
    private Dialog_interface dialog_interface;

    /**
     * Copy of the stored flag. Only the value 1 counts as a saved name, and a missing key reads as
     * 0.
     */
    private int is_username_set = 0;
    private String user_name = "";

    /**
     * Implemented by the host activity to receive the name the user entered.
     */
    public interface Dialog_interface {
        void first_dialog_clicked(String name);

    }

    @Override
    public void onAttach(Activity activity) {
        // we do this thing for getting back result of this obj
        super.onAttach(activity);
        // Throws ClassCastException at attach time if the hosting activity does not implement
        // Dialog_interface.
        dialog_interface = (Dialog_interface) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.name_dialog, null);
        getDialog().setTitle("");
        Dialog dialog = getDialog();
        // Together with the empty title above, this removes the dialog's title bar so the layout's
        // own title view is the only one shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = getActivity();
        // Fonts are loaded from assets each time the view is created, and creation fails if either
        // file is missing.
        font_n = Typeface.createFromAsset(getActivity().getAssets(), "IRANSans.ttf");
        font_b = Typeface.createFromAsset(getActivity().getAssets(), "IRANSansBold.ttf");
        title = (TextView) v.findViewById(R.id.title);
        title.setTypeface(font_b);
        nameField = (EditText) v.findViewById(R.id.sh_text1);
        nameField.setTypeface(font_b);
        okButton = (TextView) v.findViewById(R.id.sh_text2);
        okButton.setTypeface(font_n);

        SharedPreferences sharedPreferences = context.getSharedPreferences("USER_NAME_SET", Context.MODE_PRIVATE);
        is_username_set = sharedPreferences.getInt("IS_USERNAME_SET", 0);

        if (is_username_set == 1) {
            // The fallback string is used only if the flag is 1 but no USER_NAME entry exists.
            user_name = sharedPreferences.getString("USER_NAME", "مهمان");
            nameField.setText(user_name);
            L.m("we got user_name :" + user_name + " " + is_username_set);
        } else {
            L.m("we don't have any user_name yet so prompt user to send it's name to us");
        }


        okButton.setOnClickListener(this);


        return v;
    }

    @Override
    public void onClick(View v) {
        L.m("onclick");
        // Only the OK view is registered with this listener, so this id check filters out nothing
        // else in practice.
        if (v.getId() == R.id.sh_text2) {
            L.m("onclick chose ");
            // The name must be at least three characters long: "Al" shows the short-name toast,
            // while "Ali" is sent.
            if (nameField.getText().toString().length() > 2) {
                L.m("name length is ok , so return dialog answer");
                // The dialog is not dismissed here; closing it is left to the host's callback.
                dialog_interface.first_dialog_clicked(nameField.getText().toString());

            } else {
                L.s(context, "نام انتخابی بسیار کوتاه است");
            }
        }

    }

}
