package com.melnorel.classes.desktop.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class CounselingNeedsViewHolder {
	TextView subject;
	TextView price;
	TextView requirements;
	TextView status;
	TextView postTime;
	TextView selectedNum;
	TextView validDate;
	LinearLayout selectDetail;
	LinearLayout needLabel;
	final MyNeedsAdapter adapter;

	CounselingNeedsViewHolder(MyNeedsAdapter adapter) {
		this.adapter = adapter;
	}
}
