/*
 * Caches an evaluation row's views; EvalRecordAdapter keeps it in the row's tag and reuses it when
 * the ListView recycles that row.
 */
package com.melnorel.classes.order.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.widget.AttachmentView;

public class EvalRecordHolder {
	final EvalRecordAdapter adapter;
	public EvalRecordHolder(EvalRecordAdapter adapter) {
		this.adapter = adapter;
	}
	TextView nameView;
	  TextView contentView;
	  LinearLayout container;
	  AttachmentView attachmentView ;
}
