// Replacement for the 师力派 API server (not available): the few HTML pages the app opens in a WebView or shares (endpoints.md §2).
package com.melnorel.backend;

import com.melnorel.backend.State.*;

import java.util.Map;
import java.util.TreeMap;

final class Pages {
    private Pages() { }

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    /** Reference prices per subject, computed from the prices teachers ask for their courses. */
    static String referencePrice(State st, String citycode) {
        Map<String, double[]> bySubject = new TreeMap<>();   // name → {min, max, sum, count}
        synchronized (st) {
            for (Course c : st.courses.values()) {
                if (c.deleted || c.coursetype != 1) continue;
                String name = "";
                for (TreeNode n : st.courseTree) if (n.id == c.coursetreeid) name = n.text;
                for (Double p : new Double[]{c.allowteachervisit ? c.teachervisit : null, c.allowstudentvisit ? c.studentvisit : null, c.allowconsultvisit ? c.consultvisit : null}) {
                    if (p == null || p <= 0) continue;
                    double[] a = bySubject.computeIfAbsent(name, k -> new double[]{Double.MAX_VALUE, 0, 0, 0});
                    a[0] = Math.min(a[0], p); a[1] = Math.max(a[1], p); a[2] += p; a[3]++;
                }
            }
        }
        StringBuilder b = new StringBuilder();
        if (bySubject.isEmpty()) b.append("<p>暂无参考价格</p>");
        else {
            b.append("<table border=\"1\" cellpadding=\"4\"><tr><th>科目</th><th>最低</th><th>平均</th><th>最高</th></tr>");
            bySubject.forEach((k, a) -> b.append("<tr><td>").append(esc(k)).append("</td><td>").append(State.money(a[0])).append("</td><td>")
                    .append(State.money(State.round(a[2] / a[3]))).append("</td><td>").append(State.money(a[1])).append("</td></tr>"));
            b.append("</table><p>单位：元/课时</p>");
        }
        if (citycode != null) b.append("<p>城市代码：").append(esc(citycode)).append("</p>");
        return page("参考价格", b.toString());
    }

    /** Landing page of a shared invitation link. */
    static String invite(State st, String mobile) {
        String who;
        synchronized (st) {
            User u = mobile == null ? null : st.usersByMobile.get(mobile);
            who = u == null ? "" : (u.nickname != null ? u.nickname : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
        }
        return page(st.inviteTitle, "<p>" + esc(who.isEmpty() ? "" : who + " 邀请你加入师力派。") + esc(st.inviteText) + "</p>"
                + "<p>注册时填写邀请人手机号：" + esc(mobile) + "</p>");
    }
}
