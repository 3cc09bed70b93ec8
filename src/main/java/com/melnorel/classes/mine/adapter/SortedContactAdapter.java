/*
 * Shows SortModel entries by name, grouped under sort letters, and implements SectionIndexer with
 * a section defined as the char code of a model's first sort letter. getView shows the letter
 * header only on the first row of its section. It finds that row by scanning the list from the top
 * for every bound row, so binding cost grows with the list size.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melnorel.classes.entity.SortModel;

import java.util.List;

public class SortedContactAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> models = null;
    private Context context;

    public SortedContactAdapter(Context context, List<SortModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return this.models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ContactHolder holder;
        final SortModel mContent = models.get(position);
        if (view == null) {
            holder = new ContactHolder();
            view = LayoutInflater.from(context).inflate(2130903237, null);
            holder.nameView = (TextView) view.findViewById(2131231437);
            holder.letterView = (TextView) view.findViewById(2131231318);
            view.setTag(holder);
        } else {
            holder = (ContactHolder) view.getTag();
        }

        // Every name is drawn at half opacity, whether or not its row shows a header.
        holder.nameView.setAlpha(0.5f);
        // The section is a char code, so sort letters "B" give 66. With letters A, A, B, rows 0
        // and 2 show their headers and row 1 hides its letter.
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(mContent.getSortLetters());
        } else {
            holder.letterView.setVisibility(View.GONE);
        }

        holder.nameView.setText(this.models.get(position).getName());
        return view;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Each model needs non-empty sort letters, since charAt(0) throws on an empty string.
        return models.get(position).getSortLetters().charAt(0);
    }

    //根据分类首字母的Char ascii值获取其第一次出现的位置，没有则返回-1
    @Override
    public int getPositionForSection(int section) {
        // Compares the uppercased first letter of each model in list order and returns the first
        // match.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = models.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
