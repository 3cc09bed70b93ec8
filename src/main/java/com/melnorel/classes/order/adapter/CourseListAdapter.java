/*
 * Feeds a ListView with three sections in one flat list: the courses list, the extraCourses list
 * and the courseGroups list, each preceded by its own header row. getItem, getItemViewType,
 * getView and the course click listeners each compute a position's section and index from the
 * current sizes of the three lists. getView inflates or recycles one of three layouts, caches its
 * views in a holder kept in the view's tag, binds text through the bind helpers, and attaches
 * click listeners. Those listeners share this adapter's fragment, context, lists and locked flag.
 */
package com.melnorel.classes.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.CourseGroup;
import com.melnorel.classes.entity.CourseResult;
import com.melnorel.classes.order.fragment.TeacherCourseFragment;
import com.melnorel.classes.util.NumberUtils;
import com.melnorel.classes.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseListAdapter extends BaseAdapter {

	/**
	 * Package-visible so the course click listeners can map a stored row position back to an entry
	 * in these lists.
	 */
	List<CourseResult> courses;
	List<CourseResult> extraCourses;

	private List<CourseGroup> courseGroups;
	Context context;
	/**
	 * Receives the signUp calls made by the course and group row listeners.
	 */
	TeacherCourseFragment fragment;
	/**
	 * The three type constants below must stay within 0 to typeCount - 1, because ListView uses
	 * each type to pick a recycle pool for convertView.
	 */
	final int typeCount = 3;
	final int typeHeader = 0;
	final int typeCourse = 1;
	final int typeGroup = 2;
	
	/**
	 * When true, every click listener created by this adapter returns at once, so rows still
	 * render but taps do nothing.
	 */
	boolean locked = false;

	public CourseListAdapter(Context context, List<CourseResult> courses,
			List<CourseResult> extraCourses,
			List<CourseGroup> courseGroups, TeacherCourseFragment fragment, boolean locked) {
		this.courses = courses;
		this.extraCourses = extraCourses;
		this.courseGroups = courseGroups;
		this.context = context;
		this.fragment = fragment;
		this.locked = locked;
	}

	@Override
	public int getCount() {
		// The three headers are always counted, even for empty sections, and getView hides them
		// instead. Example: 2 courses, 1 extra course and 2 groups give 8 rows. Position 0 is the
		// course header, 1 and 2 are courses, 3 is the extra header, 4 is the extra course, 5 is
		// the group header, and 6 and 7 are groups.
		return courses.size() + extraCourses.size() + courseGroups.size() + 3;
	}

	@Override
	public Object getItem(int position) {
		// Returns the header string at the three header positions, the CourseResult or CourseGroup
		// at its offset otherwise, and null past the end. With the example sizes, position 4 gives
		// extraCourses index 4 - 2 - 2 = 0, and position 7 gives courseGroups index 7 - 2 - 1 - 3
		// = 1.
		return position == 0 ? context.getResources().getString(
				R.string.subcourse_header) : (position > 0
				&& position < courses.size() + 1 ? courses.get(position - 1)
				: (position == courses.size() + 1 ? context.getResources()
						.getString(R.string.extracourse_header)
						: (position > courses.size() + 1
								&& position < courses.size()
										+ extraCourses.size() + 2 ? extraCourses
								.get(position - courses.size() - 2)
								: (position == courses.size()
										+ extraCourses.size() + 2 ? context
										.getResources().getString(
												R.string.group_header)
										: (position > courses.size()
												+ extraCourses.size() + 2
												&& position < courses.size()
														+ extraCourses.size()
														+ courseGroups.size()
														+ 3 ? courseGroups
												.get(position - courses.size()
														- extraCourses.size()
														- 3) : null)))));
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids shift whenever the lists change size.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// A position past the last group falls through every branch and reports the header type.
		int type = typeHeader;
		if (position == 0 || position == courses.size() + 1
				|| position == courses.size() + extraCourses.size() + 2) {
			type = typeHeader;
		} else if ((position > 0 && position < courses.size() + 1)
				|| (position > courses.size() + 1 && position < courses.size()
						+ extraCourses.size() + 2)) {
			type = typeCourse;
		} else if (position > courses.size() + extraCourses.size() + 2
				&& position < courses.size() + extraCourses.size()
						+ courseGroups.size() + 3) {
			type = typeGroup;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return typeCount;
	}

	private LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type decides which layout to inflate for a new row and which holder class the tag of
		// a recycled row is cast to.
		int viewType = getItemViewType(position);

		CourseHeaderHolder headerHolder = null;
		CourseItemHolder itemHolder = null;
		CourseGroupHolder groupHolder = null;

		if (convertView == null) {

			inflater = LayoutInflater.from(context);

			switch (viewType) {
			case typeHeader:
				// Inflated with a null parent; the ListView attaches the row itself once getView
				// returns it.
				convertView = inflater.inflate(R.layout.adapter_subcat_header,
						null);
				headerHolder = new CourseHeaderHolder(this);
				headerHolder.titleView = (TextView) convertView
						.findViewById(R.id.tv_course_subject);
				headerHolder.container = (LinearLayout) convertView
						.findViewById(R.id.line_course_folder);
				// The holder is kept in the tag so later recycles of this row skip findViewById.
				convertView.setTag(headerHolder);
				break;
			case typeCourse:
				convertView = inflater.inflate(R.layout.adapter_subcat_item,
						null);
				itemHolder = new CourseItemHolder(this);
				itemHolder.priceView = (TextView) convertView
						.findViewById(R.id.label_course_price);
				itemHolder.titleView = (TextView) convertView
						.findViewById(R.id.tv_course_subject);
				convertView.setTag(itemHolder);
				break;
			case typeGroup:
				convertView = inflater.inflate(R.layout.adapter_classname_item,
						null);
				groupHolder = new CourseGroupHolder(this);
				groupHolder.titleView = (TextView) convertView
						.findViewById(R.id.tv_course_subject);
				groupHolder.priceView = (TextView) convertView
						.findViewById(R.id.label_course_price);
				groupHolder.locationView = (TextView) convertView
						.findViewById(R.id.tv_course_info);
				groupHolder.deadlineView = (TextView) convertView
						.findViewById(R.id.tv_course_deadline);
				groupHolder.locationView = (TextView) convertView
						.findViewById(R.id.tv_course_info);
				groupHolder.descriptionView = (TextView) convertView
						.findViewById(R.id.tv_course_body);
				groupHolder.signUpButton = (Button) convertView
						.findViewById(R.id.btn_quick_signup);
				groupHolder.signedView = (TextView) convertView
						.findViewById(R.id.tv_course_signup);
				convertView.setTag(groupHolder);
				break;
			}

		} else {
			// Only the holder matching this position's type is set; the other two stay null.
			switch (viewType) {
			case typeHeader:
				headerHolder = (CourseHeaderHolder) convertView.getTag();
				break;
			case typeCourse:
				itemHolder = (CourseItemHolder) convertView.getTag();
				break;
			case typeGroup:
				groupHolder = (CourseGroupHolder) convertView.getTag();
				break;
			}
		}

		// A recycled header may have been hidden for an empty section earlier, so both views are
		// made visible again before this position decides.
		if (headerHolder != null) {
			headerHolder.titleView.setVisibility(View.VISIBLE);
			headerHolder.container.setVisibility(View.VISIBLE);
		}

		// An empty section keeps its header position but collapses it with GONE, so neither title
		// nor container takes space.
		if (position == 0) {
			if (courses.size() == 0) {
				headerHolder.titleView.setVisibility(View.GONE);
				headerHolder.container.setVisibility(View.GONE);
			} else {
				headerHolder.titleView.setText(context.getResources()
						.getString(R.string.subcourse_header));
			}
		} else if (position > 0 && position < courses.size() + 1) {
			bindCourseTitle(itemHolder.titleView, courses.get(position - 1));
			bindCoursePrice(itemHolder.priceView, courses.get(position - 1));
			// The listener stores the adapter position, not the course, and subtracts 1 at click
			// time to find the course.
			convertView.setOnClickListener(new CourseSignUpClickListener(this,
					position));
		} else if (position == courses.size() + 1) {
			if (extraCourses.size() == 0) {
				headerHolder.titleView.setVisibility(View.GONE);
				headerHolder.container.setVisibility(View.GONE);
			} else {
				headerHolder.titleView.setText(context.getResources()
						.getString(R.string.extracourse_header));
			}
		} else if (position > courses.size() + 1
				&& position < courses.size() + extraCourses.size() + 2) {
			bindCourseTitle(itemHolder.titleView,
					extraCourses.get(position - courses.size() - 2));
			bindCoursePrice(itemHolder.priceView,
					extraCourses.get(position - courses.size() - 2));
			// This listener subtracts courses.size() + 2 at click time to reach the index within
			// extraCourses.
			convertView
					.setOnClickListener(new ExtraCourseSignUpClickListener(
							this, position));
		} else if (position == courses.size() + extraCourses.size() + 2) {
			if (courseGroups.size() == 0) {
				headerHolder.titleView.setVisibility(View.GONE);
				headerHolder.container.setVisibility(View.GONE);
			} else {
				headerHolder.titleView.setText(context.getResources()
						.getString(R.string.group_header));
			}
		} else if (position > courses.size() + extraCourses.size() + 2
				&& position < courses.size() + extraCourses.size()
						+ courseGroups.size() + 3) {
			// Subtracts both earlier sections and the three headers, e.g. 2 courses and 1 extra
			// course put group 0 at position 6.
			CourseGroup group = courseGroups.get(position - courses.size()
					- extraCourses.size() - 3);

			bindGroupTitle(groupHolder.titleView, group);
			// A new formatter is built for each row. The deadline is parsed and written back in
			// the same pattern. On a ParseException the raw string is shown instead, and a null
			// deadline is passed through StringUtils.nullToEmpty.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			Date deadline = null;
			if (group.getDeadline() != null) {
				try {
					deadline = dateFormat.parse(group.getDeadline());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			groupHolder.deadlineView.setText(deadline != null ? dateFormat
					.format(deadline) : StringUtils.nullToEmpty(group
					.getDeadline()));
			groupHolder.locationView.setText(group.getLocation());
			bindGroupPrice(groupHolder.priceView, group);
			groupHolder.descriptionView.setText(group.getDescription());

			// Remaining seats are studentnummax minus signed, e.g. max 20 and signed 5 show 已报
			// 5人，剩余 15个名额.
			String availability = "已报 " + group.getSigned() + "人，剩余 "
					+ (group.getStudentnummax() - group.getSigned()) + "个名额";

			groupHolder.signedView.setText(availability);

			// the button opens the group's detail page, the row itself signs up
			groupHolder.signUpButton
					.setOnClickListener(new GroupDetailClickListener(this,
							group));
			convertView.setOnClickListener(new GroupSignUpClickListener(this,
					group));
		}

		return convertView;
	}

	/**
	 * Shows the lowest price among the visit modes the course allows, ignoring disallowed modes.
	 * If no mode is allowed the minimum stays 0, and the row reads 免费, as it also does when an
	 * allowed price is 0. Example: consult 80 and student 60 allowed, teacher disallowed, gives
	 * 60. That shows as ¥, then NumberUtils' two-decimal text, then /小时.
	 */
	public void bindCoursePrice(TextView priceView, CourseResult course) {
		float lowestprice = 0;

		List<Float> prices = new ArrayList<Float>();
		if (course.getAllowconsultvisit()) {
			prices.add(course.getConsultvisit());
		}
		if (course.getAllowstudentvisit()) {
			prices.add(course.getStudentvisit());
		}
		if (course.getAllowteachervisit()) {
			prices.add(course.getTeachervisit());
		}
		// The first allowed price seeds the minimum, so the initial 0 can never undercut a real
		// positive price.
		for (int i = 0; i < prices.size(); i++) {
			if (i == 0)
				lowestprice = prices.get(0);
			if (prices.get(i) < lowestprice)
				lowestprice = prices.get(i);
		}

		// Exact float comparison, so only a minimum of precisely 0 shows the free label.
		if (lowestprice == 0) {
			priceView.setText("免费");
		} else {
			priceView.setText("¥ "
					+ NumberUtils.formatTwoDecimals(Float.valueOf(lowestprice)) + "/小时");
		}
	}

	/**
	 * Avoids repeating the tree name in the title. If coursename already starts with
	 * coursetreename it is shown alone; otherwise the tree name, a space and the course name are
	 * joined. Example: tree Math with name Math Basics shows Math Basics, while name Algebra shows
	 * Math Algebra. A null coursename always takes the joined branch.
	 */
	public void bindCourseTitle(TextView titleView, CourseResult course) {
		if (course.getCoursename() != null
				&& course.getCoursename().startsWith(
						StringUtils.nullToEmpty(course.getCoursetreename()))) {
			titleView.setText(course.getCoursename());
		} else
			titleView.setText(StringUtils.nullToEmpty(course.getCoursetreename()) + " "
					+ StringUtils.nullToEmpty(course.getCoursename()));
	}

	/**
	 * Applies the same prefix rule as bindCourseTitle, using the group's course and tree names.
	 */
	public void bindGroupTitle(TextView titleView, CourseGroup group) {
		if (group.getCoursename() != null
				&& group.getCoursename().startsWith(
						StringUtils.nullToEmpty(group.getCoursetreename()))) {
			titleView.setText(group.getCoursename());
		} else
			titleView.setText(StringUtils.nullToEmpty(group.getCoursetreename()) + " "
					+ StringUtils.nullToEmpty(group.getCoursename()));
	}

	/**
	 * A price of exactly 0.0 shows 免费 in the caption color. Any other price shows the class-hour
	 * count and the two-decimal total in green; e.g. classhour 12 and price 960 give 12课时 共 ¥
	 * followed by the formatted 960.
	 */
	public void bindGroupPrice(TextView priceView, CourseGroup group) {
		if (group.getPrice() == 0.0d) {
			priceView.setText("免费");
			priceView.setTextColor(context.getResources().getColor(
					R.color.text_caption));
		} else {
			priceView.setText(group.getClasshour()
					+ "课时 共 ¥ "
					+ NumberUtils.formatTwoDecimals(Double.valueOf(group.getPrice())));
			priceView.setTextColor(context.getResources().getColor(
					R.color.text_green));
		}
	}
}
