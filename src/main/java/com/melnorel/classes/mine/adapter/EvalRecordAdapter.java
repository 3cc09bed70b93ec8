/*
 * Shows evaluation records as list rows with a person's name and avatar, the creation time,
 * content and attachments. The isTeacher flag chooses the row style: either tags built from the
 * record's tag string, or an average of its metric scores. Which person appears depends on both
 * UserSession.isTeacher() and that flag. Views are cached in a CommentViewHolder stored as the
 * row's tag.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.EvalRecord;
import com.melnorel.classes.entity.EvalRecordDetail;
import com.melnorel.classes.entity.TagEntity;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.TagViewHelper;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.AttachmentView;
import com.melnorel.classes.widget.FlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史评价适配器
 */
public class EvalRecordAdapter extends BaseAdapter {

	private Context context;
	private boolean isTeacher = false;
	private List<EvalRecord> records = null;
	/**
	 * One fraction digit and no forced integer digit, so 4.5 prints as "4.5" and 0.5 as ".5".
	 */
	DecimalFormat formatter = new DecimalFormat(".0");

	// 构造函数，传入评价内容列表
	public EvalRecordAdapter(Context context, List<EvalRecord> records,
			boolean isTeacher) {
		this.records = records;
		this.context = context;
		this.isTeacher = isTeacher;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		if (convertView == null) {
			holder = new CommentViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_evaluation, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.userpic);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.txt_studentName);
			holder.dividerView = convertView.findViewById(R.id.vDiv);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.txtcomment);
			holder.priceText = (TextView) convertView.findViewById(R.id.txtdate);
			holder.bottomDivider = convertView.findViewById(R.id.vDiv_bottom);
			holder.tagLayout = (FlowLayout) convertView
					.findViewById(R.id.lytTags);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.txtcomment2);
			holder.attachmentView = (AttachmentView) convertView.findViewById(R.id.lytAtts);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		EvalRecord record = records.get(position);

		// When the session role and the isTeacher flag match, the evaluated user's name and avatar
		// are shown; when they differ, the evaluator's are shown. An avatar URL with no text falls
		// back to the default profile image.
		if (UserSession.isTeacher()) {
			if (isTeacher) {
				if (StringUtils.hasText(record.getEvaleduseravatar())) {
					ImageLoaderHelper
							.getInstance()
							.getImageLoader()
							.displayImage(record.getEvaleduseravatar(), holder.avatar,
									ImageLoaderHelper.getIconOptions());
				} else {
					holder.avatar.setImageResource(R.drawable.ic_default_profile);
				}
				holder.titleText.setText(record.getEvaledusername());
			} else {
				holder.titleText.setText(record.getEvalusername());
				if (StringUtils.hasText(record.getEvaluseravatar())) {
					ImageLoaderHelper
							.getInstance()
							.getImageLoader()
							.displayImage(record.getEvaluseravatar(), holder.avatar,
									ImageLoaderHelper.getIconOptions());
				} else {
					holder.avatar.setImageResource(R.drawable.ic_default_profile);
				}
			}
		} else {
			if (isTeacher) {
				holder.titleText.setText(record.getEvalusername());
				if (StringUtils.hasText(record.getEvaluseravatar())) {
					ImageLoaderHelper
							.getInstance()
							.getImageLoader()
							.displayImage(record.getEvaluseravatar(), holder.avatar,
									ImageLoaderHelper.getIconOptions());
				} else {
					holder.avatar.setImageResource(R.drawable.ic_default_profile);
				}
			} else {
				holder.titleText.setText(record.getEvaledusername());
				if (StringUtils.hasText(record.getEvaleduseravatar())) {
					ImageLoaderHelper
							.getInstance()
							.getImageLoader()
							.displayImage(record.getEvaleduseravatar(), holder.avatar,
									ImageLoaderHelper.getIconOptions());
				} else {
					holder.avatar.setImageResource(R.drawable.ic_default_profile);
				}
			}
		}
		// priceText holds the record's creation time.
		holder.priceText.setText(record.getCreatedtime());

		// Anonymity replaces only the name; the avatar chosen above stays.
		if (record.getIsanony() == 1) {
			holder.titleText.setText(R.string.anonymity);
		}

		if (isTeacher) {
			holder.dividerView.setVisibility(View.INVISIBLE);
			holder.bottomDivider.setVisibility(View.VISIBLE);
			// 创建标签
			if (!StringUtils.isEmpty((record.getTag()))) {
				// split treats the tag_split string as a regular expression, and each piece
				// becomes a TagEntity for TagViewHelper. An empty tag string instead clears any
				// tags left from a recycled row.
				String[] strs = record.getTag().split(context.getString(R.string.tag_split));
				List<TagEntity> tags = new ArrayList<TagEntity>();
				for (String tag : strs) {
					TagEntity tagEntity = new TagEntity();
					tagEntity.setTagname(tag);
					tags.add(tagEntity);
				}
				TagViewHelper.setTags(context, holder.tagLayout, tags, null);
			} else {
				holder.tagLayout.removeAllViews();
			}
		} else {
			holder.bottomDivider.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.VISIBLE);
			// Averages all detail metric values and shows the result in timeText; for example, 4
			// and 5 give 9/2 = 4.5.
			int i = 0;
			float score = 0;
			for (EvalRecordDetail detail : record.getEvalDetails()) {
				score += detail.getMetricvalue();
				i++;
			}
			
			String num = formatter.format(score / i);
			holder.timeText.setText(num);
		}
		
		holder.statusText.setText(record.getContent());
		
		holder.attachmentView.setAttachmentList(record.getAttachments());
		holder.attachmentView.setMode(0);
					
		return convertView;
	}

}
