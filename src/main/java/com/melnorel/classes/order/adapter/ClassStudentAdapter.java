/*
 * Backs a list of class students, showing each one's avatar and name and, in mode 2, a checkbox
 * that is ticked when the student's user id also appears in the selected list. Rows are recycled
 * through a holder stored in the row's tag, so child views are looked up only when a new row is
 * inflated. getPositionForLetter maps an upper-case letter code to the first student whose sort
 * letters start with it, so the list can jump to that position.
 */
package com.melnorel.classes.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.ClassStudent;
import com.melnorel.classes.util.ImageLoaderHelper;

import java.util.List;

public class ClassStudentAdapter extends BaseAdapter {

    Context context;
    /**
     * Display mode read in getView: only the value 2 shows the checkbox, and every other value
     * hides it.
     */
    int type;
    List<ClassStudent> students;
    /**
     * May be null, in which case no student's box is ticked.
     */
    List<ClassStudent> selectedStudents;

    public ClassStudentAdapter(Context context, List<ClassStudent> students, List<ClassStudent> selectedStudents, int type) {
        this.students = students;
        this.context = context;
        this.type = type;
        this.selectedStudents = selectedStudents;
    }

    @Override
    public int getCount() {
        return students.size();
    }

    @Override
    public Object getItem(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassStudentViewHolder holder = null;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder cached in the tag; otherwise the cached holder is taken back and no lookups are
        // repeated.
        if (null == convertView) {
            holder = new ClassStudentViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(2130903213,
                    null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.item_class_student_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_class_student_username);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_class_student_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ClassStudentViewHolder) convertView.getTag();
        }

        ClassStudent student = students.get(position);

        ImageLoaderHelper.getInstance().getImageLoader().displayImage(student.getAvatar(), holder.avatarView, ImageLoaderHelper.getIconOptions());
        holder.nameView.setText(student.getUsername());

        // type 2 shows a checkbox marking the already selected students
        if (type == 2) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The check state is recomputed on every bind because a recycled row still carries the
            // state of the student it showed before.
            boolean isChecked = false;
            if (null != selectedStudents) {
                // Linear scan per row that stops at the first selected entry whose user id equals
                // this student's.
                for (int i = 0; i < selectedStudents.size(); i++) {
                    if (selectedStudents.get(i).getUserid() == student.getUserid()) {
                        isChecked = true;
                        break;
                    }
                }
            }
            holder.checkBox.setChecked(isChecked);
        } else if (type == 3) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns the index of the first student whose upper-cased sort letters begin with the given
     * character code, or -1 if none does; for example, entries sorted under "b" match 66, the code
     * of 'B'. Every student's sort letters must be non-empty, since charAt(0) is read for each one
     * until a match.
     */
    public int getPositionForLetter(int letter) {
        for (int i = 0; i < getCount(); i++) {
            if (students.get(i).getSortLetters().toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }
}
