/*
 * Shows a dialog with two tappable options and reports the user's choice to the host activity. The
 * host must implement Dialog_interface, which is bound in onAttach. In onCreateView the layout is
 * inflated, the title bar is removed, both option rows are wired to this fragment as click
 * listener and the text views get their fonts. onClick maps the tapped row to one of the two
 * callbacks.
 */
package net.elvotro.haftganj.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.elvotro.haftganj.R;

public class MyDialog extends DialogFragment implements View.OnClickListener {
    private Context context;
    private TextView shareApp, sh_text1, sh_text2, sh_text3, sh_text4;
    private Typeface font_n, font_b;
    private Dialog_interface dialog_interface;
    private RelativeLayout first_layout, second_layout;

    /**
     * Implemented by the host activity to learn which of the two options was chosen.
     */
    public interface Dialog_interface {
        void first_dialog_clicked();

        void second_dialog_clicked();
    }

    @Override
    public void onAttach(Activity activity) {
        // we do this thing for getting back result of this obj
        super.onAttach(activity);
        // A host activity that lacks Dialog_interface makes this cast throw ClassCastException
        // when the fragment attaches.
        dialog_interface = (Dialog_interface) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.mydialog, null);
        getDialog().setTitle("");
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These two rows are the only click targets; onClick tells them apart by these same ids.
        first_layout = (RelativeLayout) v.findViewById(R.id.action_file);
        second_layout = (RelativeLayout) v.findViewById(R.id.action_link);
        // The bold face goes on the heading and the first line of each option; the regular face
        // goes on the second line.
        font_n = Typeface.createFromAsset(getActivity().getAssets(), "IRANSans.ttf");
        font_b = Typeface.createFromAsset(getActivity().getAssets(), "IRANSansBold.ttf");
        shareApp = (TextView) v.findViewById(R.id.shareApp);
        shareApp.setTypeface(font_b);
        sh_text1 = (TextView) v.findViewById(R.id.sh_text1);
        sh_text1.setTypeface(font_b);
        sh_text2 = (TextView) v.findViewById(R.id.sh_text2);
        sh_text2.setTypeface(font_n);
        sh_text3 = (TextView) v.findViewById(R.id.sh_text3);
        sh_text3.setTypeface(font_b);
        sh_text4 = (TextView) v.findViewById(R.id.sh_text4);
        sh_text4.setTypeface(font_n);

        first_layout.setOnClickListener(this);
        second_layout.setOnClickListener(this);


        return v;
    }

    @Override
    public void onClick(View v) {
        // The link row (action_link) triggers first_dialog_clicked and the file row (action_file)
        // triggers second_dialog_clicked. Renaming either id or callback changes which host method
        // runs.
        if (v.getId() == R.id.action_link) {
            dialog_interface.first_dialog_clicked();

        }

        if (v.getId() == R.id.action_file) {
            dialog_interface.second_dialog_clicked();
        }

    }

}
