/*
 * Binds a list of evaluation records to the rows of a ListView, showing either the evaluations the
 * user received or the ones they gave, as chosen by the constructor flag. getView reuses a row's
 * cached views through a ViewHolder where it can. It then picks whose name and avatar to show from
 * both that flag and the teacher check. Received rows show tags, and given rows show an average
 * score.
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
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.common.StringUtils;
import com.melnorel.classes.common.TagUtils;
import com.melnorel.classes.common.UserUtils;
import com.melnorel.classes.entity.EvalRecord;
import com.melnorel.classes.entity.EvalRecordDetail;
import com.melnorel.classes.entity.TagEntity;
import com.melnorel.classes.widget.AttachmentView;
import com.melnorel.classes.widget.FlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价列表适配器（包含收到的评价、给出的评价
 */
public class EvaluationListViewBaseAdapter extends BaseAdapter {
    // true为收到的评价，false为给出的评价
    private boolean evaluationType = false;
    private Context context;
    private List<EvalRecord> data = null;
    /**
     * The ".0" pattern keeps one decimal and forces no integer digit, so an average of 4.26 shows
     * as "4.3" and 0.5 shows as ".5".
     */
    DecimalFormat decimalFormat = new DecimalFormat(".0");
    /**
     * Pass true for received evaluations and false for given ones. The list is kept by reference
     * and must not be null, since getCount and getView read it directly.
     */
    public EvaluationListViewBaseAdapter(Context context,
                                         List<EvalRecord> data, boolean type) {
        this.data = data;
        this.context = context;
        this.evaluationType = type;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int index) {
        return data.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so an id follows the row slot rather than the record.
        return index;
    }

    /**
     * Holds each row's child views after a single lookup, so a recycled row skips findViewById.
     */
    private class ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        View vScore;
        TextView tvScore;
        TextView tvTime;
        FlowLayout flTags;
        View vTag;
        TextView tvContent;
        AttachmentView attachmentView;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent, and ListView attaches the returned view
            // itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_my_evaluation_list,
                    null);
            holder.ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            holder.tvName = (TextView) view.findViewById(R.id.tv_user_name);
            holder.vScore = view.findViewById(R.id.ll_score);
            holder.tvScore = (TextView) view.findViewById(R.id.tv_score);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_evaluation_time);
            holder.vTag = view.findViewById(R.id.view_tag);
            holder.flTags = (FlowLayout) view.findViewById(R.id.fl_tags);
            holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
            holder.attachmentView = (AttachmentView) view
                    .findViewById(R.id.attachmentView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        EvalRecord er = data.get(position);
        // For a teacher, received rows show the evaluated user and given rows show the evaluator.
        // For anyone else the pairing is reversed.
        if (UserUtils.isTeacher()) {
            if (evaluationType) {
                if (StringUtils.isNotBlank(er.getEvaleduseravatar())) {
                    ImageLoaderHelper.getInstance().getImageLoader()
                            .displayImage(er.getEvaleduseravatar(), holder.ivAvatar,
                                    ImageLoaderHelper.getIconOptions());
                } else {
                    // Set explicitly, because a recycled row may still hold the previous record's
                    // avatar.
                    holder.ivAvatar.setImageResource(R.drawable.default_avatar);
                }

                holder.tvName.setText(er.getEvaledusername());
            } else {

                holder.tvName.setText(er.getEvalusername());
                if (StringUtils.isNotBlank(er.getEvaluseravatar())) {
                    ImageLoaderHelper.getInstance().getImageLoader()
                            .displayImage(er.getEvaluseravatar(), holder.ivAvatar,
                                    ImageLoaderHelper.getIconOptions());
                } else {
                    holder.ivAvatar.setImageResource(R.drawable.default_avatar);
                }
            }
        } else {
            if (evaluationType) {

                holder.tvName.setText(er.getEvalusername());
                if (StringUtils.isNotBlank(er.getEvaluseravatar())) {
                    ImageLoaderHelper.getInstance().getImageLoader()
                            .displayImage(er.getEvaluseravatar(), holder.ivAvatar,
                                    ImageLoaderHelper.getIconOptions());
                } else {
                    holder.ivAvatar.setImageResource(R.drawable.default_avatar);
                }
            } else {
                holder.tvName.setText(er.getEvaledusername());
                if (StringUtils.isNotBlank(er.getEvaleduseravatar())) {
                    ImageLoaderHelper.getInstance().getImageLoader()
                            .displayImage(er.getEvaleduseravatar(), holder.ivAvatar,
                                    ImageLoaderHelper.getIconOptions());
                } else {
                    holder.ivAvatar.setImageResource(R.drawable.default_avatar);
                }
            }
        }
        holder.tvTime.setText(er.getCreatedtime());
        // An anonymity flag of 1 replaces the name chosen above, but the avatar set above stays.
        if (er.getIsanony()==1) {
            holder.tvName.setText(R.string.anonymous_evaluation);
        }
        if (evaluationType) {
            // INVISIBLE keeps the score's space in the layout, while the tag area uses GONE in the
            // other branch and gives its space up.
            holder.vScore.setVisibility(View.INVISIBLE);
            holder.vTag.setVisibility(View.VISIBLE);
            if (!StringUtils.isBlank(er.getTag())) {

                // String.split treats the separator resource as a regular expression, so any regex
                // metacharacters in it act as patterns.
                String[] tags = er.getTag().split(context.getString(R.string.spilt_symbol));

                List<TagEntity> tagList = new ArrayList<TagEntity>();
                for (String tag : tags) {
                    TagEntity tagEntity = new TagEntity();
                    tagEntity.setTagname(tag);
                    tagList.add(tagEntity);
                }
                TagUtils.render(context, holder.flTags, tagList, null);
            } else {
                // Clearing is needed so a recycled row does not keep the previous record's tags.
                holder.flTags.removeAllViews();
            }
        } else {
            holder.vTag.setVisibility(View.GONE);
            holder.vScore.setVisibility(View.VISIBLE);
            float sum = 0;
            int size=0;
            // Averages the metric values of all details. For example, values 4 and 5 give 9 / 2 =
            // 4.5, shown as "4.5".
            for (EvalRecordDetail erd : er.getEvalDetails()) {
                sum += erd.getMetricvalue();
                size++;
            }
            // With no details this is 0f / 0, a float NaN, which DecimalFormat prints as its NaN
            // symbol instead of throwing.
            String result=decimalFormat.format(sum/size);
            holder.tvScore.setText(result);
        }
        holder.tvContent.setText(er.getContent());
        // Attachments are reset on every bind so that a recycled row shows only this record's
        // files.
        holder.attachmentView.setAttachmentList(er.getAttachments());
        holder.attachmentView.setMode(0);
        return view;
    }
}
