/*
 * Shows each string of the given list as a row in the regular font. Taps go to the listener set by
 * setSearchWordRecommendationClickListener; with none set, a tap does nothing.
 */
package net.elvotro.haftganj.adabters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.elvotro.haftganj.R;
import net.elvotro.haftganj.interfaces.SearchWordClicked_Interface;

/**
 * A row per suggested search word. Tapping a row hands its word to the listener.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {
    private Typeface font_n;
    private LayoutInflater inflater;
    /**
     * The caller's list, kept without copying; it must not be null, because getItemCount reads its
     * size.
     */
    private ArrayList<String> data;
    /**
     * Read at tap time, so setting it after rows are bound still takes effect.
     */
    private SearchWordClicked_Interface listener;

    public SearchAdapter(Context context, ArrayList<String> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
        font_n = Typeface.createFromAsset(context.getAssets(), "IRANSans.ttf");
    }

    public void setSearchWordRecommendationClickListener(SearchWordClicked_Interface listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final String word = data.get(position);
        holder.word.setText(word);
        // Set on each bind so a recycled row reports the word it now shows, not the one it first
        // held.
        holder.word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.searchItem(word);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView word;

        public MyViewHolder(View itemView) {
            super(itemView);
            word = (TextView) itemView.findViewById(R.id.search_word);
            // The font is loaded once in the constructor and shared by every row.
            word.setTypeface(font_n);
        }
    }
}
