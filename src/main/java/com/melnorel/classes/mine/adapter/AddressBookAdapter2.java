/*
 * Backs a contact list in which each row shows a name and an avatar, and a letter header appears
 * only on the first row of each sort-letter group. getView finds a row's group with
 * getSectionForPosition, then asks getPositionForSection where that group starts, so rows need to
 * be sorted by sort letter for the headers to land at group starts. Clicking a row hands the
 * contact to AddressBookClickListener, which opens a chat with it.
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

public class AddressBookAdapter2 extends BaseAdapter implements SectionIndexer {

	/**
	 * Keeps the caller's list itself, with no copy, and every count, item and row is read from it
	 * on demand.
	 */
	public AddressBookAdapter2(Context context, List<AddressBook> addressBooks) {
		this.addressBooks = addressBooks;
		this.context = context;
	}

	/**
	 * Package-private so that AddressBookClickListener can reach the context and the list when a
	 * row is clicked.
	 */
	Context context;
	List<AddressBook> addressBooks;
	
	@Override
	public int getCount() {
		return addressBooks.size();
	}

	@Override
	public Object getItem(int position) {
		return addressBooks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressBookViewHolder holder;
		// A row is inflated and its child views are looked up only once; recycled rows get them
		// back from the holder stored as the view's tag.
		if (convertView == null) {
			holder = new AddressBookViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.inflater_addressbook, null);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_contact_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.letterView = (TextView) convertView.findViewById(R.id.tv_letter); 
			holder.divider = convertView.findViewById(R.id.view_divider);
			convertView.setTag(holder);
		} else
			holder = (AddressBookViewHolder) convertView.getTag();
		
		holder.nameView.setText(addressBooks.get(position).getUserName());
		
		// 设置图片
		if (StringUtils.isNotEmpty(addressBooks.get(position).getAvatar())) {
			ImageLoaderHelper.getInstance().getImageLoader().displayImage(addressBooks.get(position).getAvatar(), holder.avatarView, ImageLoaderHelper.getIconOptions());
		} else {
			holder.avatarView.setImageResource(R.drawable.default_ic);
		}
		// A fresh listener is set on each bind so that the captured position matches the row's
		// current position, not the one it was first inflated for.
		convertView.setOnClickListener(new AddressBookClickListener(this, position));
		
		
		// 根据position获取分类的首字母的char ascii值
		int section = getSectionForPosition(position);
		
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			holder.letterView.setVisibility(View.VISIBLE);
			holder.letterView.setText(addressBooks.get(position).getSortLetters());
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.letterView.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}


	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// The section is the int value of the first char of the sort letters, for example "B"
		// gives 66, so getSortLetters must be non-null and non-empty.
		return addressBooks.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top that returns the first index whose upper-cased first sort char
		// equals the section, or -1 if no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = addressBooks.get(i).getSortLetters();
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
