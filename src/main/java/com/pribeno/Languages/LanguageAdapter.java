/*
 * Adapts two parallel lists, language names and drawable ids, to a grid: each cell is inflated
 * from a single layout, or reused when the grid hands back an old one, then filled with the name
 * and image at its position.
 */
package com.pribeno.Languages;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribeno.R;

import java.util.ArrayList;

/**
 * One grid cell per language: its name in menu_text and its image in menu_images. Cells follow
 * the order of the lists, which the dialog relies on.
 */
public class LanguageAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> langTexts;
    private ArrayList<Integer> langImageResIds;

    public LanguageAdapter(Activity activity, ArrayList<String> langTexts, ArrayList<Integer> langImageResIds) {
        this.activity = activity;
        this.langTexts = langTexts;
        this.langImageResIds = langImageResIds;
    }

    @Override
    public int getCount() {
        // The count comes from the name list alone, so the image list must be at least as long, or
        // getView fails for the missing positions.
        return langTexts.size();
    }

    @Override
    public Object getItem(int position) {
        return langTexts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell still shows its old language, so both views are always set again below.
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.wenoi_menu_images, parent, false);
        }
        TextView textView = view.findViewById(R.id.menu_text);
        ImageView imageView = view.findViewById(R.id.menu_images);
        textView.setText(langTexts.get(position));
        imageView.setImageResource(langImageResIds.get(position));
        return view;
    }
}
