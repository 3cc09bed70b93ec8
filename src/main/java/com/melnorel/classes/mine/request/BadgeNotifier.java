/*
 * Turns an incoming chat message into a locally stored badge. handleMessage reads the integer
 * "directtype" attribute, picks a fixed badge id for it and writes that id through the shared
 * BadgeDatabase instance. Several types first pull an "id" from the message's "params" JSON
 * attribute and add a badge only when that id is non-empty; type 2 also keeps the id on the badge.
 * Unlisted types, and messages without "directtype" (read as 0), add nothing.
 */
package com.melnorel.classes.mine.request;

import android.util.Log;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.melnorel.classes.entity.Badge;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BadgeNotifier {

    /**
     * Types 4, 10, 12, 24 and 25 add their badge without reading the message id, and 12 and 24
     * both map to 10005.
     */
    public void handleMessage(EMMessage message) {
        int msgType = message.getIntAttribute("directtype", 0);
        Log.e("message", msgType + "");
        String id;
        switch (msgType) {
            case 1:
                id = extractId(message);
                if (StringUtils.isNotEmpty(id)) {
                    sendBadge(10007);
                }
                break;
            case 2:
                id = extractId(message);
                if (StringUtils.isNotEmpty(id)) {
                    // Unlike the other cases, the extracted id is not dropped after the check: it
                    // is stored as the badge's extend value through saveBadge.
                    sendBadgeWithExtend(10009, id);
                }
                break;
            case 3:
                id = extractId(message);
                if (StringUtils.isNotEmpty(id)) {
                    sendBadge(10001);
                }
                break;
            case 4:
                sendBadge(10002);
                break;
            case 8:
                id = extractId(message);
                if (StringUtils.isNotEmpty(id)) {
                    sendBadge(10003);
                }
                break;
            case 9:
                id = extractId(message);
                if (StringUtils.isNotEmpty(id)) {
                    sendBadge(10008);
                }
                break;
            case 10:
                // Type 10 therefore adds two badges, 10004 and then 10005, while type 12 adds only
                // 10005.
                sendBadge(10004);
                // falls through
            case 12:
                sendBadge(10005);
                break;
            case 20:
                id = extractId(message);
                if (StringUtils.isNotEmpty(id)) {
                    sendBadge(10006);
                }
                break;
            case 24:
                sendBadge(10005);
                break;
            case 25:
                sendBadge(10010);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when the "params" attribute cannot be read or has no "id" key, because both
     * exceptions are only printed; callers treat null and empty alike through isNotEmpty.
     */
    private String extractId(EMMessage message) {
        String id = null;
        try {
            JSONObject params = message.getJSONObjectAttribute("params");
            // String.valueOf accepts any JSON value, so a numeric id such as 42 becomes "42".
            id = String.valueOf(params.get("id"));
        } catch (EaseMobException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    private void sendBadge(int badgeId) {
        BadgeDatabase.getInstance().addBadge(badgeId);
    }

    private void sendBadgeWithExtend(int badgeId, String extend) {
        Badge badge = new Badge();
        badge.setId(badgeId);
        badge.setExtend(extend);
        BadgeDatabase.getInstance().saveBadge(badge);
    }
}
