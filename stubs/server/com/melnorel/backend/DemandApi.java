// Replacement for the 师力派 API server (not available): tutoring demands, favourites and teaching solutions (endpoints.md §8).
package com.melnorel.backend;

import com.melnorel.backend.BackendServer.Req;
import com.melnorel.backend.State.*;

import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DemandApi extends Api {
    DemandApi(BackendServer s) {
        super(s);
        auth("mapi/tutoringDemand/add", r -> saveDemand(r, null));
        auth("mapi/tutoringDemand/update", r -> saveDemand(r, r.id("id")));
        auth("mapi/tutoringDemand/getList", this::myDemands);
        auth("mapi/tutoringDemand/get", this::getDemand);
        auth("mapi/tutoringDemand/updatestate", this::demandState);
        auth("mapi/tutoringDemand/getRecommendDemandListByTeacher", r -> recommend(r, r.teacher()));
        open("mapi/tutoringDemand/getRecommendDemandList", r -> recommend(r, null));
        auth("mapi/tutoringDemand/getRecommendTeacherCount", r -> matchingTeachers(ownDemand(r, r.id("id"))).size());
        auth("mapi/favoritedemand/getList", this::favorites);
        auth("mapi/favoritedemand/add", r -> favorite(r, true));
        auth("mapi/favoritedemand/cancel", r -> favorite(r, false));
        auth("mapi/favoritedemand/isfavorited", r -> st.favorites.getOrDefault(r.teacher().id, Map.of()).containsKey(r.id("tutoringdemandid")) ? "1" : "0");
        auth("mapi/teachingsolution/add", this::addSolution);
        auth("mapi/teachingsolution/getList", this::mySolutions);
        auth("mapi/teachingsolution/getByTutoringDemandId", this::solutionsOfDemand);
        auth("mapi/teachingsolution/updateIsRead", r -> { Solution s1 = parentsSolution(r, r.id("id")); s1.isread = 1; s1.updatedtime = st.now(); return "1"; });
        auth("mapi/teachingsolution/updateIsLike", this::like);
        auth("mapi/teachingsolution/doSelected", this::select);
        auth("mapi/teachingsolution/isorder", this::isOrder);
    }

    // ---------------------------------------------------------------- demands
    Demand ownDemand(Req r, long id) {
        Demand d = st.demands.get(id);
        check(d != null && d.parentuserid == r.parent().id, "需求不存在");
        return d;
    }

    static String codes(Req r, String k, String enumCode, Api api) {
        String v = r.opt(k, "-1");
        if (v.equals("-1")) return v;
        for (String c : State.csv(v)) check(!api.enumName(enumCode, c).isEmpty(), "参数 " + k + " 不正确");
        return String.join(",", State.csv(v));
    }

    Object saveDemand(Req r, Long id) {
        User p = r.parent();
        Demand d = id == null ? new Demand() : ownDemand(r, id);
        check(d.status == 1, "需求已结束，不能修改");
        long node = r.id("coursetreeid");
        check(tree(node) != null, "请选择科目");
        double min = r.num("pricemin", 0), max = r.num("pricemax", 0);
        check(min >= 0 && (max == 0 || max >= min), "价格区间不正确");
        int gender = r.i("gender", -1);
        check(gender >= -1 && gender <= 1, "性别要求不正确");
        int indate = r.i("indate", 10);
        check(indate > 0 && indate <= 90, "有效期不正确");
        String desc = r.opt("description", "");
        check(desc.length() <= 500, "描述不能超过500字");
        d.coursetreeid = node; d.coursename = r.opt("coursename", treeName(node)); d.pricemin = min; d.pricemax = max; d.gender = gender;
        d.description = desc; d.attachids = ownAttachments(r.raw("attachids"), p); d.indate = indate;
        d.teachingtype = codes(r, "teachingtype", "TeachingMethod", this); d.identitytype = codes(r, "identitytype", "IdentityType", this);
        d.teachingplace = r.opt("teachingplace", p.location);
        if (id == null) { d.id = st.nextId(); d.parentuserid = p.id; d.createdtime = st.now(); d.status = 1; st.demands.put(d.id, d); }
        d.updatedtime = st.now();
        return String.valueOf(d.id);
    }

    Object myDemands(Req r) {
        User p = r.parent();
        String since = r.opt("updatedtime");
        List<Demand> l = where(st.demands.values(), d -> d.parentuserid == p.id && since(since, d.updatedtime));   // a new solution also touches updatedtime
        return map(newestFirst(l, d -> d.createdtime, d -> d.id), d -> demand(d, p.latitude, p.longitude));
    }

    Object getDemand(Req r) {
        User u = r.user();
        Demand d = st.demands.get(r.id("id"));
        check(d != null && (d.parentuserid == u.id || u.isTeacher()), "需求不存在");
        return demand(d, u.latitude, u.longitude);
    }

    Object demandState(Req r) {
        Demand d = ownDemand(r, r.id("id"));
        int s = r.i("status", 3);
        check(s == 3, "不支持的状态");
        check(d.status == 1, "需求已结束");
        d.status = 3;
        d.updatedtime = st.now();
        for (Solution x : solutionsOf(d.id)) if (x.status == 1) { x.status = 3; x.updatedtime = st.now(); }
        return String.valueOf(d.id);
    }

    List<Demand> openDemands() { return where(st.demands.values(), d -> d.status == 1 && !expired(d)); }

    /** Open demands created up to the marker: those of the teacher's subjects first, then newest. */
    Object recommend(Req r, User teacher) {
        String before = r.opt("createdtime");
        Double lat = teacher != null ? teacher.latitude : coord(r, "latitude"), lng = teacher != null ? teacher.longitude : coord(r, "longitude");
        Set<Long> mine = new HashSet<>();
        if (teacher != null) for (Course c : coursesOf(teacher.id)) { mine.add(c.coursetreeid); TreeNode n = tree(c.coursetreeid); if (n != null && n.level == 2) mine.add(n.parentId); }
        List<Demand> l = where(openDemands(), d -> before == null || d.createdtime.compareTo(before) <= 0);
        l.sort(Comparator.<Demand>comparingInt(d -> mine.contains(d.coursetreeid) ? 0 : 1).thenComparing(Comparator.<Demand, String>comparing(d -> d.createdtime).reversed()).thenComparing(d -> -d.id));
        return map(pageA(l, r, 5), d -> demand(d, lat, lng));
    }

    /** Teachers whose courses and profile fit a demand. */
    List<User> matchingTeachers(Demand d) {
        List<Long> nodes = subtree(d.coursetreeid);
        return where(st.users.values(), t -> t.isTeacher() && !coursesOf(t.id).stream().filter(c -> nodes.contains(c.coursetreeid)).toList().isEmpty()
                && (d.gender == -1 || Integer.valueOf(d.gender).equals(t.gender))
                && (d.identitytype.equals("-1") || State.csv(d.identitytype).contains(t.identity)));
    }

    Object favorites(Req r) {
        User t = r.teacher();
        String since = r.opt("lastUpdatedTime");
        Map<Long, String> fav = st.favorites.getOrDefault(t.id, Map.of());
        List<Demand> l = where(st.demands.values(), d -> fav.containsKey(d.id) && (since(since, fav.get(d.id)) || since(since, d.updatedtime)));
        return map(newestFirst(l, d -> fav.get(d.id), d -> d.id), d -> demand(d, t.latitude, t.longitude));
    }

    Object favorite(Req r, boolean add) {
        User t = r.teacher();
        Demand d = found(st.demands.get(r.id("tutoringdemandid")), "需求");
        Map<Long, String> fav = st.favorites.computeIfAbsent(t.id, k -> new LinkedHashMap<>());
        if (add) { check(!fav.containsKey(d.id), "已收藏"); fav.put(d.id, st.now()); }
        else { check(fav.containsKey(d.id), "未收藏"); fav.remove(d.id); }
        return add ? "1" : "0";
    }

    // ---------------------------------------------------------------- solutions
    Object addSolution(Req r) {
        User t = r.teacher();
        Demand d = found(st.demands.get(r.id("tutoringdemandid")), "需求");
        check(d.status == 1 && !expired(d), "需求已结束");
        check(where(solutionsOf(d.id), x -> x.teacherid == t.id).isEmpty(), "您已提交过方案");
        String content = r.str("content");
        check(content.length() <= 1000, "方案内容不能超过1000字");
        double price = r.num("price"), hours = r.num("lessonhour");
        check(price > 0 && price <= 10000, "价格不正确");
        check(hours > 0 && hours <= 1000, "课时数不正确");
        Solution s = new Solution();
        s.id = st.nextId(); s.demandid = d.id; s.teacherid = t.id; s.content = content; s.price = price; s.lessonhour = hours;
        s.attachids = ownAttachments(r.raw("attachids"), t); s.createdtime = s.updatedtime = st.now();
        st.solutions.put(s.id, s);
        d.solutiontimestamp = d.updatedtime = st.now();
        st.notice(d.parentuserid, 2, d.id, "需求", 0x3cb371, "您的需求“" + d.coursename + "”收到了" + displayName(t) + "的方案");
        return String.valueOf(s.id);
    }

    Object mySolutions(Req r) {
        User t = r.teacher();
        String since = r.opt("updatedtime");
        Integer status = r.opt("statusts") == null ? null : r.i("statusts", 0);
        Double lat = coord(r, "latitude") != null ? coord(r, "latitude") : t.latitude, lng = coord(r, "longitude") != null ? coord(r, "longitude") : t.longitude;
        List<Solution> l = where(st.solutions.values(), s -> s.teacherid == t.id && (status == null || s.status == status)
                && (since(since, s.updatedtime) || since(since, st.demands.get(s.demandid).updatedtime)));
        return map(newestFirst(l, s -> s.updatedtime, s -> s.id), s -> caseView(s, lat, lng));
    }

    Object solutionsOfDemand(Req r) {
        Demand d = ownDemand(r, r.id("tdid"));
        String since = r.opt("updatedtime");
        User p = r.caller;
        List<Solution> l = where(solutionsOf(d.id), s -> since(since, s.updatedtime));
        return map(newestFirst(l, s -> s.createdtime, s -> s.id), s -> solutionView(s, p.latitude, p.longitude));
    }

    Solution parentsSolution(Req r, long id) {
        Solution s = st.solutions.get(id);
        check(s != null && st.demands.get(s.demandid).parentuserid == r.parent().id, "方案不存在");
        return s;
    }

    Object like(Req r) {
        Solution s = parentsSolution(r, r.id("id"));
        int like = r.i("islike", 1);
        check(like == 0 || like == 1, "参数 islike 不正确");
        s.islike = like; s.updatedtime = st.now();
        return String.valueOf(like);
    }

    Object select(Req r) {
        Solution s = parentsSolution(r, r.id("tsid"));
        Demand d = ownDemand(r, r.id("tdid"));
        check(s.demandid == d.id, "方案不属于该需求");
        check(d.status == 1, "需求已结束");
        d.status = 2; d.updatedtime = st.now();
        for (Solution x : solutionsOf(d.id)) { x.status = x == s ? 2 : 3; x.updatedtime = st.now(); }
        return String.valueOf(s.id);
    }

    Object isOrder(Req r) {
        Solution s = st.solutions.get(r.id("id"));
        User u = r.user();
        check(s != null && (s.teacherid == u.id || st.demands.get(s.demandid).parentuserid == u.id), "方案不存在");
        return where(st.orders.values(), o -> o.teachingsolutionid == s.id && o.status != 5).size();
    }
}
