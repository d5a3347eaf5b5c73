/*
 * Binds language entries from a shared list to rows that show the language key as text and the
 * default-language flag as a checked radio button. It reads the list given at construction on
 * every bind, so the owner's changes appear after a notify call.
 */
package com.pribeno.settings.languages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivilia.startup.nixellib.languages.ClsLanguagesList;
import com.pribeno.R;

import java.util.ArrayList;

public class ClsLanRecyclerAdapter extends RecyclerView.Adapter<ClsLanRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<ClsLanguagesList> dataArrayList;

    public ClsLanRecyclerAdapter(Context context, ArrayList<ClsLanguagesList> dataArrayList) {
        this.context = context;
        this.dataArrayList = dataArrayList;
    }


    /**
     * Caches a row's views, looked up once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private RadioButton langRb;
        private RelativeLayout langparent;

        public MyViewHolder(View view) {
            super(view);
            try {
                titleTv = view.findViewById(R.id.langText);
                langRb = view.findViewById(R.id.langRb);
                langparent = view.findViewById(R.id.langparent);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView can add the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lang_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            ClsLanguagesList data = dataArrayList.get(position);
            if (data != null) {
                // A null or empty key hides and blanks the text, so a reused row never shows an
                // earlier language.
                if (data.getlangauageKey() != null && data.getlangauageKey().length() > 0) {
                    holder.titleTv.setVisibility(View.VISIBLE);
                    holder.titleTv.setText(data.getlangauageKey());
                } else {
                    holder.titleTv.setVisibility(View.GONE);
                    holder.titleTv.setText("");
                }
                // Both states are set explicitly because rows are reused for other positions.
                if (data.getDefaultLangBln()) {
                    holder.langRb.setChecked(true);
                } else {
                    holder.langRb.setChecked(false);
                }

            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list. Its current size is read on each call.
        return dataArrayList.size();
    }

}
