// Replacement for the 师力派 API server (not available): teacher profiles, discovery, courses and class lessons (endpoints.md §4, §7).
package com.melnorel.backend;

import com.melnorel.backend.BackendServer.Req;
import com.melnorel.backend.State.*;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TeacherApi extends Api {
    TeacherApi(BackendServer s) {
        super(s);
        // §4 profile
        auth("mapi/teacher/getTeacherInfo", r -> teacherInfo(r.teacher(), r.caller, r.caller.latitude, r.caller.longitude));
        auth("mapi/teacher/updateTeacherInfo", this::updateTeacherInfo);
        open("mapi/teacher/getTeacherInfoById", this::teacherById);
        auth("mapi/teacher/getStatusInfoV2", this::dashboard);
        open("mapi/teacher/getRecommendTeachers", this::recommendTeachers);
        open("mapi/teacher/findTeacher", this::findTeacher);
        open("mapi/tutoringDemand/getRecommendTeacherList", r -> recommendFor(r, 20));
        open("mapi/teacher/getTeachingTimes", this::teachingTimes);
        auth("mapi/teacher/setTeachingTimes", this::setTeachingTimes);
        open("mapi/tag/getTeacherTag", r -> map(st.labelGroups, g -> m("groupid", g.id, "groupname", g.name,
                "tags", map(where(st.labels, l -> l.code.equals(String.valueOf(g.id))), l -> m("id", l.id, "tagname", l.name, "groupid", g.id)))));
        open("mapi/workexperience/getWEListByTeacherId", this::workExperiences);
        auth("mapi/workexperience/v2/add", r -> saveWorkExperience(r, null));
        auth("mapi/workexperience/v2/update", r -> saveWorkExperience(r, r.id("id")));
        auth("mapi/workexperience/delete", this::deleteWorkExperience);
        // the older copies (§17): same records, dates given by the caller
        auth("mapi/workexperience/getList", this::workExperiences);
        open("mapi/workexperience/getListByTeacherId", r -> { r.params.put("teacherid", r.raw("teacherId")); return workExperiences(r); });
        auth("mapi/workexperience/add", r -> saveWorkExperience(r, null));
        auth("mapi/workexperience/update", r -> saveWorkExperience(r, r.id("id")));
        auth("mapi/achievement/getList", r -> achievements(r.teacher().id));
        open("mapi/achievement/getListByTeacherId", r -> achievements(r.id("teacherId")));
        auth("mapi/achievement/add", r -> saveAchievement(r, null));
        auth("mapi/achievement/update", r -> saveAchievement(r, r.id("id")));
        auth("mapi/achievement/delete", r -> { Achievement a = st.achievements.get(r.id("id")); check(a != null && a.userid == r.teacher().id, "成就不存在"); st.achievements.remove(a.id); return null; });
        auth("mapi/certification/getList", r -> map(certsOf(r.user().id), this::cert));
        auth("mapi/certification/add", this::addCert);
        // evaluation tags (§12.9)
        open("mapi/tag/getByTagType", r -> { check(r.i("tagtype", 3) == 3, "标签类型不存在"); return map(st.evalTags, t -> m("id", t.id, "tagname", t.name, "tagtype", 3)); });
        auth("mapi/teacherevaltag/selectByTeacherId", r -> map(where(st.evalTags, t -> r.teacher().evalTagIds.contains(t.id)), t -> m("id", t.id, "tagname", t.name, "tagtype", 3)));
        auth("mapi/teacherevaltag/save", this::saveEvalTags);
        // §7 courses
        auth("mapi/course/add", r -> saveCourse(r, null));
        auth("mapi/course/update", r -> saveCourse(r, r.id("id")));
        auth("mapi/course/delete", this::deleteCourse);
        auth("mapi/course/getTeacherCourseList", r -> courseLists(r.teacher().id, true));
        open("mapi/course/getCourseListByTeacherId", r -> courseLists(r.id("teacherId"), false));
        open("mapi/course/getCourseComboBoxList", this::comboBox);
        open("mapi/classlesson/get", r -> classLesson(visibleClassLesson(r, r.id("id"))));
        auth("mapi/classlesson/add", r -> saveClassLesson(r, null));
        auth("mapi/classlesson/update", r -> saveClassLesson(r, r.id("id")));
        auth("mapi/classlesson/delete", r -> classLessonState(r, "delete"));
        auth("mapi/classlesson/publish", r -> classLessonState(r, "publish"));
        auth("mapi/classlesson/cancel", r -> classLessonState(r, "cancel"));
        auth("mapi/classlesson/getLessonUserVoList", this::classMembers);
        auth("mapi/teachingplan/getList", r -> { List<Object> l = new ArrayList<>(map(st.plansOf(ownClassLesson(r, r.id("classLessonId")).id), this::plan)); return new BackendServer.Reply(1, "成功", l).put("coursePlanList", l); });
        auth("mapi/teachingplan/addBatch", this::addPlans);
        auth("mapi/teachingplan/update", this::updatePlan);
        auth("mapi/teachingplan/delete", this::deletePlan);
    }

    // ---------------------------------------------------------------- profile
    Object updateTeacherInfo(Req r) {
        User u = r.teacher();
        if (r.opt("identity") != null) { check(!enumName("IdentityType", r.opt("identity")).isEmpty(), "身份类型不存在"); u.identity = r.opt("identity"); }
        if (r.opt("educateage") != null) u.educateage = r.i("educateage", 0);
        if (r.opt("company") != null) u.company = r.opt("company");
        if (r.opt("school") != null) u.school = r.opt("school");
        if (r.opt("major") != null) u.major = r.opt("major");
        if (r.opt("education") != null) u.education = r.opt("education");
        if (r.opt("teachingregioncode") != null) {
            check(!enumName("TeachingRange", r.opt("teachingregioncode")).isEmpty(), "辅导范围不存在");
            u.teachingregioncode = r.i("teachingregioncode", 0);
        }
        if (r.params.containsKey("tag")) { check(State.csv(r.raw("tag")).size() <= 4, "最多选择4个标签"); u.tag = r.raw("tag"); }
        if (r.opt("ishiderealname") != null) u.ishiderealname = r.opt("ishiderealname").equals("1") || r.opt("ishiderealname").equals("true");
        if (r.opt("ishidehomepage") != null) u.ishidehomepage = r.opt("ishidehomepage").equals("1") || r.opt("ishidehomepage").equals("true");
        applyProfile(r, u);
        return null;
    }

    Object teacherById(Req r) {
        User t = userOf(r.id("id"));
        check(t != null && t.isTeacher(), "老师不存在");
        boolean own = r.caller != null && r.caller.id == t.id;
        check(own || !t.ishidehomepage, "该老师已隐藏主页");
        if (!own) t.totalview++;
        return teacherInfo(t, r.caller, coord(r, "latitude"), coord(r, "longitude"));
    }

    Object dashboard(Req r) {
        User t = r.teacher();
        String week = State.TIME.format(st.clock().minusDays(7));
        return m("order", where(st.orders.values(), o -> o.teacherid == t.id && (o.status == 0 || o.status == 1)).size(),
                "course", where(st.lessonRequests.values(), q -> q.teacherid == t.id && st.requestStatus(q) == 0).size(),
                "wallet", t.balance, "eval", evalsOfTeacher(t.id).size(),
                "evalweek", where(evalsOfTeacher(t.id), e -> e.createdtime.compareTo(week) >= 0).size(),
                "solution", where(st.solutions.values(), x -> x.teacherid == t.id).size());
    }

    List<User> visibleTeachers() { return where(st.users.values(), u -> u.isTeacher() && !u.ishidehomepage && u.status == 1); }

    /** Complete profiles first, then rating, then distance. */
    Object recommendFor(Req r, int size) {
        Double lat = coord(r, "latitude"), lng = coord(r, "longitude");
        if (lat == null && r.caller != null) { lat = r.caller.latitude; lng = r.caller.longitude; }
        final Double la = lat, ln = lng;
        List<User> l = visibleTeachers();
        l.sort(Comparator.<User>comparingInt(t -> profileComplete(t) ? 0 : 1).thenComparingInt(t -> coursesOf(t.id).isEmpty() ? 1 : 0)
                .thenComparing(t -> -favorRate(t.id)).thenComparing(t -> -evalsOfTeacher(t.id).size())
                .thenComparingDouble(t -> distanceKm(la, ln, t.latitude, t.longitude)).thenComparing(t -> -t.id));
        return map(pageA(l, r, size), t -> teacherQuery(t, la, ln));
    }

    Object recommendTeachers(Req r) { return recommendFor(r, 5); }

    /** ordertype: 5 recommended (default), 0 students, 1 teaching age, 2 good rating, 3 price, 4 distance. */
    Object findTeacher(Req r) {
        Double lat = coord(r, "latitude"), lng = coord(r, "longitude");
        Set<Long> nodes = new HashSet<>();
        if (r.opt("coursetreeid") != null) nodes.addAll(subtree(r.id("coursetreeid")));
        else if (r.opt("subjectid") != null) {
            Subject s = found(where(st.subjects, x -> x.id == r.id("subjectid")).stream().findFirst().orElse(null), "科目");
            for (TreeNode n : st.courseTree) if (n.text.equals(s.name)) nodes.addAll(subtree(n.id));
        }
        List<String> identities = State.csv(r.opt("identity")), types = State.csv(r.opt("coursetype"));
        boolean tv = "1".equals(r.opt("allowteachervisit")), sv = "1".equals(r.opt("allowstudentvisit")), cv = "1".equals(r.opt("allowconsultvisit"));
        Integer gender = r.opt("gender") == null || r.opt("gender").equals("-1") ? null : r.i("gender", -1);
        Double maxKm = r.opt("distance") == null ? null : r.num("distance");
        Item price = null;
        if (r.opt("pricetype") != null) for (Item i : st.enums.get("PriceRange")) if (i.code.equals(r.opt("pricetype"))) price = i;
        String times = r.opt("teachingtimestext");
        String kw = r.opt("keywords");
        List<User> out = new ArrayList<>();
        for (User t : visibleTeachers()) {
            List<Course> cs = coursesOf(t.id);
            List<ClassLesson> cls = where(classLessonsOf(t.id), c -> c.status == 1);
            if (!nodes.isEmpty() && where(cs, c -> nodes.contains(c.coursetreeid)).isEmpty() && where(cls, c -> nodes.contains(c.coursetreeid)).isEmpty()) continue;
            if (!identities.isEmpty() && !identities.contains(t.identity)) continue;
            if (tv && where(cs, c -> c.allowteachervisit).isEmpty() || sv && where(cs, c -> c.allowstudentvisit).isEmpty() || cv && where(cs, c -> c.allowconsultvisit).isEmpty()) continue;
            if (!types.isEmpty() && where(types, ty -> ty.equals("2") ? !cls.isEmpty() : !where(cs, c -> String.valueOf(c.coursetype).equals(ty)).isEmpty()).isEmpty()) continue;
            if (gender != null && !gender.equals(t.gender)) continue;
            if (maxKm != null && maxKm > 0 && lat != null && (t.latitude == null || distanceKm(lat, lng, t.latitude, t.longitude) > maxKm)) continue;
            if (price != null) { Double p = priceMin(t.id); if (p == null || p < price.min || p >= price.max) continue; }
            if (times != null && times.contains("1")) {
                boolean any = false;
                for (int i = 0; i < Math.min(21, times.length()); i++) any |= times.charAt(i) == '1' && t.teachingTimes[i] == 1;
                if (!any) continue;
            }
            if (kw != null) {
                String hay = String.join(" ", displayName(t), String.valueOf(t.nickname), String.valueOf(t.company), String.valueOf(t.school), String.valueOf(t.tag), courseNames(t.id));
                if (!hay.contains(kw)) continue;
            }
            out.add(t);
        }
        Comparator<User> rec = Comparator.<User>comparingInt(t -> profileComplete(t) ? 0 : 1).thenComparing(t -> -evalsOfTeacher(t.id).size()).thenComparing(t -> -favorRate(t.id));
        Comparator<User> c = switch (r.i("ordertype", 5)) {
            case 0 -> Comparator.<User>comparingInt(t -> -totalStudents(t.id));
            case 1 -> Comparator.<User>comparingInt(t -> t.educateage == null ? 0 : -t.educateage);
            case 2 -> Comparator.<User>comparingDouble(t -> -favorRate(t.id)).thenComparing(t -> -evalsOfTeacher(t.id).size());
            case 3 -> Comparator.comparingDouble(t -> { Double p = priceMin(t.id); return p == null ? Double.MAX_VALUE : p; });
            case 4 -> Comparator.comparingDouble(t -> t.latitude == null ? Double.MAX_VALUE : distanceKm(lat, lng, t.latitude, t.longitude));
            default -> rec;
        };
        out.sort(c.thenComparing(t -> -t.id));
        return map(pageA(out, r, 20), t -> teacherQuery(t, lat, lng));
    }

    Object teachingTimes(Req r) {
        User t = r.opt("teacherid") != null ? userOf(r.id("teacherid")) : r.user();
        check(t != null && t.isTeacher(), "老师不存在");
        return t.teachingTimes.clone();
    }

    Object setTeachingTimes(Req r) {
        User t = r.teacher();
        List<String> v = State.csv(r.str("teachingTime"));
        if (v.size() == 1 && v.get(0).length() == 21) { v = new ArrayList<>(); for (char ch : r.str("teachingTime").toCharArray()) v.add(String.valueOf(ch)); }
        check(v.size() == 21, "授课时间应为21个时段");
        int[] slots = new int[21];
        for (int i = 0; i < 21; i++) { check(v.get(i).equals("0") || v.get(i).equals("1"), "授课时间格式错误"); slots[i] = Integer.parseInt(v.get(i)); }
        t.teachingTimes = slots;
        t.updatedtime = st.now();
        return slots.clone();
    }

    Map<String, Object> workExp(WorkExp w) {
        Map<String, Object> m = m("id", w.id, "userid", w.userid, "teacherid", w.userid, "description", w.description, "attachmentids", w.attachmentids,
                "attachments", attachments(w.attachmentids), "createdtime", w.createdtime, "updatedtime", w.updatedtime);
        both(m, "starttime", "startTime", w.starttime);
        both(m, "endtime", "endTime", w.endtime);
        return m;
    }

    Object workExperiences(Req r) {
        long id = r.opt("teacherid") != null ? r.id("teacherid") : r.user().id;
        List<WorkExp> l = where(st.workExps.values(), w -> w.userid == id);
        return map(newestFirst(l, w -> w.createdtime, w -> w.id), this::workExp);
    }

    Object saveWorkExperience(Req r, Long id) {
        User t = r.teacher();
        WorkExp w = id == null ? new WorkExp() : found(st.workExps.get(id), "工作经历");
        check(id == null || w.userid == t.id, "工作经历不存在");
        String d = r.str("description");
        check(d.length() <= 1000, "描述不能超过1000字");
        w.description = d;
        w.attachmentids = ownAttachments(r.raw("attachmentids"), t);
        if (r.opt("starttime") != null) w.starttime = r.opt("starttime");
        if (r.opt("endtime") != null) w.endtime = r.opt("endtime");
        if (id == null) { w.id = st.nextId(); w.userid = t.id; w.createdtime = st.now(); st.workExps.put(w.id, w); }
        w.updatedtime = st.now();
        return String.valueOf(w.id);
    }

    Object deleteWorkExperience(Req r) {
        WorkExp w = st.workExps.get(r.id("id"));
        check(w != null && w.userid == r.teacher().id, "工作经历不存在");
        st.workExps.remove(w.id);
        return null;
    }

    Object achievements(long teacherId) {
        List<Achievement> l = where(st.achievements.values(), a -> a.userid == teacherId);
        return map(newestFirst(l, a -> a.createdtime, a -> a.id), a -> m("id", a.id, "userid", a.userid, "name", a.name, "gaintime", a.gaintime,
                "description", a.description, "createdtime", a.createdtime, "updatedtime", a.updatedtime));
    }

    Object saveAchievement(Req r, Long id) {
        User t = r.teacher();
        Achievement a = id == null ? new Achievement() : st.achievements.get(id);
        check(a != null && (id == null || a.userid == t.id), "成就不存在");
        a.name = r.str("name"); a.gaintime = r.opt("gaintime"); a.description = r.opt("description", "");
        if (id == null) { a.id = st.nextId(); a.userid = t.id; a.createdtime = st.now(); st.achievements.put(a.id, a); }
        a.updatedtime = st.now();
        return String.valueOf(a.id);
    }

    Map<String, Object> cert(Cert c) {
        Attachment a = st.attachments.get(c.attachmentId);
        return m("id", c.id, "certtype", c.certtype, "certnum", c.certnum, "auditstatus", c.auditstatus, "auditreason", c.auditreason,
                "attachment", a == null ? null : attachment(a), "createdtime", c.createdtime, "updatedtime", c.updatedtime);
    }

    Object addCert(Req r) {
        User u = r.user();
        String type = r.str("certtype");
        check(type.matches("[0-3]"), "证书类型错误");
        Attachment a = st.attachments.get(r.id("attachmentId"));
        check(a != null && a.ownerId == u.id, "请上传证件照片");
        String num = r.opt("certnum");
        if (type.equals("0")) check(num != null && num.matches("\\d{17}[\\dXx]|\\d{15}"), "身份证号码格式不正确");
        Cert c = null;
        for (Cert x : certsOf(u.id)) if (x.certtype.equals(type)) c = x;
        if (c == null) { c = new Cert(); c.id = st.nextId(); c.userid = u.id; c.certtype = type; c.createdtime = st.now(); st.certs.put(c.id, c); }
        check(c.auditstatus != 1 || !type.equals("0"), "身份认证已通过，不能修改");
        c.certnum = num; c.attachmentId = a.id; c.auditstatus = 0; c.auditreason = null; c.updatedtime = st.now();
        return String.valueOf(c.id);
    }

    Object saveEvalTags(Req r) {
        User t = r.teacher();
        List<Long> ids = new ArrayList<>();
        for (String s : State.csv(r.raw("tagids"))) {
            long id = Long.parseLong(s);
            check(!where(st.evalTags, x -> x.id == id).isEmpty(), "标签不存在");
            if (!ids.contains(id)) ids.add(id);
        }
        t.evalTagIds = ids;
        return map(where(st.evalTags, x -> ids.contains(x.id)), x -> m("id", x.id, "tagname", x.name, "tagtype", 3));
    }

    // ---------------------------------------------------------------- courses
    static boolean flag(Req r, String k) { String v = r.opt(k); return v != null && (v.equals("1") || v.equalsIgnoreCase("true")); }

    Object saveCourse(Req r, Long id) {
        User t = r.teacher();
        Course c = id == null ? new Course() : st.courses.get(id);
        check(c != null && (id == null || c.teacherid == t.id && !c.deleted), "课程不存在");
        long node = r.id("coursetreeid");
        check(tree(node) != null, "课程分类不存在");
        int type = r.i("coursetype", 1);
        check(type == 0 || type == 1, "课程类型错误");
        for (Course x : coursesOf(t.id)) check(x == c || x.coursetreeid != node || x.coursetype != type, "该课程已存在");
        c.allowteachervisit = flag(r, "allowteachervisit"); c.allowstudentvisit = flag(r, "allowstudentvisit"); c.allowconsultvisit = flag(r, "allowconsultvisit");
        check(c.allowteachervisit || c.allowstudentvisit || c.allowconsultvisit, "请至少选择一种授课方式");
        c.teachervisit = c.allowteachervisit ? (Double) price(r, "teachervisit", type) : r.opt("teachervisit") == null ? null : (Double) r.num("teachervisit");
        c.studentvisit = c.allowstudentvisit ? (Double) price(r, "studentvisit", type) : r.opt("studentvisit") == null ? null : (Double) r.num("studentvisit");
        c.consultvisit = c.allowconsultvisit ? (Double) price(r, "consultvisit", type) : r.opt("consultvisit") == null ? null : (Double) r.num("consultvisit");
        c.coursetreeid = node; c.coursetype = type;
        c.coursename = r.opt("coursename", treeName(node));
        if (id == null) { c.id = st.nextId(); c.teacherid = t.id; c.createdtime = st.now(); st.courses.put(c.id, c); }
        c.updatedtime = st.now();
        return String.valueOf(c.id);
    }

    static double price(Req r, String k, int type) {
        double p = r.num(k);
        check(p >= 0 && p <= 10000, "价格应在0-10000元之间");
        check(type == 0 || p > 0, "请填写课时价格");
        return p;
    }

    Object deleteCourse(Req r) {
        Course c = st.courses.get(r.id("id"));
        check(c != null && c.teacherid == r.teacher().id && !c.deleted, "课程不存在");
        check(where(st.orders.values(), o -> o.courseid == c.id && (o.status == 0 || o.status == 1)).isEmpty(), "该课程有进行中的订单，不能删除");
        c.deleted = true; c.updatedtime = st.now();
        return null;
    }

    Object courseLists(long teacherId, boolean own) {
        User t = userOf(teacherId);
        check(t != null && t.isTeacher(), "老师不存在");
        List<Course> cs = coursesOf(teacherId);
        return m("auditions", map(where(cs, c -> c.coursetype == 0), this::course), "oneToOnes", map(where(cs, c -> c.coursetype == 1), this::course),
                "classLessons", map(where(classLessonsOf(teacherId), c -> own || c.status == 1 || c.status == 2), this::classLesson));
    }

    Object comboBox(Req r) {
        long tid = r.id("teacherId");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Course c : coursesOf(tid)) l.add(course(c));
        for (ClassLesson c : classLessonsOf(tid)) if (c.status == 1 && !deadlinePassed(c) && signed(c) < c.studentnummax) {
            double h = classHours(c);
            l.add(m("id", c.id, "teacherid", c.teacherid, "coursetreeid", c.coursetreeid, "coursename", c.coursename, "coursetreename", treeName(c.coursetreeid),
                    "coursetype", 2, "classhours", h, "totalprice", c.price, "teachervisit", null, "studentvisit", h > 0 ? State.round(c.price / h) : 0, "consultvisit", null,
                    "allowteachervisit", false, "allowstudentvisit", false, "allowconsultvisit", true, "location", c.location));
        }
        return l;
    }

    boolean deadlinePassed(ClassLesson c) { return c.deadline != null && c.deadline.compareTo(st.now().substring(0, Math.min(c.deadline.length(), 19))) < 0; }

    ClassLesson visibleClassLesson(Req r, long id) {
        ClassLesson c = st.classLessons.get(id);
        check(c != null && !c.deleted && (c.status != 0 || r.caller != null && r.caller.id == c.teacherid), "班课不存在");
        return c;
    }

    ClassLesson ownClassLesson(Req r, long id) {
        ClassLesson c = st.classLessons.get(id);
        check(c != null && !c.deleted && c.teacherid == r.teacher().id, "班课不存在");
        return c;
    }

    Object saveClassLesson(Req r, Long id) {
        User t = r.teacher();
        ClassLesson c = id == null ? new ClassLesson() : ownClassLesson(r, id);
        check(c.status == 0 || signed(c) == 0, "已有学生报名，不能修改");
        long node = r.id("coursetreeid");
        check(tree(node) != null, "课程分类不存在");
        int min = r.i("studentnummin", 1), max = r.i("studentnummax", 0);
        check(min >= 1 && max >= min, "人数设置不正确");
        double price = r.num("price");
        check(price >= 0, "价格不正确");
        c.coursetreeid = node; c.coursename = r.opt("coursename", treeName(node)); c.studentnummin = min; c.studentnummax = max;
        c.location = r.opt("location"); c.price = price; c.description = r.opt("description"); c.deadline = r.opt("deadline");
        if (id == null) { c.id = st.nextId(); c.teacherid = t.id; c.createdtime = st.now(); st.classLessons.put(c.id, c); }
        c.updatedtime = st.now();
        return String.valueOf(c.id);
    }

    Object classLessonState(Req r, String what) {
        ClassLesson c = ownClassLesson(r, r.id("id"));
        switch (what) {
            case "delete" -> { check(signed(c) == 0, "已有学生报名，不能删除"); c.deleted = true; }
            case "publish" -> { check(c.status == 0, "班课已发布"); check(!st.plansOf(c.id).isEmpty(), "请先添加课程计划"); c.status = 1; }
            default -> {
                check(c.status == 1, "只能取消报名中的班课");
                c.status = 2;
                for (Order o : where(st.orders.values(), o -> o.classlessonid == c.id && (o.status == 0 || o.status == 1))) {
                    if (o.status == 1) {
                        double taught = 0;
                        for (Lesson l : st.lessonsOfOrder(o.id)) { if (l.status >= 2 && l.status <= 4) taught += st.lessonFee(l); else if (l.status < 2) { l.status = 5; l.updatedtime = st.now(); } }
                        st.trade(userOf(o.parentid), State.round(o.totalprice - taught), "退款", "班课取消退款：" + o.coursename);
                        o.status = 4;
                    } else o.status = 5;
                    o.abortreason = "老师取消了班课"; o.updatedtime = st.now();
                }
            }
        }
        c.updatedtime = st.now();
        return String.valueOf(c.id);
    }

    Object classMembers(Req r) {
        long cid = r.id("classlessonid");
        int section = r.i("sectionnum", 1);
        ClassLesson c = st.classLessons.get(cid);
        check(c != null && (c.teacherid == r.user().id || !where(st.lessons.values(), l -> l.classlessonid == cid && l.parentid == r.caller.id).isEmpty()), "班课不存在");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Lesson l : st.lessons.values()) if (l.classlessonid == cid && l.sectionnum == section && l.status != 5 && l.status != 6) {
            User p = userOf(l.parentid);
            boolean evaled = !where(st.evals.values(), e -> e.lessonid == l.id && e.evaltype == 1).isEmpty();
            out.add(m("userid", p.id, "username", displayName(p), "avatar", p.avatar, "isevaled", evaled ? 1 : 0, "lessonid", l.id, "status", l.status));
        }
        return out;
    }

    static LocalDateTime parseTime(String s) {
        String[] dt = s.trim().split("[ T]");
        String[] d = dt[0].split("[-/]"), t = dt.length > 1 ? dt[1].split(":") : new String[]{"0", "0"};
        try {
            return LocalDateTime.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]), Integer.parseInt(t[0]),
                    t.length > 1 ? Integer.parseInt(t[1]) : 0, t.length > 2 ? (int) Double.parseDouble(t[2]) : 0);
        } catch (RuntimeException e) {
            throw fail("时间格式不正确：" + s);
        }
    }

    static String fmt(LocalDateTime t) { return State.TIME.format(t); }

    Object addPlans(Req r) {
        ClassLesson c = ownClassLesson(r, r.id("classLessonId"));
        check(signed(c) == 0, "已有学生报名，不能修改课程计划");
        LocalDateTime start = parseTime(r.str("startDateTime"));
        check(start.isAfter(st.clock()), "上课时间不能早于现在");
        double hours = r.num("classHour");
        check(hours > 0 && hours <= 12, "课时长度不正确");
        int every = r.i("repeatType", 0), times = every == 0 ? 1 : Math.max(1, r.i("repeatTimes", 1));
        check(times <= 100, "重复次数过多");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            Plan p = new Plan();
            LocalDateTime s = start.plusDays((long) every * i);
            p.id = st.nextId(); p.classlessonid = c.id; p.description = r.opt("description"); p.classhour = hours;
            p.starttime = fmt(s); p.endtime = fmt(s.plusMinutes(Math.round(hours * 60))); p.createdtime = p.updatedtime = st.now();
            st.plans.put(p.id, p);
            ids.add(String.valueOf(p.id));
        }
        c.updatedtime = st.now();
        return String.join(",", ids);
    }

    Plan ownPlan(Req r) {
        Plan p = st.plans.get(r.id("id"));
        check(p != null && !p.deleted, "课程计划不存在");
        ClassLesson c = ownClassLesson(r, p.classlessonid);
        check(signed(c) == 0, "已有学生报名，不能修改课程计划");
        return p;
    }

    Object updatePlan(Req r) {
        Plan p = ownPlan(r);
        if (r.opt("starttime") != null) p.starttime = fmt(parseTime(r.opt("starttime")));
        if (r.opt("classhour") != null) { p.classhour = r.num("classhour"); check(p.classhour > 0 && p.classhour <= 12, "课时长度不正确"); }
        if (r.opt("description") != null) p.description = r.opt("description");
        p.endtime = fmt(parseTime(p.starttime).plusMinutes(Math.round(p.classhour * 60)));
        p.updatedtime = st.now();
        return null;
    }

    Object deletePlan(Req r) {
        Plan p = ownPlan(r);
        p.deleted = true; p.updatedtime = st.now();
        return null;
    }
}
