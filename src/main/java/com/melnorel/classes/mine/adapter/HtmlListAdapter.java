/*
 * List adapter that shows each string of contents as HTML in a comment-item row. getView reuses
 * rows through the SectionHolder stored as the view tag and hides the letter view. It renders the
 * string with an HtmlImageGetter bound to that row's TextView, so embedded images load in the
 * background after the text appears.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnorel.classes.R;

import java.util.List;

public class HtmlListAdapter extends BaseAdapter {
    private List<String> contents = null;
    private Context context;

    public HtmlListAdapter(Context context, List<String> contents) {
        this.context = context;
        this.contents = contents;
    }

    @Override
    public int getCount() {
        // contents must not be null, and its size is the row count.
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionHolder holder;
        // First use of a row: the layout is inflated, its two text views are looked up once, and
        // they are kept in a SectionHolder tag for later reuse.
        if (convertView == null) {
            holder = new SectionHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lesson_order_comments_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.username);
            holder.letterView = (TextView) convertView.findViewById(R.id.letter);
            convertView.setTag(holder);
        } else {
            holder = (SectionHolder) convertView.getTag();
        }
        holder.letterView.setVisibility(View.GONE);
        holder.nameView.setText("");
        // A new getter is created on every bind, which ties image loads to the TextView that now
        // shows this position.
        holder.nameView.setText(Html.fromHtml(contents.get(position), new HtmlImageGetter(this,holder.nameView), null));
        return convertView;
    }
}
