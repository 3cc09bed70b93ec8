/*
 * Builds one scrolling list from three sections: audition courses, one-to-one courses and course
 * groups, each led by a header row. getItem, getItemViewType and getView all map a position to its
 * section with the same offsets: a header at 0, auditions at 1..A, a header at A+1, one-to-ones at
 * A+2..A+O+1, a header at A+O+2, then the groups. getView picks one of three row layouts by view
 * type and fills it through the name and price helpers. A tap on a row calls the fragment's signUp
 * with that row's id, while a group's detail button opens CourseGroupDetailActivity instead. The
 * three lists are stored by reference and read on every call, so any change to them needs
 * notifyDataSetChanged to keep the list view's count in step.
 */
package com.melnorel.classes.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.common.DBUtils;
import com.melnorel.classes.common.StringUtils;
import com.melnorel.classes.entity.CourseGroup;
import com.melnorel.classes.entity.CourseResult;
import com.melnorel.classes.mine.activity.CourseGroupDetailActivity;
import com.melnorel.classes.order.fragment.TeacherCourseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeacherCourseAdapter extends BaseAdapter {

    private List<CourseResult> Auditions;
    private List<CourseResult> OneToOnes;
    private List<CourseGroup> CourseGroup;

    private Context mContext;
    private LayoutInflater inflater;
    private TeacherCourseFragment fragmentActivity;
    /**
     * Returned by getViewTypeCount, so it must match the number of distinct TYPE_ values (0, 1 and
     * 2); ListView keeps one recycle pool per type index.
     */
    final int VIEW_TYPE = 3;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;


    public TeacherCourseAdapter(Context context, List<CourseResult> Auditions, List<CourseResult> OneToOnes, List<CourseGroup> CourseGroup, TeacherCourseFragment fragmentActivity) {
        this.Auditions = Auditions;
        this.OneToOnes = OneToOnes;
        this.CourseGroup = CourseGroup;
        this.mContext = context;
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public int getCount() {
        // The +3 adds one header row per section, and a header is counted even when its section is
        // empty (getView then hides it); for example, 2 auditions, 1 one-to-one and 0 groups give
        // 6 rows.
        return Auditions.size() + OneToOnes.size() + CourseGroup.size() + 3;
    }

    @Override
    public Object getItem(int position) {
        int p = position;
        // Example with 2 auditions, 1 one-to-one and 1 group: position 3 is the one-to-one header,
        // 4 maps to OneToOnes.get(4-2-2=0), 5 is the group header, and 6 maps to
        // CourseGroup.get(6-2-1-3=0); positions past the count return null.
        return p == 0 ? mContext.getResources().getString(R.string.auditions_class)
                : p > 0 && p < Auditions.size() + 1 ? Auditions.get(p - 1)
                : p == Auditions.size() + 1 ? mContext.getResources().getString(R.string.oneToOnes_class)
                : p > Auditions.size() + 1 && p < Auditions.size() + OneToOnes.size() + 2 ? OneToOnes.get(p - Auditions.size() - 2)
                : p == Auditions.size() + OneToOnes.size() + 2 ? mContext.getResources().getString(R.string.classLessons_class)
                : p > Auditions.size() + OneToOnes.size() + 2 && p < Auditions.size() + OneToOnes.size() + CourseGroup.size() + 3 ? CourseGroup.get(p - Auditions.size() - OneToOnes.size() - 3)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int p = position;
        // Headers share TYPE_1. Audition and one-to-one rows share TYPE_2 because they use the
        // same layout. Group rows are TYPE_3, and the trailing TYPE_1 is reached only for
        // out-of-range positions.
        return p == 0 || p == Auditions.size() + 1 || p == Auditions.size() + OneToOnes.size() + 2 ? TYPE_1//课程名称
                : p > 0 && p < Auditions.size() + 1 || p > Auditions.size() + 1 && p < Auditions.size() + OneToOnes.size() + 2 ? TYPE_2//课程项目
                : p > Auditions.size() + OneToOnes.size() + 2 && p < Auditions.size() + OneToOnes.size() + CourseGroup.size() + 3 ? TYPE_3
                : TYPE_1;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type gets set, and the section branches below dereference
        // it directly; that is sound because the type and the branch are chosen by the same offset
        // arithmetic.
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        final int p = position;
        int type = getItemViewType(position);

        // A recycled convertView always comes from the pool for this same type, because ListView
        // sorts views by getItemViewType, so the getTag casts below match what was stored.
        if (convertView == null) {
            inflater = LayoutInflater.from(mContext);
            switch (type) {
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.item_course_title2, null);
                    holder1 = new ViewHolder1();
                    holder1.tv_coursename = (TextView) convertView.findViewById(R.id.tv_coursename);
                    holder1.ll_course_title = (LinearLayout) convertView.findViewById(R.id.ll_course_title);
                    convertView.setTag(holder1);
                    break;
                case TYPE_2:
                    convertView = inflater.inflate(R.layout.item_list_onetoone2, null);
                    holder2 = new ViewHolder2();
                    holder2.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder2.tv_coursename = (TextView) convertView.findViewById(R.id.tv_coursename);
                    convertView.setTag(holder2);
                    break;
                case TYPE_3:
                    convertView = inflater.inflate(R.layout.item_list_classlessons2, null);
                    holder3 = new ViewHolder3();
                    holder3.tv_coursename = (TextView) convertView.findViewById(R.id.tv_coursename);
                    holder3.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder3.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
                    holder3.tv_course_time = (TextView) convertView.findViewById(R.id.tv_course_time);
                    holder3.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
                    holder3.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
                    holder3.btn_detail = (Button) convertView.findViewById(R.id.btn_detail);
                    holder3.tv_signInfo = (TextView) convertView.findViewById(R.id.tv_signInfo);
                    convertView.setTag(holder3);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_3:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
            }
        }

        // A recycled header may have been hidden for an empty section earlier, so it is made
        // visible again before the section checks decide.
        if (holder1 != null) {
            holder1.tv_coursename.setVisibility(View.VISIBLE);
            holder1.ll_course_title.setVisibility(View.VISIBLE);
        }
        // An empty section keeps its counted header row but collapses it with GONE, so no title
        // shows over nothing.
        if (p == 0) {
            if (Auditions.size() == 0) {
                holder1.tv_coursename.setVisibility(View.GONE);
                holder1.ll_course_title.setVisibility(View.GONE);
            } else {
                holder1.tv_coursename.setText(mContext.getResources().getString(R.string.auditions_class));
            }
        } else if (p > 0 && p < Auditions.size() + 1) {
            this.setCourseName(holder2.tv_coursename, Auditions.get(p - 1));
            this.SetOneToOneAndAuditionsPrice(holder2.tv_price, Auditions.get(p - 1));
            // The listener is reassigned on every bind, so a recycled row signs up for the course
            // now at this position rather than the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentActivity.signUp(Auditions.get(p - 1).getId());
                }
            });
        } else if (p == Auditions.size() + 1) {
            if (OneToOnes.size() == 0) {
                holder1.tv_coursename.setVisibility(View.GONE);
                holder1.ll_course_title.setVisibility(View.GONE);
            } else {
                holder1.tv_coursename.setText(mContext.getResources().getString(R.string.oneToOnes_class));
            }
        } else if (p > Auditions.size() + 1 && p < Auditions.size() + OneToOnes.size() + 2) {
            this.setCourseName(holder2.tv_coursename, OneToOnes.get(p - Auditions.size() - 2));
            this.SetOneToOneAndAuditionsPrice(holder2.tv_price, OneToOnes.get(p - Auditions.size() - 2));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentActivity.signUp(OneToOnes.get(p - Auditions.size() - 2).getId());
                }
            });
        } else if (p == Auditions.size() + OneToOnes.size() + 2) {
            if (CourseGroup.size() == 0) {
                holder1.tv_coursename.setVisibility(View.GONE);
                holder1.ll_course_title.setVisibility(View.GONE);
            } else {
                holder1.tv_coursename.setText(mContext.getResources().getString(R.string.classLessons_class));
            }
        } else if (p > Auditions.size() + OneToOnes.size() + 2 && p < Auditions.size() + OneToOnes.size() + CourseGroup.size() + 3) {
            final CourseGroup courseGroup = CourseGroup.get(p - Auditions.size() - OneToOnes.size() - 3);
            this.setCourseName2(holder3.tv_coursename, courseGroup);
            // The deadline is parsed and re-formatted with the same minute-precision pattern.
            // DateFormat.parse(String) need not consume the whole string, so any trailing seconds
            // are dropped. If the deadline is null or fails to parse, date stays null and the raw
            // deadline string is shown as-is.
            SimpleDateFormat ss = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = null;
            if (courseGroup.getDeadline() != null) {
                try {
                    date = ss.parse(courseGroup.getDeadline());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            holder3.tv_course_time.setText(date != null ? ss.format(date) : courseGroup.getDeadline());
            holder3.tv_location.setText(courseGroup.getLocation());
            this.setCoursePrice(holder3.tv_price, courseGroup);
            holder3.tv_description.setText(courseGroup.getDescription());
            // Remaining places are studentnummax minus signed; for example, a maximum of 10 with 7
            // signed shows 3 places left.
            String text = "已报 " + courseGroup.getSigned() + "人，剩余 " + (courseGroup.getStudentnummax() - courseGroup.getSigned()) + "个名额";
            holder3.tv_signInfo.setText(text);
            // The detail button opens the group's detail screen with the group id under the "id"
            // extra, while a tap anywhere else on the row signs up instead.
            holder3.btn_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CourseGroupDetailActivity.class);
                    intent.putExtra("id", courseGroup.getId());
                    mContext.startActivity(intent);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentActivity.signUp(courseGroup.getId());
                }
            });
        }
        return convertView;
    }

    /**
     * Gathers the prices of only the visit modes the course allows (consult, student and teacher
     * visits) and shows the lowest as an hourly rate. minValue starts at 0 and is replaced by the
     * first allowed price, so when no mode is allowed the result stays 0 and shows "免费". Example:
     * student 120 and teacher 150 allowed gives 120, which is formatted by DBUtils.FormatTwo. Any
     * allowed price of 0 also makes the row show free.
     */
    public void SetOneToOneAndAuditionsPrice(TextView tvPrice, CourseResult courseResult) {
        List<Float> lsf = new ArrayList<>();
        if (courseResult.getAllowconsultvisit())
            lsf.add(courseResult.getConsultvisit());
        if (courseResult.getAllowstudentvisit())
            lsf.add(courseResult.getStudentvisit());
        if (courseResult.getAllowteachervisit())
            lsf.add(courseResult.getTeachervisit());
        float minValue = 0f;
        for (int i = 0; i < lsf.size(); i++) {
            if (i == 0) minValue = lsf.get(0);
            if (lsf.get(i) < minValue) minValue = lsf.get(i);
        }
        if (minValue == 0) {
            tvPrice.setText("免费");
        } else {
            tvPrice.setText("¥ " + DBUtils.FormatTwo(minValue) + "/小时");
        }
    }

    /**
     * If the course name already begins with the course-tree name, the name is shown alone;
     * otherwise the tree name and a space are put in front. For example, tree "Piano" with name
     * "Grade 1" shows "Piano Grade 1", while name "Piano Grade 1" is shown unchanged.
     */
    public void setCourseName(TextView tvCourseName, CourseResult courseResult) {
        if (courseResult.getCoursename() != null && courseResult.getCoursename().startsWith(StringUtils.getString(courseResult.getCoursetreename()))) {
            tvCourseName.setText(courseResult.getCoursename());
        } else
            tvCourseName.setText(StringUtils.getString(courseResult.getCoursetreename()) + " " + StringUtils.getString(courseResult.getCoursename()));
    }

    /**
     * Applies the same prefix rule as setCourseName, but to a CourseGroup.
     */
    public void setCourseName2(TextView tvCourseName, CourseGroup courseResult) {
        if (courseResult.getCoursename() != null && courseResult.getCoursename().startsWith(StringUtils.getString(courseResult.getCoursetreename()))) {
            tvCourseName.setText(courseResult.getCoursename());
        } else
            tvCourseName.setText(StringUtils.getString(courseResult.getCoursetreename()) + " " + StringUtils.getString(courseResult.getCoursename()));
    }

    /**
     * Both branches set the text color as well as the text, so a recycled price view never keeps
     * the other branch's color. A zero price shows free in red_l2; otherwise it shows the
     * class-hour count and the total price in black_l1.
     */
    public void setCoursePrice(TextView tvPrice, CourseGroup courseGroup) {
        if (courseGroup.getPrice() == 0) {
            tvPrice.setText("免费");
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.red_l2));
        } else {
            tvPrice.setText(courseGroup.getClasshour() + "课时 共 ¥ " + DBUtils.FormatTwo(courseGroup.getPrice()));
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.black_l1));
        }
    }


    //分组标题行
    public class ViewHolder1 {
        /**
         * In getView, tv_coursename and ll_course_title are hidden together when the header's
         * section is empty and re-shown on the next bind.
         */
        TextView tv_coursename;
        LinearLayout ll_course_title;
    }

    //试听课，名师课
    public class ViewHolder2 {
        TextView tv_coursename;
        TextView tv_price;
    }

    //集中课程
    public class ViewHolder3 {
        public TextView tv_coursename;

        public TextView tv_course_time;//课程时间
        public TextView tv_location;//课程地点
        public TextView tv_price;//价格
        public TextView tv_description;//描述
        public TextView tv_signInfo;//报名信息
        public Button btn_detail;//详情
    }

}
