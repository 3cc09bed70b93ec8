// Replacement for the 师力派 API server (not available): shared helpers and the JSON views of the state.
package com.melnorel.backend;

import com.melnorel.backend.BackendServer.ApiError;
import com.melnorel.backend.BackendServer.Handler;
import com.melnorel.backend.BackendServer.Req;
import com.melnorel.backend.State.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/** Base of the handler groups: registration, parameter/paging helpers, and views (entity → JSON map). */
abstract class Api {
    final BackendServer srv;
    final State st;

    Api(BackendServer srv) { this.srv = srv; this.st = srv.state(); }

    /** A call that needs a logged-in user (-13 otherwise). */
    void auth(String path, Handler h) { srv.route(path, true, h); }
    /** A call that anyone may make (the caller is known when the token is). */
    void open(String path, Handler h) { srv.route(path, false, h); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static ApiError fail(String msg) { return new ApiError(-1, msg); }
    static <T> T found(T t, String what) { if (t == null) throw fail(what + "不存在"); return t; }
    static void check(boolean ok, String msg) { if (!ok) throw fail(msg); }

    static <T> List<T> where(Collection<T> c, Predicate<T> p) { List<T> l = new ArrayList<>(); for (T t : c) if (p.test(t)) l.add(t); return l; }
    static <T, R> List<R> map(List<T> l, Function<T, R> f) { List<R> r = new ArrayList<>(); for (T t : l) r.add(f.apply(t)); return r; }

    /** Page style A: pageindex (0-based) / pagesize. */
    static <T> List<T> pageA(List<T> all, Req r, int defSize) {
        int size = Math.max(1, r.i("pagesize", r.i("pageSize", defSize))), idx = Math.max(0, r.i("pageindex", r.i("pageIndex", 0)));
        int from = Math.min(all.size(), idx * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Page style B: lastId ("" = first page) / pageSize over a newest-first list. */
    static <T> List<T> pageB(List<T> newestFirst, Function<T, Long> id, Req r) {
        int size = Math.max(1, r.i("pageSize", r.i("pagesize", 20)));
        long last = r.id("lastId", 0);
        List<T> out = new ArrayList<>();
        for (T t : newestFirst) if ((last == 0 || id.apply(t) < last) && out.size() < size) out.add(t);
        return out;
    }

    /** Rows changed at or after the since-marker (all rows when there is none). */
    static boolean since(String marker, String updated) { return marker == null || updated == null || updated.compareTo(marker) >= 0; }

    static <T> List<T> newestFirst(List<T> l, Function<T, String> time, Function<T, Long> id) {
        l.sort(Comparator.comparing(time, Comparator.nullsLast(Comparator.<String>naturalOrder())).thenComparing(id).reversed());
        return l;
    }

    // ---------------------------------------------------------------- dictionary lookups
    String enumName(String enumCode, String code) {
        if (code == null) return "";
        for (Item i : st.enums.get(enumCode)) if (i.code.equals(code)) return i.name;
        return "";
    }

    String enumNames(String enumCode, String codes) {
        if (codes == null || codes.trim().equals("-1") || codes.trim().isEmpty()) return "不限";
        List<String> l = new ArrayList<>();
        for (String c : State.csv(codes)) { String n = enumName(enumCode, c); if (!n.isEmpty()) l.add(n); }
        return String.join(",", l);
    }

    TreeNode tree(long id) { for (TreeNode n : st.courseTree) if (n.id == id) return n; return null; }

    String treeName(long id) {
        TreeNode n = tree(id);
        if (n == null) return "";
        TreeNode p = tree(n.parentId);
        return p == null ? n.text : p.text + n.text;
    }

    /** Node id and all nodes under it. */
    List<Long> subtree(long id) {
        List<Long> l = new ArrayList<>();
        l.add(id);
        for (TreeNode n : st.courseTree) if (n.parentId == id) l.addAll(subtree(n.id));
        return l;
    }

    String gradeName(Long id) {
        if (id == null) return "";
        for (Item g : st.grades) if (g.id == id) return g.name;
        return "";
    }

    static double distanceKm(Double lat1, Double lng1, Double lat2, Double lng2) {
        if (lat1 == null || lng1 == null || lat2 == null || lng2 == null || (lat1 == 0 && lng1 == 0) || (lat2 == 0 && lng2 == 0)) return 0;
        double r = 6371.0, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return State.round(2 * r * Math.asin(Math.sqrt(a)));
    }

    static Double coord(Req r, String k) { Double d = r.opt(k) == null ? null : r.num(k); return d == null || d == 0 ? null : d; }

    // ---------------------------------------------------------------- users
    static String masked(String mobile) { return mobile == null || mobile.length() < 7 ? String.valueOf(mobile) : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4); }

    String displayName(User u) {
        if (u == null) return "";
        if (u.isTeacher()) {
            if (!u.ishiderealname && notEmpty(u.realname)) return u.realname;
            if (notEmpty(u.nickname)) return u.nickname;
            return "老师" + masked(u.mobile);
        }
        if (notEmpty(u.nickname)) return u.nickname;
        if (notEmpty(u.randomname)) return u.randomname;
        return "家长" + masked(u.mobile);
    }

    static int intOf(String s) { try { return s == null ? 0 : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; } }
    static boolean notEmpty(String s) { return s != null && !s.isEmpty(); }
    User userOf(long id) { return st.users.get(id); }
    String avatarOf(long id) { User u = userOf(id); return u == null ? null : u.avatar; }

    Map<String, Object> userInfo(User u, String token) {
        Map<String, Object> m = m("id", String.valueOf(u.id), "mobile", u.mobile, "token", token, "dtoken", u.dtoken, "impd", u.impd,
                "isupdateinfo", u.isupdateinfo ? "1" : "0", "status", u.status, "avatar", u.avatar, "gender", u.gender,
                "gradeid", u.gradeid == null ? null : String.valueOf(u.gradeid), "gradename", gradeName(u.gradeid),
                "location", u.location, "province", u.province, "city", u.city, "county", u.county,
                // the client compares the coordinates with 0 to find a user without a location: never leave them out
                "latitude", u.latitude == null ? 0.0 : u.latitude, "longitude", u.longitude == null ? 0.0 : u.longitude, "username", displayName(u));
        // the client's UserInfo uses camelCase field names; the documented keys are lower case: send both
        both(m, "roletype", "roleType", u.roletype);
        both(m, "nickname", "nickName", u.nickname);
        both(m, "realname", "realName", u.realname);
        both(m, "randomname", "randomName", u.randomname);
        int orders = where(st.orders.values(), o -> (o.parentid == u.id || o.teacherid == u.id) && o.status != 5).size();
        both(m, "ordercount", "orderCount", orders);
        m.put("wallet", u.balance);
        return m;
    }

    static void both(Map<String, Object> m, String a, String b, Object v) { m.put(a, v); m.put(b, v); }

    /** Common profile fields of updateUserInfo and updateTeacherInfo. */
    void applyProfile(Req r, User u) {
        if (r.opt("nickname") != null) { check(r.opt("nickname").length() <= 20, "昵称不能超过20个字"); u.nickname = r.opt("nickname"); }
        if (r.opt("realname") != null) u.realname = r.opt("realname");
        if (r.opt("randomname") != null) u.randomname = r.opt("randomname");
        if (r.opt("gender") != null) { int g = r.i("gender", 1); check(g == 0 || g == 1, "性别错误"); u.gender = g; }
        if (r.opt("gradeid") != null) { long g = r.id("gradeid"); check(!gradeName(g).isEmpty(), "年级不存在"); u.gradeid = g; }
        if (r.opt("attachmentid") != null) {
            State.Attachment a = st.attachments.get(r.id("attachmentid"));
            check(a != null && a.ownerId == u.id, "头像文件不存在");
            u.avatarId = a.id; u.avatar = st.fileUrl(a);
        }
        if (r.opt("latitude") != null) u.latitude = r.num("latitude");
        if (r.opt("longitude") != null) u.longitude = r.num("longitude");
        for (String k : new String[]{"location", "province", "city", "county"}) if (r.opt(k) != null) {
            switch (k) { case "location" -> u.location = r.opt(k); case "province" -> u.province = r.opt(k); case "city" -> u.city = r.opt(k); default -> u.county = r.opt(k); }
        }
        u.isupdateinfo = true;
        u.updatedtime = st.now();
    }

    // ---------------------------------------------------------------- attachments
    Map<String, Object> attachment(Attachment a) {
        String url = st.fileUrl(a);
        String suffix = a.name.contains(".") ? a.name.substring(a.name.lastIndexOf('.') + 1) : "";
        return m("id", a.id, "url", url, "thumbnailUrl", a.image ? url + "?thumb=1" : url, "isimage", a.image,
                "viocelength", a.voiceLength, "key", a.name, "resource", !a.image, "displayname", a.name, "suffix", suffix,
                "createdtime", a.createdtime);
    }

    List<Map<String, Object>> attachments(String ids) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (String s : State.csv(ids)) {
            try { Attachment a = st.attachments.get(Long.parseLong(s)); if (a != null) l.add(attachment(a)); } catch (NumberFormatException ignored) { }
        }
        return l;
    }

    /** Attachment ids given by the caller must exist and be the caller's own uploads. */
    String ownAttachments(String ids, User u) {
        List<String> ok = new ArrayList<>();
        for (String s : State.csv(ids)) {
            Attachment a;
            try { a = st.attachments.get(Long.parseLong(s)); } catch (NumberFormatException e) { a = null; }
            check(a != null && a.ownerId == u.id, "附件 " + s + " 不存在");
            ok.add(s);
        }
        return String.join(",", ok);
    }

    // ---------------------------------------------------------------- teachers
    List<Course> coursesOf(long teacherId) { return where(st.courses.values(), c -> c.teacherid == teacherId && !c.deleted); }
    List<ClassLesson> classLessonsOf(long teacherId) { return where(st.classLessons.values(), c -> c.teacherid == teacherId && !c.deleted); }
    List<Eval> evalsOfTeacher(long teacherId) { return where(st.evals.values(), e -> e.evaltype == 0 && e.evaleduserid == teacherId); }

    /** Lowest hourly price of the teacher's one-to-one courses (auditions do not count). */
    Double priceMin(long teacherId) {
        Double min = null;
        for (Course c : coursesOf(teacherId)) if (c.coursetype == 1) for (Double p : new Double[]{c.allowteachervisit ? c.teachervisit : null, c.allowstudentvisit ? c.studentvisit : null, c.allowconsultvisit ? c.consultvisit : null})
            if (p != null && (min == null || p < min)) min = p;
        return min;
    }

    /** Share of good evaluations (score ≥ 4), in percent. */
    double favorRate(long teacherId) {
        List<Eval> l = evalsOfTeacher(teacherId);
        if (l.isEmpty()) return 0;
        return State.round(100.0 * where(l, e -> e.score != null && e.score >= 4).size() / l.size());
    }

    int totalStudents(long teacherId) {
        java.util.Set<Long> s = new java.util.HashSet<>();
        for (Order o : st.orders.values()) if (o.teacherid == teacherId && (o.status == 1 || o.status == 2)) s.add(o.parentid);
        return s.size();
    }

    String teachingPlace(long teacherId) {
        boolean tv = false, sv = false, cv = false;
        for (Course c : coursesOf(teacherId)) { tv |= c.allowteachervisit; sv |= c.allowstudentvisit; cv |= c.allowconsultvisit; }
        List<String> l = new ArrayList<>();
        if (tv) l.add(enumName("TeachingMethod", "0"));
        if (sv) l.add(enumName("TeachingMethod", "1"));
        if (cv) l.add(enumName("TeachingMethod", "2"));
        return String.join(",", l);
    }

    String courseNames(long teacherId) {
        List<String> l = new ArrayList<>();
        for (Course c : coursesOf(teacherId)) if (!l.contains(c.coursename)) l.add(c.coursename);
        for (ClassLesson c : classLessonsOf(teacherId)) if (c.status == 1 && !l.contains(c.coursename)) l.add(c.coursename);
        return String.join(",", l);
    }

    List<Cert> certsOf(long userId) { return where(st.certs.values(), c -> c.userid == userId); }
    int certCount(long userId) { return where(certsOf(userId), c -> c.auditstatus == 1).size(); }

    boolean profileComplete(User t) {
        return notEmpty(t.nickname) && t.identity != null && !coursesOf(t.id).isEmpty() && hasTimes(t) && !certsOf(t.id).isEmpty();
    }

    static boolean hasTimes(User t) { for (int x : t.teachingTimes) if (x == 1) return true; return false; }

    Map<String, Object> teacherInfo(User t, User viewer, Double lat, Double lng) {
        boolean own = viewer != null && viewer.id == t.id;
        List<Eval> evals = evalsOfTeacher(t.id);
        double hours = 0;
        for (Lesson l : st.lessons.values()) if (l.teacherid == t.id && l.status == 4) hours += l.duration;
        List<String> certTypes = map(where(certsOf(t.id), c -> c.auditstatus == 1), c -> c.certtype);
        Map<String, Object> m = m("id", t.id, "userid", t.id, "roletype", t.roletype, "status", t.status, "isdeleted", false,
                "nickname", t.nickname, "randomname", t.randomname, "username", displayName(t), "avatar", t.avatar, "gender", t.gender,
                "ishidehomepage", t.ishidehomepage, "ishiderealname", t.ishiderealname,
                "teachingplace", teachingPlace(t.id), "education", t.education, "school", t.school, "major", t.major, "company", t.company,
                "educateage", t.educateage == null ? 0 : t.educateage, "identity", t.identity, "identityname", enumName("IdentityType", t.identity),
                "grade", gradeName(t.gradeid), "gradeid", t.gradeid, "tag", t.tag, "certtypes", String.join(",", certTypes),
                "certcount", certTypes.size(), "certnum", certsOf(t.id).size(),
                "province", t.province, "city", t.city, "location", t.location,
                "latitude", t.latitude == null ? 0 : t.latitude, "longitude", t.longitude == null ? 0 : t.longitude,
                "distance", distanceKm(lat, lng, t.latitude, t.longitude),
                "teachingregioncode", t.teachingregioncode, "teachingregion", t.teachingregioncode == null ? "" : enumName("TeachingRange", String.valueOf(t.teachingregioncode)),
                "totaleval", evals.size(), "totalstudent", totalStudents(t.id), "totalview", t.totalview, "totalfavorrate", favorRate(t.id),
                "totalcoursehour", State.round(hours), "achievementnum", where(st.achievements.values(), a -> a.userid == t.id).size(), "workexperiencenum", where(st.workExps.values(), w -> w.userid == t.id).size(),
                "isperfect", profileComplete(t), "price", priceMin(t.id), "coursename", courseNames(t.id),
                "isfollowed", viewer != null && st.follows.getOrDefault(viewer.id, Map.of()).containsKey(t.id) ? 1 : 0);
        if (own || !t.ishiderealname) m.put("realname", t.realname);
        if (own) { m.put("mobile", t.mobile); m.put("loginname", t.mobile); }
        return m;
    }

    Map<String, Object> teacherQuery(User t, Double lat, Double lng) {
        Double pm = priceMin(t.id);
        return m("id", t.id, "certcount", certCount(t.id), "teachingplace", teachingPlace(t.id), "school", t.school, "company", t.company,
                "educateage", t.educateage == null ? 0 : t.educateage, "distance", distanceKm(lat, lng, t.latitude, t.longitude),
                "gender", t.gender == null ? -1 : t.gender, "coursename", courseNames(t.id), "identitytext", enumName("IdentityType", t.identity),
                "username", displayName(t), "avatar", t.avatar, "pricemin", pm == null ? 0 : pm, "totalfavorrate", favorRate(t.id),
                "totaleval", evalsOfTeacher(t.id).size(), "tag", t.tag);
    }

    // ---------------------------------------------------------------- courses
    Map<String, Object> course(Course c) {
        return m("id", c.id, "teacherid", c.teacherid, "coursetreeid", c.coursetreeid, "coursename", c.coursename, "coursetreename", treeName(c.coursetreeid),
                "coursetype", c.coursetype, "teachervisit", c.teachervisit, "studentvisit", c.studentvisit, "consultvisit", c.consultvisit,
                "allowteachervisit", c.allowteachervisit, "allowstudentvisit", c.allowstudentvisit, "allowconsultvisit", c.allowconsultvisit,
                "isdeleted", c.deleted, "createdtime", c.createdtime, "updatedtime", c.updatedtime);
    }

    static final String[] CLASS_STATUS = {"未发布", "报名中", "已结束", "已取消"};

    double classHours(ClassLesson c) { double h = 0; for (Plan p : st.plansOf(c.id)) h += p.classhour; return State.round(h); }
    int signed(ClassLesson c) { return where(st.orders.values(), o -> o.classlessonid == c.id && o.status != 5 && o.status != 4).size(); }

    Map<String, Object> classLesson(ClassLesson c) {
        return m("id", c.id, "teacherid", c.teacherid, "coursetreeid", c.coursetreeid, "coursetreename", treeName(c.coursetreeid), "coursename", c.coursename,
                "classhour", classHours(c), "price", c.price, "studentnummin", c.studentnummin, "studentnummax", c.studentnummax, "signed", signed(c),
                "description", c.description, "location", c.location, "deadline", c.deadline, "status", String.valueOf(c.status),
                "statusname", CLASS_STATUS[c.status], "isdeleted", c.deleted, "createdtime", c.createdtime, "updatedtime", c.updatedtime,
                "teachingplans", map(st.plansOf(c.id), this::plan));
    }

    Map<String, Object> plan(Plan p) {
        return m("id", p.id, "classlessonid", p.classlessonid, "description", p.description, "starttime", p.starttime, "endtime", p.endtime,
                "classhour", p.classhour, "isdeleted", p.deleted, "createdtime", p.createdtime, "updatedtime", p.updatedtime);
    }

    // ---------------------------------------------------------------- demands and solutions
    static final String[] DEMAND_STATUS = {"", "进行中", "已完成", "已关闭"};
    static final String[] SOLUTION_STATUS = {"", "待选择", "已选中", "未选中"};

    String genderText(int g) { return g == 1 ? "男老师" : g == 0 ? "女老师" : "不限"; }

    boolean expired(Demand d) { return st.clock().isAfter(java.time.LocalDateTime.parse(d.createdtime, State.TIME).plusDays(d.indate)); }

    Map<String, Object> demand(Demand d, Double lat, Double lng) {
        User p = userOf(d.parentuserid);
        return m("id", d.id, "parentuserid", d.parentuserid, "coursetreeid", d.coursetreeid, "coursename", d.coursename,
                "pricemin", d.pricemin, "pricemax", d.pricemax, "teachingtype", d.teachingtype, "teachingtypetext", enumNames("TeachingMethod", d.teachingtype),
                "teachingplace", d.teachingplace, "gender", d.gender, "gendertext", genderText(d.gender),
                "identitytype", d.identitytype, "identitytypetext", enumNames("IdentityType", d.identitytype), "description", d.description,
                "status", d.status, "statustext", DEMAND_STATUS[d.status], "indate", d.indate, "createdtime", d.createdtime, "updatedtime", d.updatedtime,
                "solutiontimestamp", d.solutiontimestamp, "nickname", p == null ? null : p.nickname, "username", displayName(p), "avatar", p == null ? null : p.avatar,
                "teachingsolutionnum", solutionsOf(d.id).size(), "distance", p == null ? 0 : distanceKm(lat, lng, p.latitude, p.longitude),
                "attachments", attachments(d.attachids));
    }

    List<Solution> solutionsOf(long demandId) { return where(st.solutions.values(), s -> s.demandid == demandId); }

    /** A solution as its teacher sees it: demand and solution in one row. */
    Map<String, Object> caseView(Solution s, Double lat, Double lng) {
        Demand d = st.demands.get(s.demandid);
        User p = userOf(d.parentuserid);
        String updated = d.updatedtime.compareTo(s.updatedtime) > 0 ? d.updatedtime : s.updatedtime;
        return m("tdid", String.valueOf(d.id), "tsid", String.valueOf(s.id), "coursename", d.coursename, "parentuserid", String.valueOf(d.parentuserid),
                "coursetreeid", String.valueOf(d.coursetreeid), "pricemin", d.pricemin, "pricemax", d.pricemax, "teachingtype", d.teachingtype,
                "teachingtypetext", enumNames("TeachingMethod", d.teachingtype), "teachingplace", d.teachingplace, "gender", d.gender, "gendertext", genderText(d.gender),
                "description", d.description, "statusts", s.status, "statustextts", SOLUTION_STATUS[s.status], "statustd", d.status, "statustexttd", DEMAND_STATUS[d.status],
                "username", displayName(p), "avatar", p == null ? null : p.avatar, "identitytype", d.identitytype, "identitytypetext", enumNames("IdentityType", d.identitytype),
                "teachingsolutionnum", solutionsOf(d.id).size(), "indate", d.indate, "price", s.price, "lessonhour", (int) Math.round(s.lessonhour), "content", s.content,
                "isread", s.isread, "islike", s.islike, "distance", p == null ? 0 : distanceKm(lat, lng, p.latitude, p.longitude),
                "attachmentstd", attachments(d.attachids), "attachmentsts", attachments(s.attachids), "createdtime", s.createdtime, "updatedtime", updated);
    }

    /** A solution as the parent sees it: the teacher and the offer. */
    Map<String, Object> solutionView(Solution s, Double lat, Double lng) {
        User t = userOf(s.teacherid);
        return m("tsid", s.id, "demandid", s.demandid, "userid", t.id, "username", displayName(t), "avatar", t.avatar,
                "identity", intOf(t.identity), "identitytext", enumName("IdentityType", t.identity),
                "educateage", t.educateage == null ? 0 : t.educateage, "certcount", certCount(t.id), "totaleval", evalsOfTeacher(t.id).size(),
                "totalfavorrate", favorRate(t.id), "distance", distanceKm(lat, lng, t.latitude, t.longitude), "price", s.price, "lessonhour", s.lessonhour,
                "content", s.content, "attachments", attachments(s.attachids), "status", s.status, "statustext", SOLUTION_STATUS[s.status],
                "isread", s.isread, "islike", s.islike, "createdtime", s.createdtime, "updatedtime", s.updatedtime);
    }

    // ---------------------------------------------------------------- orders and lessons
    static final String[] ORDER_STATUS = {"待支付", "进行中", "已完成", "", "已退款", "已取消"};
    static final String[] LESSON_STATUS = {"待确认", "已预约", "待确认课酬", "待评价", "已完成", "已终止", "已取消"};
    static final String[] REQUEST_STATUS = {"待确认", "已确认", "已上课", "已评价", "已完成", "已终止", "已取消"};

    Map<String, Object> order(Order o, User viewer) {
        User other = userOf(viewer.id == o.teacherid ? o.parentid : o.teacherid);
        double done = 0;
        for (Lesson l : st.lessonsOfOrder(o.id)) if (l.status == 4) done += l.duration;
        return m("id", o.id, "orderno", o.orderno, "courseid", o.classlessonid != 0 ? o.classlessonid : o.courseid, "coursename", o.coursename,
                "coursetype", o.coursetype, "teachingtype", o.teachingtype, "userid", other.id, "username", displayName(other), "avatar", other.avatar,
                "identity", intOf(other.identity), "identityname", enumName("IdentityType", other.identity),
                "certcount", certCount(other.id), "totaleval", other.isTeacher() ? evalsOfTeacher(other.id).size() : 0,
                "status", o.status, "statusname", ORDER_STATUS[o.status], "price", o.price, "classhours", o.classhours, "usedhours", st.usedHours(o),
                "totalprice", o.totalprice, "pricehaveconfirm", State.round(o.price * done), "leavewords", o.leavewords,
                "tutoringdemandid", o.tutoringdemandid, "teachingsolutionid", o.teachingsolutionid, "teacherid", o.teacherid, "parentid", o.parentid,
                "createdtime", o.createdtime, "updatedtime", o.updatedtime);
    }

    Map<String, Object> lesson(Lesson l) {
        Order o = st.orders.get(l.orderid);
        return m("id", l.id, "lessonrequestid", l.lessonrequestid, "orderid", l.orderid, "classlessonid", l.classlessonid, "sectionnum", l.sectionnum,
                "teacherid", l.teacherid, "parentid", l.parentid, "starttime", l.starttime, "endtime", l.endtime, "duration", l.duration,
                "status", l.status, "statusname", LESSON_STATUS[l.status], "coursetype", o == null ? 1 : o.coursetype, "lessonintro", l.lessonintro,
                "coursename", o == null ? null : o.coursename, "createdtime", l.createdtime, "updatedtime", l.updatedtime);
    }

    Map<String, Object> lessonRequest(LessonRequest r, User viewer) {
        Order o = st.orders.get(r.orderid);
        User other = userOf(viewer.id == r.teacherid ? r.parentid : r.teacherid);
        List<Lesson> ls = where(st.lessons.values(), l -> l.lessonrequestid == r.id);
        ls.sort(Comparator.comparing(l -> l.starttime));
        String updated = r.updatedtime;
        for (Lesson l : ls) if (l.updatedtime.compareTo(updated) > 0) updated = l.updatedtime;
        int status = st.requestStatus(r);
        return m("id", r.id, "number", r.number, "orderid", r.orderid, "coursename", o.coursename, "leavewords", r.leavewords,
                "username", displayName(other), "userid", other.id, "avatar", other.avatar, "status", status, "statusname", REQUEST_STATUS[status],
                "teachingtype", o.teachingtype, "teachingtypename", enumName("TeachingMethod", String.valueOf(o.teachingtype)), "coursetype", o.coursetype,
                "createdtime", r.createdtime, "updatedtime", updated, "lessons", map(ls, this::lesson));
    }

    // ---------------------------------------------------------------- evaluations
    Map<String, Object> eval(Eval e) {
        User by = userOf(e.evaluserid), to = userOf(e.evaleduserid);
        Lesson l = st.lessons.get(e.lessonid);
        List<Map<String, Object>> details = new ArrayList<>();
        for (Map.Entry<Long, Double> d : e.details.entrySet()) {
            String name = "";
            for (Item i : st.metrics) if (i.id == d.getKey()) name = i.name;
            details.add(m("id", e.id * 10 + d.getKey(), "lessonevalid", e.id, "metricid", d.getKey(), "metricname", name, "metricvalue", d.getValue(),
                    "teacherid", l == null ? 0 : l.teacherid, "studentid", l == null ? 0 : l.parentid));
        }
        boolean anon = e.isanony == 1;
        return m("id", e.id, "lessonid", e.lessonid, "evaluserid", e.evaluserid, "evalusername", anon ? "匿名用户" : displayName(by),
                "evaluseravatar", anon ? null : by.avatar, "evaleduserid", e.evaleduserid, "evaledusername", displayName(to), "evaleduseravatar", to.avatar,
                "content", e.content, "evaltype", e.evaltype, "isanony", e.isanony, "evalscore", e.score == null ? 0 : e.score, "tag", tagNames(e.tag),
                "status", l == null ? "1" : String.valueOf(l.status), "createdtime", e.createdtime, "evalDetails", details, "attachments", attachments(e.attachments),
                "coursename", l == null ? null : st.orderName(l));
    }

    String tagNames(String ids) {
        List<String> l = new ArrayList<>();
        for (String s : State.csv(ids)) {
            String name = s;
            for (Item i : st.evalTags) if (String.valueOf(i.id).equals(s)) name = i.name;
            l.add(name);
        }
        return String.join(",", l);
    }

    Map<String, Object> contact(User u, String time) {
        Map<String, Object> m = m("avatar", u.avatar, "roletype", u.roletype, "updatedtime", time);
        both(m, "userId", "userid", String.valueOf(u.id));
        both(m, "userName", "username", displayName(u));
        return m;
    }
}
