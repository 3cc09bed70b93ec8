// Replacement for the 师力派 API server (not available): evaluations, contacts and invitations (endpoints.md §12, §14, §15).
package com.melnorel.backend;

import com.melnorel.backend.BackendServer.Req;
import com.melnorel.backend.State.*;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class SocialApi extends Api {
    SocialApi(BackendServer s) {
        super(s);
        // §12 evaluations
        open("mapi/evalmetric/getList", r -> map(st.metrics, i -> m("id", i.id, "name", i.name, "totalscore", (int) i.max)));
        auth("mapi/lessoneval/add", this::addEval);
        auth("mapi/lessoneval/addBatch", this::addBatch);
        open("mapi/lessoneval/getLessonEval", this::lessonEval);
        open("mapi/evaldetail/getByTeacherId", this::teacherSummary);
        open("mapi/lessoneval/getStudentEvalTeacherOfTeacherList", r -> {
            long t = r.opt("teacherId") != null ? r.id("teacherId") : r.id("studentId");
            return list(r, e -> e.evaltype == 0 && e.evaleduserid == t, true);
        });
        open("mapi/lessoneval/getTeacherEvalStudentOfTeacherList", r -> list(r, e -> e.evaltype == 1 && e.evaluserid == r.id("teacherId"), false));
        open("mapi/lessoneval/getTeacherEvalStudentOfStudentList", r -> list(r, e -> e.evaltype == 1 && e.evaleduserid == r.id("studentId"), false));
        open("mapi/lessoneval/getStudentEvalTeacherOfStudentList", r -> list(r, e -> e.evaltype == 0 && e.evaluserid == r.id("studentId"), true));
        auth("mapi/lessoneval/getClassLessonEvalStat", this::classStat);
        auth("mapi/lessoneval/getClassLessonEvalListByTeacher", r -> classList(r, 1));
        auth("mapi/lessoneval/getClassLessonEvalListByStudent", r -> classList(r, 0));
        // §14 contacts
        auth("mapi/contact/student", r -> related(r, r.teacher(), true));
        auth("mapi/contact/teacher", r -> related(r, r.parent(), false));
        auth("mapi/contact/follow", this::followed);
        auth("mapi/contact/add", r -> follow(r, true));
        auth("mapi/contact/cancel", r -> follow(r, false));
        auth("mapi/contact/getContactUser", r -> contact(found(userOf(r.id("id")), "用户"), null));
        // §15 invitations
        auth("mapi/recommendactivity/get", this::invitation);
        auth("mapi/recommendrecord/getList", this::invited);
    }

    // ---------------------------------------------------------------- evaluations
    Eval evalOf(long lessonId, long byUser) {
        for (Eval e : st.evals.values()) if (e.lessonid == lessonId && e.evaluserid == byUser) return e;
        return null;
    }

    /** One evaluation by the caller of the other party of a lesson that has ended. */
    Eval evaluate(Req r, User u, Lesson l, long evaled, int type, String details) {
        check(l != null && (l.teacherid == u.id || l.parentid == u.id), "课程不存在");
        boolean byTeacher = l.teacherid == u.id;
        check(type == (byTeacher ? 1 : 0), "评价类型不正确");
        check(evaled == (byTeacher ? l.parentid : l.teacherid), "被评价人不正确");
        check(l.status >= 1 && l.status <= 3, "该课程不能评价");
        check(l.endtime.compareTo(st.now()) <= 0, "课程结束后才能评价");
        check(evalOf(l.id, u.id) == null, "您已评价过该课程");
        String content = r.opt("content", "");
        check(content.length() <= 500, "评价内容不能超过500字");
        Eval e = new Eval();
        e.id = st.nextId(); e.lessonid = l.id; e.evaluserid = u.id; e.evaleduserid = evaled; e.evaltype = type; e.content = content;
        e.isanony = "1".equals(r.opt("isanony")) ? 1 : 0; e.createdtime = st.now();
        List<String> tags = State.csv(r.raw("tag"));
        for (String t : tags) check(!where(st.evalTags, i -> String.valueOf(i.id).equals(t) || i.name.equals(t)).isEmpty(), "标签不存在");
        e.tag = String.join(",", tags);
        e.attachments = ownAttachments(r.raw("attachments"), u);
        for (String d : (details == null ? "" : details).split("[,;，]")) {
            if (d.trim().isEmpty()) continue;
            String[] kv = d.split("[|:]");
            check(kv.length == 2, "评分格式不正确");
            long metric = Long.parseLong(kv[0].trim());
            double score = Double.parseDouble(kv[1].trim());
            check(!where(st.metrics, i -> i.id == metric).isEmpty(), "评分项不存在");
            check(score >= 0 && score <= 5, "评分应在0-5之间");
            e.details.put(metric, score);
        }
        if (!byTeacher) check(e.details.size() == st.metrics.size(), "请为每一项打分");
        if (!e.details.isEmpty()) e.score = State.round(e.details.values().stream().mapToDouble(Double::doubleValue).average().orElse(0));
        st.evals.put(e.id, e);
        st.lessonEvaluated(l, byTeacher);
        return e;
    }

    Object addEval(Req r) {
        Eval e = evaluate(r, r.user(), st.lessons.get(r.id("lessonid")), r.id("evaleduserid"), r.i("evaltype", r.caller.isTeacher() ? 1 : 0), r.opt("evalDetails"));
        return String.valueOf(e.id);
    }

    Object addBatch(Req r) {
        User t = r.teacher();
        List<String> ids = new ArrayList<>();
        List<String[]> pairs = new ArrayList<>();
        for (String p : r.str("lessonid_evaleduserid").split(",")) { if (p.trim().isEmpty()) continue; String[] kv = p.trim().split("\\|"); check(kv.length == 2, "参数格式不正确"); pairs.add(kv); }
        for (String[] kv : pairs) {   // check all first: all or nothing
            Lesson l = st.lessons.get(Long.parseLong(kv[0]));
            check(l != null && l.teacherid == t.id && l.parentid == Long.parseLong(kv[1]) && evalOf(l.id, t.id) == null && l.status >= 1 && l.status <= 3
                    && l.endtime.compareTo(st.now()) <= 0, "课程 " + kv[0] + " 不能评价");
        }
        for (String[] kv : pairs) ids.add(String.valueOf(evaluate(r, t, st.lessons.get(Long.parseLong(kv[0])), Long.parseLong(kv[1]), 1, null).id));
        return String.join(",", ids);
    }

    Object lessonEval(Req r) {
        Eval e = evalOf(r.id("lessonid"), r.id("evaluserid"));
        return e == null ? null : eval(e);
    }

    Object teacherSummary(Req r) {
        long tid = r.id("teacherid");
        List<Eval> l = evalsOfTeacher(tid);
        List<Map<String, Object>> details = new ArrayList<>();
        for (Item metric : st.metrics) {
            double sum = 0; int n = 0;
            for (Eval e : l) if (e.details.containsKey(metric.id)) { sum += e.details.get(metric.id); n++; }
            details.add(m("metricid", metric.id, "name", metric.name, "score", n == 0 ? 0 : State.round(sum / n), "totalscore", (int) metric.max));
        }
        int good = bucket(l, 1).size(), mid = bucket(l, 2).size(), bad = bucket(l, 3).size();
        // each filter bucket as the client's EvalDetail {title, total}
        return m("details", details, "statistics", m("eval_0", m("title", "全部", "total", l.size()), "eval_1", m("title", "好评", "total", good),
                "eval_2", m("title", "中评", "total", mid), "eval_3", m("title", "差评", "total", bad), "total", l.size(),
                "title", l.isEmpty() ? "暂无评价" : "好评率" + State.money(favorRate(tid)) + "%"));
    }

    /** scorerank buckets: 0 all, 1 score 5–4, 2 score 3–2, 3 score 1–0. */
    static List<Eval> bucket(List<Eval> l, int rank) {
        return where(l, e -> {
            double s = e.score == null ? 0 : e.score;
            return rank == 1 ? s >= 4 : rank == 2 ? s >= 2 && s < 4 : rank == 3 ? s < 2 : true;
        });
    }

    Object list(Req r, Predicate<Eval> p, boolean ranked) {
        List<Eval> l = where(st.evals.values(), p);
        if (ranked) l = bucket(l, r.i("scorerank", 0));
        return map(pageB(newestFirst(l, e -> e.createdtime, e -> e.id), e -> e.id, r), this::eval);
    }

    List<Lesson> sessionLessons(Req r) {
        long cid = r.id("classlessonid");
        int section = r.i("sectionnum", 1);
        ClassLesson c = found(st.classLessons.get(cid), "班课");
        User u = r.user();
        List<Lesson> l = where(st.lessons.values(), x -> x.classlessonid == cid && x.sectionnum == section && x.status != 5 && x.status != 6);
        check(c.teacherid == u.id || !where(l, x -> x.parentid == u.id).isEmpty(), "班课不存在");
        return l;
    }

    Object classStat(Req r) {
        List<Lesson> l = sessionLessons(r);
        int evaled = where(l, x -> !where(st.evals.values(), e -> e.lessonid == x.id && e.evaltype == 1).isEmpty()).size();
        return m("studentcount", l.size(), "evaled", evaled, "uneval", l.size() - evaled, "finished", where(l, x -> x.status == 4).size());
    }

    Object classList(Req r, int type) {
        List<Long> ids = map(sessionLessons(r), x -> x.id);
        return map(pageB(newestFirst(where(st.evals.values(), e -> ids.contains(e.lessonid) && e.evaltype == type), e -> e.createdtime, e -> e.id), e -> e.id, r), this::eval);
    }

    // ---------------------------------------------------------------- contacts
    /** People linked to the caller by a paid order (teacher → students, parent → teachers). */
    Object related(Req r, User u, boolean students) {
        String since = r.opt("lastUpdatedTime");
        Map<Long, String> when = new LinkedHashMap<>();
        for (Order o : st.orders.values()) {
            if ((students ? o.teacherid : o.parentid) != u.id || o.status == 0 || o.status == 5) continue;
            long other = students ? o.parentid : o.teacherid;
            if (!when.containsKey(other) || when.get(other).compareTo(o.updatedtime) < 0) when.put(other, o.updatedtime);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        when.forEach((id, t) -> { if (since(since, t)) out.add(contact(userOf(id), t)); });
        return out;
    }

    Object followed(Req r) {
        String since = r.opt("lastUpdatedTime");
        List<Map<String, Object>> out = new ArrayList<>();
        st.follows.getOrDefault(r.user().id, Map.of()).forEach((id, t) -> { if (since(since, t)) out.add(contact(userOf(id), t)); });
        return out;
    }

    Object follow(Req r, boolean add) {
        User u = r.user();
        User t = userOf(r.id("followerid"));
        check(t != null && t.isTeacher(), "老师不存在");
        check(t.id != u.id, "不能关注自己");
        Map<Long, String> f = st.follows.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        if (add) { check(!f.containsKey(t.id), "已关注"); f.put(t.id, st.now()); }
        else { check(f.containsKey(t.id), "未关注"); f.remove(t.id); }
        return null;
    }

    // ---------------------------------------------------------------- invitations
    Object invitation(Req r) {
        User u = r.user();
        String link = st.baseUrl + "/invite?mobile=" + u.mobile;
        String qr = st.baseUrl + "/qr?text=" + URLEncoder.encode(link, StandardCharsets.UTF_8);
        String reward = State.money(st.inviteReward);
        Map<String, Object> info = m("id", 1, "title", st.inviteTitle, "descriptionapp", "每邀请一位好友注册，奖励" + reward + "元",
                "descriptionweb", st.inviteText, "starttime", st.dictTime, "endtime", "", "rewardmin", reward, "rewardmax", reward, "rewardtype", "1",
                "activityurl", link, "isusing", "1", "createdtime", st.dictTime, "updatedtime", st.dictTime);
        String[][] sites = {{"短信", ""}, {"微信朋友圈", "weixin.qq.com"}, {"微信好友", "weixin.qq.com"}, {"新浪微博", "weibo.com"}, {"QQ", "qq.com"}, {"QQ空间", "qzone.qq.com"}};
        List<Map<String, Object>> shares = new ArrayList<>();
        for (int i = 0; i < sites.length; i++)
            shares.add(m("id", i + 1, "recommendactivityid", 1, "sharetype", i, "title", st.inviteTitle,
                    "imageurl", qr, "description", st.inviteText + (i == 0 ? " " + link : ""), "directurl", link, "site", sites[i][0], "siteurl", sites[i][1],
                    "createdtime", st.dictTime, "updatedtime", st.dictTime));
        return m("info", info, "barcodeurl", link, "shares", shares);   // the client draws the QR code of this text
    }

    Object invited(Req r) {
        User u = r.user();
        List<Invite> l = where(st.invites, i -> i.inviterId == u.id);
        newestFirst(l, i -> i.createdtime, i -> i.id);
        return map(pageA(l, r, 20), i -> {
            User x = userOf(i.inviteeId);
            return m("username", displayName(x), "usertype", x.isTeacher() ? "老师" : "家长", "avatar", x.avatar, "avatarpic", x.avatar,
                    "amount", i.amount, "description", i.description, "createdtime", i.createdtime);
        });
    }
}
