/*
 * Binds a list of MyNeedssData records to list rows, one row per record, with a view holder so
 * recycled rows skip the view lookups. The caller passes the data list plus the from and type
 * flags at construction: type picks one of two row layouts and from decides whether the status
 * view is hidden. UpDate swaps in a new list, and getCount, getItem and getView then read that
 * list.
 */
package com.melnorel.classes.desktop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.util.AnimateFirstDisplayListener;
import com.melnorel.classes.common.DBUtils;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.common.DistanceUtil;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.common.StringUtils;
import com.melnorel.classes.entity.MyNeedssData;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeacherDemandListAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructors and UpDate point this field at the caller's own list, so the adapter sees
     * any change the caller makes to that list.
     */
    List<MyNeedssData> lsData = new ArrayList();
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    //131 时隐藏状态栏
    int from = 124;
    //1 使用 item_teacher_demand_list2 布局
    int type = 0;

    public TeacherDemandListAdapter(Context context, List<MyNeedssData> lsData, int from) {
        this.context = context;
        this.lsData = lsData;
        this.from = from;
    }

    public TeacherDemandListAdapter(Context context, List<MyNeedssData> lsData, int from, int type) {
        this.context = context;
        this.lsData = lsData;
        this.from = from;
        this.type = type;
    }

    /**
     * Replaces the backing list and calls notifyDataSetChanged, so the list view asks getCount
     * again and rebinds its visible rows.
     */
    public void UpDate(List<MyNeedssData> lsData) {
        this.lsData = lsData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lsData.size();
    }

    @Override
    public Object getItem(int position) {
        return lsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The layout is chosen only when a new row is inflated. Both layouts need every id
            // looked up below, because the holder fields are used without null checks.
            if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_demand_list2, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_demand_list, null);
            }

            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_course = (TextView) convertView.findViewById(R.id.tv_course);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_other_info = (TextView) convertView.findViewById(R.id.tv_other_info);
            viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_teachingsolutionnum = (TextView) convertView.findViewById(R.id.tv_teachingsolutionnum);
            viewHolder.tv_indate = (TextView) convertView.findViewById(R.id.tv_indate);
            viewHolder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            // Storing the holder as the tag lets a recycled convertView reuse its looked-up views.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyNeedssData info = lsData.get(position);
        viewHolder.tv_title.setText(DBUtils.getString(info.getUsername()));
        viewHolder.tv_course.setText(DBUtils.getString(info.getCoursename()));
        viewHolder.tv_price.setText(DBUtils.FormatTwo(info.getPricemin()) + "~" + DBUtils.FormatTwo(info.getPricemax()) + "元/小时");
        // "-1" for identity type and teaching type, and -1 for gender, mean that criterion is
        // unset. When all three are unset, the row shows the "none" text.
        if (info.getIdentitytype().equals("-1") && info.getGender() == -1 && info.getTeachingtype().equals("-1")) {
            viewHolder.tv_other_info.setText("无");
        } else {
            // Each set criterion is appended with a full-width comma, and the last comma is then
            // cut. Example: identity A, gender unset and teaching type B give "A，B，", which
            // becomes "A，B".
            String str = "";
            if (!info.getIdentitytype().equals("-1")) {
                str += info.getIdentitytypetext() + "，";
            }
            if (info.getGender() != -1) {
                str += info.getGendertext() + "，";
            }

            if (!info.getTeachingtype().equals("-1")) {
                str += info.getTeachingtypetext() + "，";
            }
            if (str.length() > 0) {
                str = str.substring(0, str.length() - 1);
            }
            viewHolder.tv_other_info.setText(str);
        }
        viewHolder.tv_distance.setText(DistanceUtil.getDistanceName(info.getDistance()));
        // The creation time is parsed and turned into Unix seconds, then multiplied by 1000, so
        // formatRelativeTime receives milliseconds.
        viewHolder.tv_time.setText(DateUtils.formatRelativeTime(DateUtils.toUnixSeconds(DateUtils.parseDateTime(info.getCreatedtime())) * 1000));
        viewHolder.tv_teachingsolutionnum.setText(info.getTeachingsolutionnum() + "人参与");
        if (from == 131) {
            viewHolder.tv_status.setVisibility(View.INVISIBLE);
        }
        // Days left are counted from now to the creation date plus getIndate days. A count above
        // zero shows the days-left text, and zero or less shows the expired text. If anything here
        // throws, the stack trace is printed and tv_indate keeps its previous text.
        try {
            Date date = DateUtils.parseDateTime(info.getCreatedtime());
            Date newdate = DateUtils.addDays(date, info.getIndate());
            long long_day = DateUtils.daysBetween(DateUtils.now(), newdate);
            if (long_day > 0) {
                viewHolder.tv_indate.setText(long_day + "天到期");
            } else {
                viewHolder.tv_indate.setText(info.getIndate() + "已过期");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A blank avatar URL shows the bundled default image instead of starting a load.
        if (StringUtils.isNotBlank(info.getAvatar()))
            ImageLoaderHelper.getInstance().getImageLoader().displayImage(info.getAvatar(), viewHolder.iv_avatar, ImageLoaderHelper.getIconOptions(), animateFirstListener);
        else
            viewHolder.iv_avatar.setImageResource(R.drawable.default_avatar);
        return convertView;
    }

    class ViewHolder {
        TextView tv_title, tv_course, tv_price, tv_other_info, tv_distance, tv_time, tv_teachingsolutionnum, tv_indate;
        ImageView iv_avatar;
        TextView tv_status;
    }
}
