/*
 * Drives a ListView of three sections, each a header row followed by its items: courses, extra
 * courses and course groups. The row count is the sum of the three list sizes plus the three
 * headers. getItem, getItemViewType and getView each map a flat row index onto a section and an
 * index within its list, so all three must agree on the same boundaries. Group rows carry action
 * buttons that open a confirmation dialog and call ClassLessonApi to publish or cancel the group.
 * On success the code updates the shared courseGroups entry, stores its status through
 * MineDatabaseHelper and refreshes the list.
 */
package com.melnorel.classes.mine.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.CourseGroup;
import com.melnorel.classes.entity.CourseResult;
import com.melnorel.classes.mine.activity.CourseGroupDetailActivity;
import com.melnorel.classes.mine.activity.teacher.CourseGroupEditActivity;
import com.melnorel.classes.mine.activity.teacher.TeachingCourseActivity;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.ClassLessonApi;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.NumberUtils;
import com.melnorel.classes.util.ToastUtils;

import java.util.List;

/**
 * 我的授课列表适配器
 */
public class CourseListAdapter extends BaseAdapter {

	/**
	 * Shared helper from getInstance; saveCourseGroup opens a transaction on it and releases it
	 * after each status write.
	 */
	public MineDatabaseHelper database = MineDatabaseHelper.getInstance();

	/**
	 * Assigned in getView only when a new row has to be inflated.
	 */
	private LayoutInflater inflater;

	/** 分组数（有三块分组） */
	final int SECTION_COUNT = 3; 
	
	/**
	 * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount()
	 * minus one, which 0, 1 and 2 do for a count of 3.
	 */
	final int TYPE_HEADER = 0;
	final int TYPE_COURSE = 1;
	final int TYPE_GROUP = 2;
	
	/**
	 * The adapter holds the caller's lists, not copies of them, and writes group status changes
	 * straight into courseGroups; a caller that changes these lists must call
	 * notifyDataSetChanged.
	 */
	List<CourseResult> courses;
	List<CourseResult> extraCourses;
	List<CourseGroup> courseGroups;
	
	/**
	 * Used for inflating, resources and dialogs; the group detail click casts it to
	 * TeachingCourseActivity, so group rows must be shown inside that activity.
	 */
	Context context;
	
	public CourseListAdapter(Context context, List<CourseResult> courses, List<CourseResult> extraCourses, List<CourseGroup> courseGroups) {
		this.courses = courses;
		this.extraCourses = extraCourses;
		this.courseGroups = courseGroups;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Each section keeps its header row even when its list is empty. Example: 2 courses, 1
		// extra course and 3 groups give 2+1+3+3 = 9 rows.
		return courses.size() + extraCourses.size() + courseGroups.size() + SECTION_COUNT;
	}

	@Override
	public Object getItem(int position) {
		// Layout for the example above: row 0 is the auditing header, rows 1-2 are courses, row 3
		// is the extra header, row 4 is the extra course, row 5 is the group header and rows 6-8
		// are groups. Each list index is the row minus everything before it, so group index = row
		// - 2 - 1 - 3.
		if (position == 0) {
			return context.getResources().getString(R.string.mine_course_auditing);
		} else if (position > 0 && position < courses.size() + 1) {
			return courses.get(position - 1);
		} else if (position == courses.size() + 1) {
			return context.getResources().getString(R.string.mine_course_extra);
		} else if (position > courses.size() + 1 && position < courses.size() + extraCourses.size() + 2) {
			return extraCourses.get(position - courses.size() - 2);
		} else if (position == courses.size() + extraCourses.size() + 2) {
			return context.getResources().getString(R.string.mine_course_group);
		} else if (position > courses.size() + extraCourses.size() + 2 &&
				position < courses.size() + extraCourses.size() + courseGroups.size() + 3) {
			return courseGroups.get(position - courses.size() - extraCourses.size() - 3);
		}
		// Rows at or past getCount() match no range and return null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Header positions are tested first, so they win over the item ranges; a row outside every
		// range stays TYPE_HEADER.
		int type = TYPE_HEADER;
		if (position == 0 || position == courses.size() + 1 || position == courses.size() + extraCourses.size() + 2) {
			type = TYPE_HEADER;
		} else if (position > 0 && position < courses.size() + 1) {
			type = TYPE_COURSE;
		} else if (position > courses.size() + 1 && position < courses.size() + extraCourses.size() + 2) {
			type = TYPE_COURSE;
		} else if (position > courses.size() + extraCourses.size() + 2 &&
				position < courses.size() + extraCourses.size() + courseGroups.size() + 3) {
			type = TYPE_GROUP;
		}
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct TYPE_ constants so the list keeps a separate recycle
		// pool per layout; that is what lets the tag casts below assume the holder type matches.
		return 3;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		CourseViewHolder holder = null;
		HeaderViewHolder header = null;
		GroupViewHolder groupHolder = null;
		final int viewType = getItemViewType(position);
		
		// A new row inflates the layout for its type and stores a holder of cached views as its
		// tag; a recycled row reuses that holder. Only one of the three holder variables ends up
		// non-null.
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			switch (viewType) {
				case TYPE_HEADER: {
					convertView = inflater.inflate(R.layout.list_item_mine_header, null);
					header = new HeaderViewHolder(this);
					header.titleView = (TextView) convertView.findViewById(R.id.txt_name);
					header.actionView = (TextView) convertView.findViewById(R.id.image_add);
					convertView.setTag(header);
					break;
				}
				case TYPE_COURSE: {
					convertView = inflater.inflate(R.layout.list_item_course, null);
					holder = new CourseViewHolder(this);
					holder.treeNameView = (TextView) convertView.findViewById(R.id.txt_treename);
					holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
					holder.teacherVisitView = (TextView) convertView.findViewById(R.id.txt_visit_amount_teacher);
					holder.studentVisitView = (TextView) convertView.findViewById(R.id.txt_visit_amount_student);
					holder.consultVisitView = (TextView) convertView.findViewById(R.id.txt_visit_amount_consult);
					holder.teacherVisitLabel = (TextView) convertView.findViewById(R.id.txt_visit_teacher);
					holder.studentVisitLabel = (TextView) convertView.findViewById(R.id.txt_visit_student);
					holder.consultVisitLabel = (TextView) convertView.findViewById(R.id.txt_visit_consult);
					convertView.setTag(holder);
					break;
				}
				case TYPE_GROUP: {
					convertView = inflater.inflate(R.layout.list_item_group, null);
					groupHolder = new GroupViewHolder(this);
					groupHolder.treeNameView = (TextView) convertView.findViewById(R.id.txt_treename);
					groupHolder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
					groupHolder.priceView = (TextView) convertView.findViewById(R.id.txt_price);
					groupHolder.locationView = (TextView) convertView.findViewById(R.id.txt_location);
					groupHolder.deadlineView = (TextView) convertView.findViewById(R.id.txt_deadline);
					groupHolder.firstActionView = (TextView) convertView.findViewById(R.id.txt_first_action);
					groupHolder.secondActionView = (TextView) convertView.findViewById(R.id.txt_second_action);
					groupHolder.detailView = (TextView) convertView.findViewById(R.id.txt_group_detail);
					groupHolder.statusView = (TextView) convertView.findViewById(R.id.txt_status);
					convertView.setTag(groupHolder);
					break;
				}
			}	
		} else {
			switch (viewType) {
				case TYPE_HEADER: {
					header = (HeaderViewHolder) convertView.getTag();
					break;
				}
				case TYPE_COURSE: {
					holder = (CourseViewHolder) convertView.getTag();
					break;
				}
				case TYPE_GROUP: {
					groupHolder = (GroupViewHolder) convertView.getTag();
					break;
				}
			}		
		}
		
		// A recycled row may still have views hidden by an earlier bind (empty section, visit
		// count not allowed, status-based actions), so every view that can be set to GONE is made
		// visible again before binding.
		if (holder != null) {
			holder.teacherVisitView.setVisibility(View.VISIBLE);
			holder.studentVisitView.setVisibility(View.VISIBLE);
			holder.consultVisitView.setVisibility(View.VISIBLE);
			holder.consultVisitLabel.setVisibility(View.VISIBLE);
			holder.teacherVisitLabel.setVisibility(View.VISIBLE);
			holder.studentVisitLabel.setVisibility(View.VISIBLE);
		}
		
		if (header != null) {
			header.titleView.setVisibility(View.VISIBLE);
			header.actionView.setVisibility(View.VISIBLE);
		}
		
		if (groupHolder != null) {
			groupHolder.secondActionView.setVisibility(View.VISIBLE);
			groupHolder.firstActionView.setVisibility(View.VISIBLE);
		}
		
		// Each branch below mirrors a range from getItem. holder, header and groupHolder are used
		// without null checks, relying on getItemViewType having picked the matching type.
		if (position == 0) {
			// An empty section hides its header's title and action, but the header row still takes
			// a slot.
			if (courses.size() == 0) {
				header.titleView.setVisibility(View.GONE);
				header.actionView.setVisibility(View.GONE);
			} else {
				header.titleView.setText(context.getResources().getString(R.string.mine_course_auditing));
				// Each header gets its own action icon: upload here, more for the extra section
				// and add_small for groups.
				header.actionView.setBackgroundResource(R.drawable.ic_upload);
			}	
		} else if (position > 0 && position < courses.size() + 1) {
			// Row 1 maps to courses index 0.
			holder.nameView.setText(courses.get(position - 1).getCoursename());
			holder.treeNameView.setText(courses.get(position - 1).getCoursetreename());
			bindTeacherVisit(holder.teacherVisitView, holder.teacherVisitLabel, position - 1, courses);
			bindStudentVisit(holder.studentVisitView, holder.studentVisitLabel, position - 1, courses);
			bindConsultVisit(holder.consultVisitView, holder.consultVisitLabel, position - 1, courses);
		} else if (position == courses.size() + 1) {
			if (extraCourses.size() == 0) {
				header.titleView.setVisibility(View.GONE);
				header.actionView.setVisibility(View.GONE);
			} else {
				header.titleView.setText(context.getResources().getString(R.string.mine_course_extra));
				header.actionView.setBackgroundResource(R.drawable.ic_more);
			}	
		} else if (position > courses.size() + 1 && position < courses.size() + extraCourses.size() + 2) {
			// The extra course index is the row minus the courses and two headers; with 2 courses,
			// row 4 becomes index 0.
			holder.nameView.setText(extraCourses.get(position - courses.size() - 2).getCoursename());
			holder.treeNameView.setText(extraCourses.get(position - courses.size() - 2).getCoursetreename());
			bindTeacherVisit(holder.teacherVisitView, holder.teacherVisitLabel, position - courses.size() - 2, extraCourses);
			bindStudentVisit(holder.studentVisitView, holder.studentVisitLabel, position - courses.size() - 2, extraCourses);
			bindConsultVisit(holder.consultVisitView, holder.consultVisitLabel, position - courses.size() - 2, extraCourses);
		} else if (position == courses.size() + extraCourses.size() + 2) {			
			if (courseGroups.size() == 0) {
				header.titleView.setVisibility(View.GONE);
				header.actionView.setVisibility(View.GONE);
			} else {
				header.titleView.setText(context.getResources().getString(R.string.mine_course_group));
				header.actionView.setBackgroundResource(R.drawable.ic_add_small);
			}
		} else if (position > courses.size() + extraCourses.size() + 2 && position < courses.size() + extraCourses.size() + courseGroups.size() + 3) {
			// The group index skips both course lists and all three headers.
			groupHolder.nameView.setText(courseGroups.get(position - courses.size() - extraCourses.size() - 3).getCoursename());
			groupHolder.treeNameView.setText("" + courseGroups.get(position - courses.size() - extraCourses.size() - 3).getCoursetreename());
			// The price string is parsed with Double.valueOf and shown with two decimals; a value
			// that cannot be parsed throws NumberFormatException.
			groupHolder.priceView.setText("" + NumberUtils.formatTwoDecimals(Double.valueOf(courseGroups.get(position - courses.size() - extraCourses.size() - 3).getPrice())));
			groupHolder.locationView.setText("" + courseGroups.get(position - courses.size() - extraCourses.size() - 3).getLocation());
			groupHolder.deadlineView.setText("" + courseGroups.get(position - courses.size() - extraCourses.size() - 3).getDeadline());
	
			groupHolder.statusView.setText(statusText(courseGroups.get(position - courses.size() - extraCourses.size() - 3)));
			
			// Status "0" keeps only the first action and "1" keeps only the second; "2" and "3"
			// hide both. Any other status keeps only the second action.
			if (courseGroups.get(position - courses.size() - extraCourses.size() - 3).getStatus().equals("3") ||
					courseGroups.get(position - courses.size() - extraCourses.size() - 3).getStatus().equals("2") ||
					courseGroups.get(position - courses.size() - extraCourses.size() - 3).getStatus().equals("0")) {
				groupHolder.secondActionView.setVisibility(View.GONE);			
			}
			if (!courseGroups.get(position - courses.size() - extraCourses.size() - 3).getStatus().equals("0")) {
				groupHolder.firstActionView.setVisibility(View.GONE);
			}		
	
			// Listeners are set again on every bind, so a recycled row acts on the position
			// captured here, not the one it was created for.
			groupHolder.firstActionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// actionType 0 makes showConfirmDialog publish the group through confirmGroup.
					int actionType = 0;
					showConfirmDialog(context, position, R.string.group_notify_confirm, actionType);		
				}
				
			});
			
						
			groupHolder.secondActionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// actionType 1 makes showConfirmDialog cancel the group through finishGroup.
					int actionType = 1;
					showConfirmDialog(context, position, R.string.group_notify_finish, actionType);					
				}
				
			});
			
			
			groupHolder.detailView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Status "0" opens CourseGroupEditActivity and any other status opens
					// CourseGroupDetailActivity. Both pass the group id under "id" and start with
					// request code 129, so TeachingCourseActivity receives the result.
					if (courseGroups.get(position - courses.size() - extraCourses.size() - 3) != null) {
						if (courseGroups.get(position - courses.size() - extraCourses.size() - 3).getStatus().equals("0")) {
							Intent intent = new Intent();
							intent.setClass(context, CourseGroupEditActivity.class);
							intent.putExtra("id", courseGroups.get(position - courses.size() - extraCourses.size() - 3).getId());
							((TeachingCourseActivity)context).startActivityForResult(intent, 129);
						} else {
							Intent intent = new Intent();
							intent.setClass(context, CourseGroupDetailActivity.class);
							intent.putExtra("id", courseGroups.get(position - courses.size() - extraCourses.size() - 3).getId());
							((TeachingCourseActivity)context).startActivityForResult(intent, 129);
						}
					}
				}
			});
		}
		
		return convertView;
	}
		
	
	/**
	 * 填充老师的访问情况
	 */
	public void bindTeacherVisit(TextView amountView, TextView labelView, int position, List<CourseResult> list) {
		// When teacher visits are allowed, the count is formatted with two decimals and followed
		// by the visit_times string; otherwise the amount and its label are both hidden. position
		// is an index into list, not a row position.
		if (list.get(position).getAllowteachervisit()) {
			amountView.setText(NumberUtils.formatTwoDecimals(list.get(position).getTeachervisit()) + context.getResources().getString(R.string.visit_times));
		} else {
			amountView.setVisibility(View.GONE);	
			labelView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 填充学生的访问情况
	 */
	public void bindStudentVisit(TextView amountView, TextView labelView, int position, List<CourseResult> list) {
		// Same pattern as bindTeacherVisit, using the student flag and count.
		if (list.get(position).getAllowstudentvisit()) {
			amountView.setText(NumberUtils.formatTwoDecimals(list.get(position).getStudentvisit()) + context.getResources().getString(R.string.visit_times));
		} else {
			amountView.setVisibility(View.GONE);	
			labelView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 填充咨询的访问情况
	 */
	public void bindConsultVisit(TextView amountView, TextView labelView, int position, List<CourseResult> list) {
		// Same pattern as bindTeacherVisit, using the consult flag and count.
		if (list.get(position).getAllowconsultvisit()) {
			amountView.setText(NumberUtils.formatTwoDecimals(list.get(position).getConsultvisit()) + context.getResources().getString(R.string.visit_times));
		} else {
			amountView.setVisibility(View.GONE);	
			labelView.setVisibility(View.GONE);
		}
	}
	
	public String statusText(CourseGroup course) {
		// Maps status codes to labels: "0" editing, "1" published, "2" closed, "3" finished. Any
		// other code also shows the editing label.
		return course.getStatus().equals("0") ? context.getResources().getString(R.string.course_status_editing) : 
			course.getStatus().equals("1") ? context.getResources().getString(R.string.course_status_published) : 
				course.getStatus().equals("2") ? context.getResources().getString(R.string.course_status_closed) : 
					course.getStatus().equals("3") ? context.getResources().getString(R.string.course_status_finished) : 
						context.getResources().getString(R.string.course_status_editing);
	}
	
	public void confirmGroup (final int position, final CourseGroup group) {
		// position is an index into courseGroups that showConfirmDialog has already converted from
		// a row; group is the element at that index.
		ClassLessonApi api = new ClassLessonApi();
		api.publishClassLesson(courseGroups.get(position).getId()).continueWith(new bolts.Continuation<BaseResult, Object>() {

			@Override
			public Object then(bolts.Task<BaseResult> task) {
				// The continuation runs on the UI thread executor, so notifyDataSetChanged and the
				// toast run on the main thread. A null result shows nothing; code 1 counts as
				// success, and any other code shows the server msg.
				if (task.getResult() != null) {
					if (task.getResult().code == 1) {		
						// Status becomes "1", so after the refresh the row shows the published
						// label and only the second action.
						group.setStatus("1");
						courseGroups.get(position).setStatus("1");
						saveCourseGroup(courseGroups.get(position));
						notifyDataSetChanged();
						ToastUtils.show(context, context.getResources().getString(R.string.operation_success));	
					} else {
						ToastUtils.show(context, task.getResult().msg);	
					}
				}
				return null;
			}
			
		}, bolts.Task.UI_THREAD_EXECUTOR);
	}
	
	public void finishGroup (final int position) {
		ClassLessonApi api = new ClassLessonApi();
		// Same flow as confirmGroup, but it calls cancelClassLesson and on success sets status
		// "2", after which both actions are hidden.
		api.cancelClassLesson(courseGroups.get(position).getId()).continueWith(new bolts.Continuation<BaseResult, Object>() {

			@Override
			public Object then(bolts.Task<BaseResult> task) {
				if (task.getResult() != null) {
					if (task.getResult().code == 1) {					
						courseGroups.get(position).setStatus("2");
						saveCourseGroup(courseGroups.get(position));
						notifyDataSetChanged();
						ToastUtils.show(context, context.getResources().getString(R.string.operation_success));	
					} else {
						ToastUtils.show(context, task.getResult().msg);	
					}
				}
				return null;
			}
			
		}, bolts.Task.UI_THREAD_EXECUTOR);
	}
	
	/**
	 * 缓存到本地数据库
	 */
	public void saveCourseGroup(CourseGroup data) {
		// setTransactionSuccessful is reached only if updateCourseGroupStatus returns without
		// throwing. endTransaction and release run in every case, so each call opens the helper
		// and then releases it.
		try {
			database.beginTransaction();						
			database.updateCourseGroupStatus(data);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			database.release();
		}
	}
	
	/**
	 * 显示操作提示框
	 */
	private void showConfirmDialog(final Context context, final int position, int label, final int actionType) {
		// The dialog is built on the context passed in, but its strings come from the adapter's
		// own context field; position is the list row.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);	
		builder.setTitle("提示");
		builder.setMessage(this.context.getResources().getString(label));
		builder.setPositiveButton(this.context.getResources().getString(R.string.confirmation), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Turns the row back into a courseGroups index by removing both course lists and
				// the three headers before calling the API method.
				if (actionType == 0) {
					confirmGroup(position - courses.size() - extraCourses.size() - 3, courseGroups.get(position - courses.size() - extraCourses.size() - 3));
				} else if (actionType == 1) {
					finishGroup(position - courses.size() - extraCourses.size() - 3);
				}	
			}
		});
		
		// The cancel button does nothing beyond closing the dialog.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) { }
		});
		
		builder.show();
	}
	
}
