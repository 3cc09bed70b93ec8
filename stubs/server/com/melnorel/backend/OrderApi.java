// Replacement for the 师力派 API server (not available): orders, payment, wallet and lessons (endpoints.md §9, §10, §11).
package com.melnorel.backend;

import com.melnorel.backend.BackendServer.Reply;
import com.melnorel.backend.BackendServer.Req;
import com.melnorel.backend.State.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class OrderApi extends Api {
    OrderApi(BackendServer s) {
        super(s);
        // §9 orders
        auth("mapi/teachingorder/add", this::addOrder);
        auth("mapi/classlesson/signup", this::signup);
        auth("mapi/teachingorder/getList", this::orders);
        auth("mapi/teachingorder/cancel", this::cancelOrder);
        auth("mapi/teachingorder/update", this::updateOrder);
        auth("mapi/teachingorder/checkAbort", r -> { checkAbort(r, partyOrder(r, r.id("id"))); return "1"; });
        auth("mapi/teachingorder/abort", this::abort);
        auth("mapi/lesson/getListByOrder", r -> map(sorted(st.lessonsOfOrder(partyOrder(r, r.id("orderid")).id)), this::lesson));
        // §10 pay and wallet
        auth("mapi/pay/alipay", r -> prepare(r, "alipay"));
        auth("mapi/pay/wechat", r -> prepare(r, "wechat"));
        auth("mapi/pay/payByBalance", this::payByBalance);
        auth("mapi/recharge/add", this::recharge);
        auth("mapi/wallet/getByUserId", r -> { User u = r.user(); return m("wallet", m("balance", u.balance, "tobecomfirmed", u.tobecomfirmed, "drawed", u.drawed, "costed", u.costed)); });
        auth("mapi/wallet/checkExistsDrawPassword", r -> r.user().drawPassword == null ? new Reply(0, "未设置支付密码", "0") : "1");
        auth("mapi/wallet/setDrawPassword", this::setDrawPassword);
        auth("mapi/paycard/getList", r -> map(where(st.paycards.values(), c -> c.userid == r.user().id), this::paycard));
        auth("mapi/paycard/add", this::addPaycard);
        auth("mapi/applymoney/getDrawLimit", r -> { double max = Math.min(st.drawMax, r.user().balance); Map<String, Object> m = m("minValue", st.drawMin, "maxValue", max); m.put("minvalue", st.drawMin); m.put("maxvalue", max); return m; });
        auth("mapi/applymoney/v2/add", this::withdraw);
        auth("mapi/paymentInfo/getList", this::trades);
        // §11 lessons
        auth("mapi/lessonrequest/add", this::book);
        auth("mapi/lessonrequest/getList", this::requests);
        auth("mapi/lessonrequest/confirm", this::confirm);
        auth("mapi/lessonrequest/cancel", this::cancelRequest);
        auth("mapi/lesson/cancel", this::cancelLesson);
        auth("mapi/lesson/update", this::moveLesson);
    }

    // ---------------------------------------------------------------- orders
    Order partyOrder(Req r, long id) {
        Order o = st.orders.get(id);
        User u = r.user();
        check(o != null && (o.parentid == u.id || o.teacherid == u.id), "订单不存在");
        return o;
    }

    Order newOrder(User parent, User teacher, String name, int coursetype, int teachingtype, double price, double hours, String words) {
        Order o = new Order();
        o.id = st.nextId(); o.parentid = parent.id; o.teacherid = teacher.id; o.coursename = name; o.coursetype = coursetype; o.teachingtype = teachingtype;
        o.price = price; o.classhours = hours; o.totalprice = State.round(price * hours); o.leavewords = words;
        o.orderno = st.now().replaceAll("\\D", "") + o.id; o.createdtime = o.updatedtime = st.now();
        st.orders.put(o.id, o);
        return o;
    }

    Map<String, Object> created(Order o) {
        return m("id", o.id, "orderno", o.orderno, "tutoringdemandid", o.tutoringdemandid, "teachingsolutionid", o.teachingsolutionid, "teacherid", o.teacherid,
                "courseid", o.classlessonid != 0 ? o.classlessonid : o.courseid, "coursename", o.coursename, "coursetype", o.coursetype, "teachingtype", o.teachingtype,
                "price", o.price, "coursehours", o.classhours, "totalprice", o.totalprice, "leavewords", o.leavewords, "status", o.status);
    }

    Object addOrder(Req r) {
        User p = r.parent();
        User t = userOf(r.id("teacherid"));
        check(t != null && t.isTeacher(), "老师不存在");
        int type = r.i("coursetype", 1), tt = r.i("teachingtype", 0);
        check(type == 0 || type == 1, "课程类型不正确");
        check(tt >= 0 && tt <= 2, "授课方式不正确");
        double hours = r.num("coursehours");
        check(hours > 0 && hours <= 1000, "课时数不正确");
        double price;
        String name;
        Solution sol = r.opt("teachingsolutionid") == null || r.id("teachingsolutionid") == 0 ? null : st.solutions.get(r.id("teachingsolutionid"));
        Course c = r.opt("courseid") == null || r.id("courseid") == 0 ? null : st.courses.get(r.id("courseid"));
        if (sol != null) {
            Demand d = st.demands.get(sol.demandid);
            check(d.parentuserid == p.id && sol.teacherid == t.id && sol.status == 2, "只能按已选中的方案下单");
            price = sol.price; name = r.opt("coursename", d.coursename);
        } else {
            check(c != null && !c.deleted && c.teacherid == t.id, "课程不存在");
            check(c.coursetype == type, "课程类型不符");
            Double pr = tt == 0 && c.allowteachervisit ? c.teachervisit : tt == 1 && c.allowstudentvisit ? c.studentvisit : tt == 2 && c.allowconsultvisit ? c.consultvisit : null;
            check(pr != null, "老师不支持该授课方式");
            price = pr; name = r.opt("coursename", c.coursename);
        }
        Order o = newOrder(p, t, name, type, tt, price, hours, r.opt("leavewords", ""));
        if (c != null) o.courseid = c.id;
        if (sol != null) { o.teachingsolutionid = sol.id; o.tutoringdemandid = sol.demandid; }
        if (o.totalprice <= 0) st.markPaid(o, "free");
        return created(o);
    }

    Object signup(Req r) {
        User p = r.parent();
        ClassLesson c = st.classLessons.get(r.id("classLessonId"));
        check(c != null && !c.deleted && c.status == 1, "班课不存在或已停止报名");
        check(c.deadline == null || c.deadline.compareTo(st.now().substring(0, Math.min(19, c.deadline.length()))) >= 0, "报名已截止");
        check(signed(c) < c.studentnummax, "报名人数已满");
        check(where(st.orders.values(), o -> o.classlessonid == c.id && o.parentid == p.id && o.status != 5 && o.status != 4).isEmpty(), "您已报名该班课");
        double hours = classHours(c);
        Order o = newOrder(p, userOf(c.teacherid), c.coursename, 2, r.i("teachingtype", 2), hours > 0 ? State.round(c.price / hours) : 0, hours, r.opt("leaveWords", ""));
        o.classlessonid = c.id; o.totalprice = c.price;
        c.updatedtime = st.now();
        if (o.totalprice <= 0) st.markPaid(o, "free");
        return created(o);
    }

    Object orders(Req r) {
        User u = r.user();
        String since = r.opt("lastUpdatedTime");
        List<Order> l = where(st.orders.values(), o -> (o.parentid == u.id || o.teacherid == u.id) && since(since, o.updatedtime));
        return map(newestFirst(l, o -> o.updatedtime, o -> o.id), o -> order(o, u));
    }

    Object cancelOrder(Req r) {
        Order o = partyOrder(r, r.id("id"));
        check(o.status == 0, "只能取消待支付的订单");
        o.status = 5; o.updatedtime = st.now();
        return String.valueOf(o.id);
    }

    Object updateOrder(Req r) {
        Order o = partyOrder(r, r.id("id"));
        check(o.teacherid == r.teacher().id, "只有老师可以修改订单");
        check(o.status == 0, "只能修改待支付的订单");
        check(o.classlessonid == 0, "班课订单不能修改");
        double price = r.num("price", o.price), hours = r.num("coursehours", o.classhours), total = r.num("totalprice", price * hours);
        check(price >= 0 && price <= 10000, "价格不正确");
        check(hours > 0 && hours <= 1000, "课时数不正确");
        check(total >= 0 && total <= 10000000, "订单金额不正确");
        o.price = price; o.classhours = hours; o.totalprice = State.round(total); o.updatedtime = st.now();   // the total the teacher confirmed (a rounded unit price times the hours may differ by cents)
        if (o.totalprice <= 0) st.markPaid(o, "free");
        return String.valueOf(o.id);
    }

    void checkAbort(Req r, Order o) {
        check(o.parentid == r.parent().id, "只有家长可以申请退款");
        check(o.status == 1, "只有进行中的订单可以退款");
        check(o.totalprice > 0, "免费订单无需退款");
        String now = st.now();
        for (Lesson l : st.lessonsOfOrder(o.id)) check(!(l.status == 1 && l.starttime.compareTo(now) <= 0 && l.endtime.compareTo(now) > 0), "正在上课，请课后再申请退款");
    }

    Object abort(Req r) {
        Order o = partyOrder(r, r.id("id"));
        checkAbort(r, o);
        String reason = r.str("abortreason");
        double taught = 0;
        for (Lesson l : st.lessonsOfOrder(o.id)) {
            if (l.status >= 2 && l.status <= 4) taught += st.lessonFee(l);
            else if (l.status == 1 && l.endtime.compareTo(st.now()) <= 0) taught += st.lessonFee(l);   // held, not yet evaluated
            else if (l.status < 2) { l.status = 5; l.updatedtime = st.now(); st.touchRequest(l.lessonrequestid); }
        }
        double refund = State.round(Math.max(0, o.totalprice - taught));
        st.trade(userOf(o.parentid), refund, "退款", "订单退款：" + o.orderno);
        o.status = 4; o.abortreason = reason; o.updatedtime = st.now();
        return String.valueOf(refund);
    }

    static List<Lesson> sorted(List<Lesson> l) { l.sort(Comparator.comparing(x -> x.starttime)); return l; }

    // ---------------------------------------------------------------- payment
    /** What a pay call is for: an unpaid order of the caller (type 1) or the caller's recharge (type 0). */
    double payable(Req r, int type, long id) {
        User u = r.user();
        if (type == 0) {
            Recharge c = st.recharges.get(id);
            check(c != null && c.userid == u.id, "充值单不存在");
            check(!c.paid, "该充值单已支付");
            return c.amount;
        }
        Order o = st.orders.get(id);
        check(o != null && o.parentid == u.id, "订单不存在");
        check(o.status == 0, "订单不是待支付状态");
        return o.totalprice;
    }

    /** Prepares an Alipay/WeChat payment; it is completed only by the provider's notice (State.confirmPayment). */
    Object prepare(Req r, String channel) {
        int type = r.i("type", 1);
        check(type == 0 || type == 1, "支付类型不正确");
        long target = r.id("orderid");
        double amount = payable(r, type, target);
        PayIntent p = new PayIntent();
        p.id = st.nextId(); p.userid = r.caller.id; p.type = type; p.targetId = target; p.amount = amount; p.channel = channel;
        p.tradeNo = "SLP" + st.now().replaceAll("\\D", "") + p.id; p.createdtime = st.now();
        st.payIntents.put(p.tradeNo, p);
        String subject = type == 0 ? "师力派余额充值" : "师力派课程：" + st.orders.get(target).coursename;
        if (channel.equals("alipay")) {
            String biz = srv.gson.toJson(m("out_trade_no", p.tradeNo, "total_amount", String.format("%.2f", amount), "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
            String unsigned = "app_id=shilipai&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&notify_url=" + st.baseUrl + "/pay/notify&sign_type=RSA2&timestamp=" + st.now() + "&version=1.0";
            return unsigned + "&sign=" + Base64.getEncoder().encodeToString(sha256(unsigned));
        }
        Map<String, Object> req = new TreeMap<>(m("appId", "YOUR_WECHAT_APP_ID", "partnerId", "shilipai", "prepayId", p.tradeNo, "packageValue", "Sign=WXPay",
                "nonceStr", st.randomHex(16), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000)));
        StringBuilder b = new StringBuilder();
        req.forEach((k, v) -> b.append(b.length() == 0 ? "" : "&").append(k).append('=').append(v));
        req.put("sign", hex(sha256(b.toString())).substring(0, 32).toUpperCase());
        return req;
    }

    static byte[] sha256(String s) {
        try { return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String hex(byte[] b) { StringBuilder s = new StringBuilder(); for (byte x : b) s.append(String.format("%02x", x)); return s.toString(); }

    void checkPassword(User u, String pw) {
        check(u.drawPassword != null, "请先设置支付密码");
        if (pw == null || !u.drawPassword.equals(AccountApi.hash("draw:" + pw))) throw new BackendServer.ApiError(-16, "支付密码错误");
    }

    Object payByBalance(Req r) {
        User u = r.parent();
        long id = r.id("orderid");
        double amount = payable(r, 1, id);
        checkPassword(u, r.opt("pwd"));
        check(u.balance + 1e-9 >= amount, "余额不足");
        Order o = st.orders.get(id);
        st.trade(u, -amount, "支付", "余额支付订单 " + o.orderno);
        u.costed = State.round(u.costed + amount);
        st.markPaid(o, "balance");
        return String.valueOf(o.id);
    }

    Object recharge(Req r) {
        User u = r.user();
        double amount = r.num("amount");
        check(amount >= 0.01 && amount <= 50000, "充值金额不正确");
        Recharge c = new Recharge();
        c.id = st.nextId(); c.userid = u.id; c.amount = State.round(amount); c.number = "RC" + st.now().replaceAll("\\D", "") + c.id; c.createdtime = st.now();
        st.recharges.put(c.id, c);
        return m("id", c.id, "amount", c.amount, "number", c.number);
    }

    Object setDrawPassword(Req r) {
        String pw = r.str("password");
        check(pw.matches("\\d{6}"), "支付密码为6位数字");
        r.user().drawPassword = AccountApi.hash("draw:" + pw);
        return "1";
    }

    Map<String, Object> paycard(Paycard c) { return m("id", c.id, "cardno", c.cardno, "paymode", c.paymode, "paymodename", c.paymode == 1 ? "支付宝" : "微信", "holdername", c.holdername); }

    Object addPaycard(Req r) {
        User u = r.user();
        int mode = r.i("paymode", 1);
        check(mode == 1 || mode == 2, "账户类型不正确");
        Paycard c = null;
        for (Paycard x : st.paycards.values()) if (x.userid == u.id && x.paymode == mode) c = x;
        if (c == null) { c = new Paycard(); c.id = st.nextId(); c.userid = u.id; c.paymode = mode; st.paycards.put(c.id, c); }
        c.cardno = r.str("cardno"); c.holdername = r.str("holdername");
        return String.valueOf(c.id);
    }

    Object withdraw(Req r) {
        User u = r.user();
        double amount = State.round(r.num("amount"));
        int mode = r.i("paymode", 1);
        checkPassword(u, r.opt("password"));
        check(!where(st.paycards.values(), c -> c.userid == u.id && c.paymode == mode).isEmpty(), "请先绑定提现账户");
        check(amount >= st.drawMin, "提现金额不能少于" + State.money(st.drawMin) + "元");
        check(amount <= st.drawMax, "单次提现不能超过" + State.money(st.drawMax) + "元");
        check(amount <= u.balance + 1e-9, "余额不足");
        Withdrawal w = new Withdrawal();
        w.id = st.nextId(); w.userid = u.id; w.amount = amount; w.paymode = mode; w.createdtime = st.now();
        st.withdrawals.add(w);
        st.trade(u, -amount, "提现", "提现到" + (mode == 1 ? "支付宝" : "微信"));
        u.drawed = State.round(u.drawed + amount);
        return String.valueOf(w.id);
    }

    Object trades(Req r) {
        User u = r.user();
        List<Trade> l = where(st.trades, t -> t.userid == u.id);
        newestFirst(l, t -> t.createdtime, t -> t.id);
        // the client writes the sign before the amount ("-" + amount): send the amount without its sign
        return map(pageA(l, r, 20), t -> m("id", t.id, "paytypetext", t.paytypetext, "amount", Math.abs(t.amount), "description", t.description, "createdtime", t.createdtime,
                "sign", t.amount >= 0 ? "+" : "-"));
    }

    // ---------------------------------------------------------------- lessons
    /** Another scheduled or pending lesson of the same teacher or parent at that time. */
    void checkFree(Lesson self, long teacherId, long parentId, LocalDateTime s, LocalDateTime e) {
        String a = TeacherApi.fmt(s), b = TeacherApi.fmt(e);
        for (Lesson l : st.lessons.values())
            if (l != self && l.status <= 1 && (l.teacherid == teacherId || l.parentid == parentId) && l.starttime.compareTo(b) < 0 && l.endtime.compareTo(a) > 0)
                throw fail("时间冲突：" + l.starttime.substring(0, 16) + " 已有课程");
    }

    Object book(Req r) {
        User p = r.parent();
        Order o = st.orders.get(r.id("orderId"));
        check(o != null && o.parentid == p.id, "订单不存在");
        check(o.status == 1, "订单不是进行中状态");
        check(o.classlessonid == 0, "班课无需约课");
        LocalDateTime start = TeacherApi.parseTime(r.str("startDateTime"));
        check(start.isAfter(st.clock()), "上课时间不能早于现在");
        double hours = r.num("classHour");
        check(hours > 0 && hours <= 12, "每次课时长不正确");
        int every = r.i("repeatType", 0), times = every <= 0 ? 1 : Math.max(1, r.i("repeatTimes", 1));
        check(every == 0 || every == 1 || every == 7 || every == -1, "重复方式不正确");
        double left = State.round(o.classhours - st.usedHours(o));
        check(hours * times <= left + 1e-6, "剩余课时不足（剩余" + State.money(left) + "课时）");
        LessonRequest q = new LessonRequest();
        q.id = st.nextId(); q.orderid = o.id; q.teacherid = o.teacherid; q.parentid = p.id; q.number = "LR" + st.now().replaceAll("\\D", "") + q.id;
        q.leavewords = r.opt("leaveWords", ""); q.createdtime = q.updatedtime = st.now();
        List<Lesson> made = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            LocalDateTime s = start.plusDays((long) Math.max(0, every) * i), e = s.plusMinutes(Math.round(hours * 60));
            checkFree(null, o.teacherid, p.id, s, e);
            for (Lesson m : made) check(m.starttime.compareTo(TeacherApi.fmt(e)) >= 0 || m.endtime.compareTo(TeacherApi.fmt(s)) <= 0, "所选时间有重叠");
            Lesson l = new Lesson();
            l.id = st.nextId(); l.lessonrequestid = q.id; l.orderid = o.id; l.teacherid = o.teacherid; l.parentid = p.id; l.sectionnum = i + 1;
            l.starttime = TeacherApi.fmt(s); l.endtime = TeacherApi.fmt(e); l.duration = hours; l.status = 0; l.createdtime = l.updatedtime = st.now();
            made.add(l);
        }
        st.lessonRequests.put(q.id, q);
        for (Lesson l : made) st.lessons.put(l.id, l);
        o.updatedtime = st.now();
        st.notice(o.teacherid, 4, q.id, "约课", 0x1e90ff, displayName(p) + "向您发起了约课（" + o.coursename + "）");
        return q.id;
    }

    Object requests(Req r) {
        User u = r.user();
        String since = r.opt("lastupdatedtime");
        List<Map<String, Object>> l = new ArrayList<>();
        for (LessonRequest q : st.lessonRequests.values()) if (q.teacherid == u.id || q.parentid == u.id) {
            Map<String, Object> v = lessonRequest(q, u);
            if (since(since, (String) v.get("updatedtime"))) l.add(v);
        }
        l.sort(Comparator.comparing((Map<String, Object> v) -> (String) v.get("updatedtime")).thenComparing(v -> (Long) v.get("id")).reversed());
        return l;
    }

    LessonRequest partyRequest(Req r) {
        LessonRequest q = st.lessonRequests.get(r.id("id"));
        User u = r.user();
        check(q != null && (q.teacherid == u.id || q.parentid == u.id), "约课不存在");
        return q;
    }

    Object confirm(Req r) {
        LessonRequest q = partyRequest(r);
        check(q.teacherid == r.teacher().id, "只有老师可以确认约课");
        check(st.requestStatus(q) == 0, "约课不是待确认状态");
        for (Lesson l : st.lessons.values()) if (l.lessonrequestid == q.id && l.status == 0) {
            check(l.starttime.compareTo(st.now()) > 0, "上课时间已过，请让家长重新约课");
            l.status = 1; l.updatedtime = st.now();
        }
        q.updatedtime = st.now();
        return null;
    }

    Object cancelRequest(Req r) {
        LessonRequest q = partyRequest(r);
        check(st.requestStatus(q) == 0, "只能取消待确认的约课");
        for (Lesson l : st.lessons.values()) if (l.lessonrequestid == q.id) { l.status = 6; l.updatedtime = st.now(); }
        q.cancelled = true; q.updatedtime = st.now();
        st.orders.get(q.orderid).updatedtime = st.now();
        return null;
    }

    Lesson partyLesson(Req r) {
        Lesson l = st.lessons.get(r.id("id"));
        User u = r.user();
        check(l != null && (l.teacherid == u.id || l.parentid == u.id), "课程不存在");
        return l;
    }

    Object cancelLesson(Req r) {
        Lesson l = partyLesson(r);
        check(l.classlessonid == 0, "班课课程不能单独取消");
        check(l.status <= 1, "该课程不能取消");
        check(l.starttime.compareTo(st.now()) > 0, "课程已开始，不能取消");
        l.status = 6; l.updatedtime = st.now();
        st.touchRequest(l.lessonrequestid);
        Order o = st.orders.get(l.orderid);
        o.updatedtime = st.now();
        st.checkOrderDone(o);
        return null;
    }

    Object moveLesson(Req r) {
        Lesson l = partyLesson(r);
        if (l.classlessonid != 0 || l.status > 1 || l.starttime.compareTo(st.now()) <= 0) return new Reply(0, "该课程不能调整时间", null);
        LocalDateTime s = TeacherApi.parseTime(r.str("starttime")), e = TeacherApi.parseTime(r.str("endtime"));
        if (!s.isAfter(st.clock())) return new Reply(0, "上课时间不能早于现在", null);
        if (!e.isAfter(s)) return new Reply(0, "下课时间应晚于上课时间", null);
        double hours = java.time.Duration.between(s, e).toMinutes() / 60.0;
        Order o = st.orders.get(l.orderid);
        if (st.usedHours(o) - l.duration + hours > o.classhours + 1e-6) return new Reply(0, "剩余课时不足", null);
        try { checkFree(l, l.teacherid, l.parentid, s, e); } catch (BackendServer.ApiError x) { return new Reply(0, x.getMessage(), null); }
        l.starttime = TeacherApi.fmt(s); l.endtime = TeacherApi.fmt(e); l.duration = State.round(hours); l.updatedtime = st.now();
        st.touchRequest(l.lessonrequestid);
        return null;
    }
}
