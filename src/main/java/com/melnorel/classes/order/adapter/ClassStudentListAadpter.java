/*
 * Lists class students as rows with an avatar and a name. In type 2 each row also shows a
 * checkbox, ticked when the student's user id appears in a separate checked list. Both lists are
 * held by reference, so after the caller changes either one it must call notifyDataSetChanged for
 * the rows to update. Row views are reused through a ViewHolder stored in the view's tag.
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
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.entity.ClassStudent;

import java.util.List;

public class ClassStudentListAadpter extends BaseAdapter {
    List<ClassStudent> lsData;
    Context context;
    /**
     * A type of 2 turns on the checkbox column; any other value hides it.
     */
    int type;
    /**
     * May be null, which the row code treats as nothing checked.
     */
    List<ClassStudent> lsChecked;
    public ClassStudentListAadpter(Context context,List<ClassStudent> lsData,List<ClassStudent> lsChecked,int type){
        this.lsData = lsData;
        this.context = context;
        this.type = type;
        this.lsChecked = lsChecked;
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

        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView =  (LayoutInflater.from(context)).inflate(R.layout.item_class_student_list, null);
            viewHolder.iv_avatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
            viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.cb_check = (CheckBox)convertView.findViewById(R.id.cb_checked);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ClassStudent classStudent = lsData.get(position);
        ImageLoaderHelper.getInstance().getImageLoader().displayImage(classStudent.getAvatar(), viewHolder.iv_avatar, ImageLoaderHelper.getIconOptions());
        viewHolder.tv_name.setText(classStudent.getUsername());

        if (type == 2) {
            viewHolder.cb_check.setVisibility(View.VISIBLE);
            boolean isChecked = false;
            if(lsChecked != null){
                // Matching is by user id rather than object identity, so an entry taken from
                // another list still ticks the row; the scan is linear, so each row costs one pass
                // over the checked list.
                for(int i = 0; i < lsChecked.size(); i++){
                    if(lsChecked.get(i).getUserid() == classStudent.getUserid()){
                        isChecked = true;
                        break;
                    }
                }
            }
            // setChecked runs on every bind, so a reused row never keeps a tick from the student
            // it showed before.
            viewHolder.cb_check.setChecked(isChecked);
        }
        else{
            viewHolder.cb_check.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder{
        ImageView iv_avatar;
        TextView tv_name;
        CheckBox cb_check;
    }
}
