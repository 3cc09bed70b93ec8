/*
 * Turns an incoming chat message into badge rows in the local database. The message's directtype
 * attribute selects a badge id, and for most types the badge is stored only when the message's
 * params object carries an id. Badges are written through the BadgeDatabaseHelper singleton,
 * either as a bare id or as a Badge whose extend text is the message id.
 */
package com.melnorel.classes.mine.task;

import android.util.Log;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.melnorel.classes.common.StringUtils;
import com.melnorel.classes.entity.Badge;
import com.melnorel.classes.mine.database.BadgeDatabaseHelper;

import org.json.JSONException;

/**
 * 勋章表添加数据
 */
public class BadgeTask {
    public void makeBadge(EMMessage message) {
        Log.e("message", "" + message.getIntAttribute("directtype", 0));

        // A message without directtype reads as 0 and reaches default, which stores nothing.
        switch (message.getIntAttribute("directtype", 0)) {
            case 1: // 收到的邀请
                if (StringUtils.isNotBlank(getId(message))) {
                    addBadge(10007);
                }
                break;
            case 2: // 邀请

                String id = getId(message);
                if (StringUtils.isNotBlank(id)) {
                    // This branch keeps the message id, storing it in the Badge's extend field.
                    addBadge(10009, id);
                }
            case 24 : // 求证发起者完善信息
                addBadge(10005);
                break;
            case 3: // 加关注
                if (StringUtils.isNotBlank(getId(message))) {
                    addBadge(10001);
                }
                break;
            case 4: // 加入群成功
                addBadge(10002);
                break;
            case 8: // 被邀请加入群
                if (StringUtils.isNotBlank(getId(message))) {
                    addBadge(10003);
                }
                break;
            case 9: // 收到课程推荐
                if (StringUtils.isNotBlank(getId(message))) {
                    addBadge(10008);
                }
                break;
            case 10: // 处理的评论
                addBadge(10004);
            case 12: // 接受的解决方案
                addBadge(10005);
                break;
            case 20: // 收藏老师
                if (StringUtils.isNotBlank(getId(message))) {
                    addBadge(10006);
                }
                break;
            case 25: // 上传课程
                addBadge(10010);
                break;
            default:
                break;
        }
    }

    /**
     * @param message
     * @return 获取id
     */
    private String getId(EMMessage message) {
        // Stays null unless params.id is read; the two caught exceptions are printed and do not
        // leave getId, so the caller gets null instead.
        String params_id = null;
        try {
            // String.valueOf turns the id into text whatever its JSON type, so a numeric 42
            // becomes "42".
            params_id = String.valueOf(message.getJSONObjectAttribute("params").get("id"));
        } catch (EaseMobException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params_id;
    }

    // 将id存入到数据库
    private void addBadge(int badgeId) {
        BadgeDatabaseHelper.getInstance().addBadge(badgeId);
    }

    private void addBadge(int badgeId, String extend) {

        Badge badge = new Badge();
        badge.setId(badgeId);
        badge.setExtend(extend);
        BadgeDatabaseHelper.getInstance().addBadge(badge);
    }
}
