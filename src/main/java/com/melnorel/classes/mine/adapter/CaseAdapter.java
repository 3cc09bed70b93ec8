/*
 * Fills one list row per case from a shared list and reuses row views through a holder kept in
 * each view's tag. getView inflates a row and looks up its child views only when no recycled view
 * is given. On every call it then binds the avatar, names, price texts, like icon, distance,
 * relative creation time, participant count and remaining validity. getCount and getItem read the
 * list directly, so the list must not shrink between a count and the getView calls that follow it.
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
import com.melnorel.classes.entity.CaseResult;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.util.DistanceFormatter;
import com.melnorel.classes.util.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class CaseAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Public and read live by getCount and getView; the adapter keeps the caller's list reference,
     * not a copy.
     */
    public List<CaseResult.Case> cases;

    public CaseAdapter(Context context, List<CaseResult.Case> cases) {
        this.context = context;
        this.cases = cases;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
	public int getCount() {
		return cases.size();
	}

	@Override
	public Object getItem(int position) {
		return cases.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions and change when items are
		// inserted or removed.
		return position;
	}

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CaseViewHolder holder;

        // A null view means there is no row to recycle; the holder is built once here and stored
        // as the tag so that later calls skip the findViewById lookups.
        if(view == null) {
            holder = new CaseViewHolder(this);
            view = inflater.inflate(R.layout.course_re_item_footer, null);

            holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
            holder.nicknameView = (TextView) view.findViewById(R.id.nickname);
            holder.courseNameView = (TextView) view.findViewById(R.id.courseName);
            holder.priceRangeView = (TextView) view.findViewById(R.id.price);
            holder.teachingTypeView = (TextView) view.findViewById(R.id.teachingTypeAndGender);
            holder.priceTotalView = (TextView) view.findViewById(R.id.priceTotal);
            holder.distanceView = (TextView) view.findViewById(R.id.distance);
            holder.likedIconView = (ImageView) view.findViewById(R.id.liked_icon);
            holder.createdTimeView = (TextView) view.findViewById(R.id.createdTime);
            holder.participantsView = (TextView) view.findViewById(R.id.participants);
            holder.expireDaysView = (TextView) view.findViewById(R.id.inDate);

            view.setTag(holder);
        } else {
            holder = (CaseViewHolder) view.getTag();
        }


        CaseResult.Case dto = cases.get(position);

        ImageLoaderHelper.getInstance().getImageLoader().displayImage(dto.getAvatar(), holder.avatarView, ImageLoaderHelper.getIconOptions());

        holder.nicknameView.setText(dto.getNickname());
        holder.courseNameView.setText(dto.getCoursename());

        // Both bounds are cast to int, which truncates: pricemin 50.7 and pricemax 80.2 give
        // "50~80" followed by the per-hour unit.
        String price = (int) dto.getPricemin() + "~" + (int) dto.getPricemax() + "元/小时";
        holder.priceRangeView.setText(price);
        holder.teachingTypeView.setText(dto.getTeachingtypetext() + "," + dto.getGendertext());
        // The unit price is shown truncated, but the total multiplies the untruncated price: price
        // 60.5 with 2 lesson hours shows "60" per hour and a total of "121.00", since
        // DecimalFormat "0.00" always prints two decimals.
        String fp = (int) dto.getPrice() + "元/小时"
                + "—" + dto.getLessonhour() + "小时"
                + "—" + "合计" + new DecimalFormat("0.00").format(dto.getPrice() * dto.getLessonhour())
                + "元";
        holder.priceTotalView.setText(fp);

        // The icon is set visible or gone on every bind because a recycled row may still show the
        // previous case's state.
        if (dto.getIslike() == 1) {
            holder.likedIconView.setVisibility(View.VISIBLE);
        } else {
            holder.likedIconView.setVisibility(View.GONE);
        }

        holder.distanceView.setText(DistanceFormatter.formatDistance(dto.getDistance()));

        long now = new Date().getTime();
        // The creation time is converted to Unix seconds and then multiplied by 1000, so the
        // relative-time formatter receives milliseconds.
        long createdTime = DateUtils.toUnixSeconds(DateUtils.parseDateTime(dto.getCreatedtime()));
        String timeDesc = DateUtils.formatRelativeTime(createdTime * 1000L);
        holder.createdTimeView.setText(timeDesc);
        holder.participantsView.setText(dto.getTeachingsolutionnum() + "人参与");
        // Provisional text built from the raw validity days; the block below replaces it with the
        // days left from now when the deadline can be computed.
        holder.expireDaysView.setText(dto.getIndate() + "天到期");

        try {
            Date createdDate = DateUtils.parseDateTime(dto.getCreatedtime());
            // The deadline is the creation date plus indate days; a positive day count up to it is
            // shown with the expiry suffix, and zero or a negative count shows the expired label.
            Date endDate = DateUtils.addDays(createdDate, dto.getIndate());
            long daysLeft = DateUtils.daysBetween(DateUtils.now(), endDate);
            if(daysLeft > 0) {
                holder.expireDaysView.setText(daysLeft + "天到期");
            } else {
                holder.expireDaysView.setText("已过期");
            }
        } catch(Exception ex) {
            holder.expireDaysView.setText(dto.getIndate() + "天到期");
            ex.printStackTrace();
        }

        return view;
    }
}
