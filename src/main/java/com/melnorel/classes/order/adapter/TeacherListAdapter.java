/*
 * Binds one teacher result per row: avatar, name with optional identity text, teaching years,
 * score and evaluation count, company and certification count, course name, price display and
 * distance. listMode, fixed at construction, picks the price display. Mode 132 shows a price-tag
 * image chosen from pricemin in priceBlock2. Mode 0 shows a per-hour price text in priceBlock, and
 * any other value shows priceBlock with the price text hidden. Rows are recycled through a
 * TeacherViewHolder kept in each view's tag, and distance is shown only when App.longitude is
 * non-zero.
 */
package com.melnorel.classes.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.entity.TeacherQueryInfo;
import com.melnorel.classes.util.AnimateFirstDisplayListener;
import com.melnorel.classes.util.DensityUtil;
import com.melnorel.classes.util.DistanceFormatter;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.StringUtils;

import java.util.List;

public class TeacherListAdapter extends BaseAdapter {
	 Context context;
	 List<TeacherQueryInfo> teachers;
	 /**
	  * Passed as the image-loading listener for every avatar load.
	  */
	 com.nostra13.universalimageloader.core.listener.ImageLoadingListener displayOptions = new AnimateFirstDisplayListener();
   /**
    * Read in getView to choose the price display; 132 and 0 are the values with their own
    * branches.
    */
   int listMode = 0;
	public TeacherListAdapter(Context context, List<TeacherQueryInfo> teachers, int  listMode ){
		this.context=context;
		this.teachers=teachers;
    this.listMode = listMode;
	}
	@Override
	public int getCount() {
		return teachers.size();
	}

	@Override
	public Object getItem(int position) {
		return teachers.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final  TeacherQueryInfo  info=teachers.get(position);
		TeacherViewHolder holder;
		// New rows are inflated and every view cached in the holder; recycled rows take the holder
		// back from the tag.
		if (convertView == null) {
			holder = new TeacherViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_onsale_item, null);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_username);
			holder.priceView = (TextView) convertView.findViewById(R.id.label_course_price);
			holder.teachAgeView = (TextView) convertView.findViewById(R.id.tv_agespan);
			holder.scoreView = (TextView) convertView.findViewById(R.id.tv_favpcttag);
			holder.evalCountView = (TextView) convertView.findViewById(R.id.tv_favpctnum);
			holder.companyView = (TextView) convertView.findViewById(R.id.tv_position);
			holder.certCountView = (TextView) convertView.findViewById(R.id.tv_cat_num);
			holder.courseView = (TextView) convertView.findViewById(R.id.tv_course_subject);
			holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.priceBlock = convertView.findViewById(R.id.price_block);
			holder.priceBlock2 = convertView.findViewById(R.id.price_block2);
			holder.priceTagView = (ImageView) convertView.findViewById(R.id.price_block3);

			convertView.setTag(holder);
		}else {
			holder =(TeacherViewHolder) convertView.getTag();
		}
		// Loads the avatar through the shared ImageLoaderHelper instance with its icon options and
		// the listener above.
		ImageLoaderHelper.getInstance().getImageLoader().displayImage(info.getAvatar(),
				holder.avatarView, ImageLoaderHelper.getIconOptions(), displayOptions);
		String username = info.getUsername();
		// Identity text, when present, is appended in parentheses, so username A with identity
		// text B shows A(B).
		if(StringUtils.isNotEmpty(info.getIdentitytext())){
			username += "("+info.getIdentitytext()+")";
		}
		holder.nameView.setText(username);
		holder.teachAgeView.setText("教龄" + info.getEducateage() + "年");

		// With no evaluations both fields are cleared, so a recycled row cannot keep another
		// teacher's score.
		if (info.getTotaleval() != 0) {
			holder.scoreView.setText(" - " + info.getTotalfavorrate() + "分");
			holder.evalCountView.setText(" - " + info.getTotaleval() + "评价");
		} else {
			holder.scoreView.setText("");
			holder.evalCountView.setText("");
		}

		holder.companyView.setText(info.getCompany());
		// With an empty company the certification count starts the line, e.g. 3 项认证. Otherwise it
		// follows the company after " - ", as - 3项认证.
		if (holder.companyView.getText().equals("")) {
			holder.certCountView.setText(info.getCertcount() + " 项认证");
		} else {
			holder.certCountView.setText(" - " + info.getCertcount() + "项认证");
		}


    if(listMode == 132) {
      holder.courseView.setText(info.getCoursename());
      holder.courseView.setTextColor(context.getResources().getColor(R.color.text_caption));

      holder.priceBlock.setVisibility(View.GONE);
      holder.priceBlock2.setVisibility(View.VISIBLE);
      holder.priceTagView.setVisibility(View.VISIBLE);

      // Right-aligned params with an 8dp top margin and a 15dp right margin, converted to pixels
      // through DensityUtil.
      RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      rp.setMargins(0, DensityUtil.dpToPx(context, 8.0F), DensityUtil.dpToPx(context, 15.0F), 0);

      rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      // pricemin 1, 2 and 3 select the oneprice, twoprice and threeprice drawables, and the 1 case
      // resets the margins to zero. Any other value hides the tag image.
      if(info.getPricemin() == 1) {
        rp.setMargins(0,0,0,0);
        holder.priceTagView.setLayoutParams(rp);
        holder.priceTagView.setImageResource(R.drawable.oneprice);
      }else if(info.getPricemin() == 2) {
        holder.priceTagView.setLayoutParams(rp);
        holder.priceTagView.setImageResource(R.drawable.twoprice);
      }else if(info.getPricemin() == 3) {
        holder.priceTagView.setLayoutParams(rp);
        holder.priceTagView.setImageResource(R.drawable.threeprice);
      }else {
        holder.priceTagView.setLayoutParams(rp);
        holder.priceTagView.setVisibility(View.GONE);
      }

      holder.priceView.setVisibility(View.GONE);
    }else {
      holder.courseView.setText(info.getCoursename());

      holder.priceBlock.setVisibility(View.VISIBLE);
      holder.priceBlock2.setVisibility(View.GONE);
      holder.priceTagView.setVisibility(View.GONE);

      holder.priceView.setVisibility(View.VISIBLE);
      // Only mode 0 shows price text, e.g. pricemin 50 reads 50元/小时起; every other mode outside 132
      // hides the price view.
      if(listMode == 0) {
        holder.priceView.setText(String.valueOf(info.getPricemin()) + "元/小时起");
        holder.priceView.setVisibility(View.VISIBLE);
      }else {
        holder.priceView.setVisibility(View.GONE);
      }
    }

		// The distance view is hidden whenever App.longitude is 0.0, so a recycled row shows no
		// distance in that case.
		if (App.longitude != 0.0) {
			holder.distanceView.setVisibility(View.VISIBLE);
			holder.distanceView.setText(DistanceFormatter.formatDistance(info.getDistance()));
		} else{
			holder.distanceView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
