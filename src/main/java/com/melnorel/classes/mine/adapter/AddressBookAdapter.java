/*
 * Adapter that shows each AddressBook entry as a row with a name and an avatar, and answers
 * section lookups through SectionIndexer. getView reuses rows through an ImageTextHolder stored in
 * the view tag and binds a UserChatListener carrying the row position. Both section lookups work
 * from the first character of each entry's sort letters.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.AddressBook;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.StringUtils;

import java.util.List;

/**
 * 通讯录信息
 */
public class AddressBookAdapter extends BaseAdapter implements SectionIndexer{

    Context context;


    List<AddressBook> addressBooks;

    public AddressBookAdapter(Context context, List<AddressBook> addressBooks) {
        this.context = context;
        this.addressBooks = addressBooks;
    }

    @Override
    public int getCount() {
        return addressBooks.size();
    }

    @Override
    public Object getItem(int i) {
        return addressBooks.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ImageTextHolder holder ;
        // The row is inflated and its child views are looked up only for a new row; a recycled row
        // reuses the holder saved in its tag.
        if (view == null) {
            holder = new ImageTextHolder(this);
            view = LayoutInflater.from(context).inflate(2130903286, null);
            holder.icon = (ImageView)view.findViewById(R.id.iconView);
            holder.title = (TextView)view.findViewById(R.id.titleView);
            holder.subtitle = (TextView)view.findViewById(R.id.subTitleView);
            view.setTag(holder);
        }else{
            holder = (ImageTextHolder)view.getTag();
        }
        holder.title.setText(addressBooks.get(position).getUserName());
        // An entry with an empty avatar gets a fixed drawable instead, which also clears any image
        // left on a recycled row.
        if(StringUtils.isNotEmpty(addressBooks.get(position).getAvatar())) {
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(addressBooks.get(position).getAvatar(), holder.icon, ImageLoaderHelper.getIconOptions());
        }else{
            holder.icon.setImageResource(2130837734);
        }
        // A fresh listener is set on every bind, so a recycled row never keeps the position of its
        // earlier entry.
        view.setOnClickListener(new UserChatListener(this,position));
        return view;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first sort character as its int code, e.g. 'A' gives 65; an empty sort
        // string throws.
        return addressBooks.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans the list in order for the first entry whose upper-cased first sort character
        // equals section, and returns -1 when none matches, e.g. section 'Z' with no Z entries.
        for(int i = 0;i<getCount();i++){
            if(addressBooks.get(i).getSortLetters().toUpperCase().charAt(0) == section){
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
