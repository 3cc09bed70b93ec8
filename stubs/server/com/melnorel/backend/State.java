// Replacement for the 师力派 API server (not available): the server's whole state, kept in memory.
package com.melnorel.backend;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImRelay;
import com.easemob.chat.TextMessageBody;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Everything the server knows. All access goes through the server's lock on this object
 * (request handlers run inside {@code synchronized (state)}); tests should do the same when
 * they read the maps directly, or use the synchronized helpers below.
 */
public class State {
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // ---------------------------------------------------------------- entities
    public static class User {
        public long id;
        public String mobile, password, dtoken, impd, inviterMobile, createdtime, updatedtime;
        public int roletype, status = 1;
        public String nickname, realname, randomname, avatar, location, province, city, county;
        public Integer gender;
        public Long gradeid, avatarId;
        public Double latitude, longitude;
        public boolean isupdateinfo;
        public String deviceId, deviceType, appVersion;
        // teacher profile
        public String identity, company, school, major, education, tag;
        public Integer educateage, teachingregioncode;
        public boolean ishidehomepage, ishiderealname;
        public int[] teachingTimes = new int[21];
        public int totalview;
        public List<Long> evalTagIds = new ArrayList<>();
        // wallet
        public double balance, tobecomfirmed, drawed, costed;
        public String drawPassword;
        public boolean isTeacher() { return roletype == 1; }
    }

    public static class Sms { public String mobile, code, type, time; public LocalDateTime at; public boolean used; }

    public static class Attachment {
        public long id, ownerId;
        public String name, createdtime;
        public byte[] bytes;
        public double voiceLength;
        public boolean image;
    }

    public static class AppVersion { public int code; public String name, notes, createdtime; public byte[] apk; }

    public static class Ad { public long id; public int roletype, serialnum; public String title, description, href, picurl, createdtime; }

    public static class Cert {
        public long id, userid, attachmentId;
        public String certtype, certnum, auditreason, createdtime, updatedtime;
        public int auditstatus;
    }

    public static class Achievement { public long id, userid; public String name, gaintime, description, createdtime, updatedtime; }

    public static class WorkExp { public long id, userid; public String description, starttime, endtime, attachmentids, createdtime, updatedtime; }

    public static class Course {
        public long id, teacherid, coursetreeid;
        public String coursename, createdtime, updatedtime;
        public int coursetype;
        public Double teachervisit, studentvisit, consultvisit;
        public boolean allowteachervisit, allowstudentvisit, allowconsultvisit, deleted;
    }

    /** status: 0 draft, 1 enrolling (published), 2 closed (the teacher's cancel, as the app shows it), 3 finished. */
    public static class ClassLesson {
        public long id, teacherid, coursetreeid;
        public String coursename, location, description, deadline, createdtime, updatedtime;
        public int studentnummin, studentnummax, status;
        public double price;
        public boolean deleted;
    }

    public static class Plan { public long id, classlessonid; public String description, starttime, endtime, createdtime, updatedtime; public double classhour; public boolean deleted; }

    /** status: 1 open, 2 done (solution chosen), 3 closed. */
    public static class Demand {
        public long id, parentuserid, coursetreeid;
        public String coursename, teachingtype, teachingplace, identitytype, description, attachids;
        public String createdtime, updatedtime, solutiontimestamp;
        public double pricemin, pricemax;
        public int gender, indate, status = 1;
    }

    /** status: 1 pending, 2 selected, 3 other solution chosen / demand closed. */
    public static class Solution {
        public long id, demandid, teacherid;
        public String content, attachids, createdtime, updatedtime;
        public double price, lessonhour;
        public int status = 1, isread, islike;
    }

    /** status: 0 unpaid, 1 in progress, 2 finished, 4 refunded/terminated, 5 cancelled. */
    public static class Order {
        public long id, parentid, teacherid, courseid, classlessonid, tutoringdemandid, teachingsolutionid;
        public String orderno, coursename, leavewords, abortreason, paidby, createdtime, updatedtime;
        public int coursetype, teachingtype, status;
        public double price, classhours, totalprice;
    }

    public static class LessonRequest {
        public long id, orderid, teacherid, parentid;
        public String number, leavewords, createdtime, updatedtime;
        public boolean cancelled;
    }

    /** status: 0 awaiting confirmation, 1 scheduled, 2 teacher evaluated (fee to confirm), 3 parent evaluated, 4 done, 5 terminated, 6 cancelled. */
    public static class Lesson {
        public long id, lessonrequestid, orderid, classlessonid, teacherid, parentid;
        public int sectionnum, status;
        public String starttime, endtime, lessonintro, createdtime, updatedtime;
        public double duration;
        public boolean feePending;
    }

    public static class Eval {
        public long id, lessonid, evaluserid, evaleduserid;
        public int evaltype, isanony;
        public String content, tag, attachments, createdtime;
        public Map<Long, Double> details = new LinkedHashMap<>();
        public Double score;
    }

    public static class Paycard { public long id, userid; public int paymode; public String cardno, holdername; }
    public static class Recharge { public long id, userid; public String number, createdtime; public double amount; public boolean paid; }
    public static class Trade { public long id, userid; public String paytypetext, description, createdtime; public double amount; }
    public static class Withdrawal { public long id, userid; public int paymode, status; public double amount; public String createdtime; }
    /** A payment prepared for Alipay/WeChat; only {@link #confirmPayment} (the provider's notice) completes it. */
    public static class PayIntent { public long id, userid, targetId; public int type; public String tradeNo, channel, createdtime; public double amount; public boolean paid; }
    public static class Invite { public long id, inviterId, inviteeId; public double amount; public String description, createdtime; }
    public static class Feedback { public long id; public Long userid; public String content, type, osversion, phoneversion, appversion, createdtime; }

    // dictionaries
    public static class TreeNode { public long id, parentId; public String code, text, codepath; public int level; }
    public static class Subject { public long id; public int serialnum; public String name, picname; }
    public static class Item { public long id; public String code, name; public double min, max; Item(long id, String code, String name, double min, double max) { this.id = id; this.code = code; this.name = name; this.min = min; this.max = max; } }

    // ---------------------------------------------------------------- stores
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, User> usersByMobile = new LinkedHashMap<>();
    public final Map<String, Long> tokens = new LinkedHashMap<>();
    /** When each token was issued: a session lasts SESSION_DAYS, then the client must log in again (code -13). */
    public final Map<String, LocalDateTime> tokenIssued = new LinkedHashMap<>();
    public static final int SESSION_DAYS = 7;
    public final List<Sms> sms = new ArrayList<>();
    public final Map<Long, Attachment> attachments = new LinkedHashMap<>();
    public final List<AppVersion> versions = new ArrayList<>();
    public final Map<Long, Ad> ads = new LinkedHashMap<>();
    public final Map<Long, Cert> certs = new LinkedHashMap<>();
    public final Map<Long, WorkExp> workExps = new LinkedHashMap<>();
    public final Map<Long, Achievement> achievements = new LinkedHashMap<>();
    public final Map<Long, Course> courses = new LinkedHashMap<>();
    public final Map<Long, ClassLesson> classLessons = new LinkedHashMap<>();
    public final Map<Long, Plan> plans = new LinkedHashMap<>();
    public final Map<Long, Demand> demands = new LinkedHashMap<>();
    public final Map<Long, Solution> solutions = new LinkedHashMap<>();
    /** teacher id → demand id → time favourited. */
    public final Map<Long, Map<Long, String>> favorites = new LinkedHashMap<>();
    public final Map<Long, Order> orders = new LinkedHashMap<>();
    public final Map<Long, LessonRequest> lessonRequests = new LinkedHashMap<>();
    public final Map<Long, Lesson> lessons = new LinkedHashMap<>();
    public final Map<Long, Eval> evals = new LinkedHashMap<>();
    public final Map<Long, Paycard> paycards = new LinkedHashMap<>();
    public final Map<Long, Recharge> recharges = new LinkedHashMap<>();
    public final List<Trade> trades = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final Map<String, PayIntent> payIntents = new LinkedHashMap<>();
    /** parent id → teacher id → time followed. */
    public final Map<Long, Map<Long, String>> follows = new LinkedHashMap<>();
    public final List<Invite> invites = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    public final List<String> sensitiveWords = new ArrayList<>();
    public String sensitiveWordsTime = "";

    // operator settings (not data of any user)
    public String hotline = "400-000-0000";
    public double inviteReward = 5.0, drawMin = 1.0, drawMax = 5000.0;
    public String inviteTitle = "邀请好友加入师力派", inviteText = "我在用师力派找老师，你也来试试吧";

    // fixed dictionaries a real server has seeded
    public final List<Item> grades = new ArrayList<>();          // code = parent id
    public final Map<String, List<Item>> enums = new LinkedHashMap<>();
    public final List<TreeNode> courseTree = new ArrayList<>();
    public final List<Subject> subjects = new ArrayList<>();
    public final List<Item> metrics = new ArrayList<>();
    public final List<Item> evalTags = new ArrayList<>();        // tagtype 3
    public final List<Item> labelGroups = new ArrayList<>();
    public final List<Item> labels = new ArrayList<>();          // code = group id
    public String dictTime;

    String baseUrl = "";
    final Random rnd = new SecureRandom();
    private long seq = 1000;
    private Duration clockShift = Duration.ZERO;

    public State() {
        dictTime = now();
        String[][] g = {{"小学", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级"}, {"初中", "初一", "初二", "初三"}, {"高中", "高一", "高二", "高三"}};
        for (int i = 0; i < g.length; i++) {
            grades.add(new Item(i + 1, "0", g[i][0], 0, 0));
            for (int j = 1; j < g[i].length; j++) grades.add(new Item((i + 1) * 10 + j, String.valueOf(i + 1), g[i][j], 0, 0));
        }
        enumOf("IdentityType", "0", "在校大学生", "1", "在职教师", "2", "专职家教", "3", "机构教师");
        enumOf("TeachingRange", "1", "1公里内", "3", "3公里内", "5", "5公里内", "10", "10公里内");
        enumOf("TeachingMethod", "0", "老师上门", "1", "学生上门", "2", "协商地点");
        enumOf("CourseType", "0", "试听课", "1", "一对一", "2", "班课");
        enumOf("PriceRange", "0", "100元以下", "1", "100-200元", "2", "200-300元", "3", "300元以上");
        double[][] pr = {{0, 100}, {100, 200}, {200, 300}, {300, Double.MAX_VALUE}};
        for (int i = 0; i < pr.length; i++) { enums.get("PriceRange").get(i).min = pr[i][0]; enums.get("PriceRange").get(i).max = pr[i][1]; }
        enumOf("FeedbackType", "0", "功能建议", "1", "程序错误", "2", "其他");
        String[] stages = {"小学", "初中", "高中"};
        String[][] subj = {{"语文", "数学", "英语"}, {"语文", "数学", "英语", "物理", "化学"}, {"语文", "数学", "英语", "物理", "化学"}};
        for (int i = 0; i < stages.length; i++) {
            TreeNode s = node(i + 1, 0, String.format("%02d", i + 1), stages[i], "", 1);
            for (int j = 0; j < subj[i].length; j++) node((i + 1) * 100 + j + 1, s.id, String.format("%02d", j + 1), subj[i][j], s.code, 2);
        }
        String[] sn = {"语文", "数学", "英语", "物理", "化学"}, pn = {"chinese", "math", "english", "physics", "chemistry"};
        for (int i = 0; i < sn.length; i++) { Subject s = new Subject(); s.id = i + 1; s.serialnum = i + 1; s.name = sn[i]; s.picname = pn[i]; subjects.add(s); }
        String[] mn = {"教学态度", "教学质量", "沟通能力"};
        for (int i = 0; i < mn.length; i++) metrics.add(new Item(i + 1, String.valueOf(i + 1), mn[i], 0, 5));
        String[] et = {"认真听讲", "积极主动", "进步明显", "作业完成好", "需加强练习"};
        for (int i = 0; i < et.length; i++) evalTags.add(new Item(301 + i, "3", et[i], 0, 0));
        String[][] lg = {{"教学风格", "幽默风趣", "耐心细致", "严格认真", "善于启发"}, {"教学特长", "提分快", "基础辅导", "竞赛辅导", "学习方法"}};
        for (int i = 0; i < lg.length; i++) {
            labelGroups.add(new Item(i + 1, "0", lg[i][0], 0, 0));
            for (int j = 1; j < lg[i].length; j++) labels.add(new Item((i + 1) * 10 + j, String.valueOf(i + 1), lg[i][j], 0, 0));
        }
    }

    private void enumOf(String code, String... kv) {
        List<Item> l = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) l.add(new Item(enums.size() * 100L + i / 2 + 1, kv[i], kv[i + 1], 0, 0));
        enums.put(code, l);
    }

    private TreeNode node(long id, long parent, String code, String text, String path, int level) {
        TreeNode n = new TreeNode();
        n.id = id; n.parentId = parent; n.code = code; n.text = text; n.codepath = path; n.level = level;
        courseTree.add(n);
        return n;
    }

    // ---------------------------------------------------------------- clock, ids
    public synchronized LocalDateTime clock() { return LocalDateTime.now().plus(clockShift).withNano(0); }
    public synchronized String now() { return TIME.format(clock()); }
    /** Moves the server clock (e.g. past a lesson's end time). */
    public synchronized void advanceClock(Duration d) { clockShift = clockShift.plus(d); }
    public synchronized long nextId() { return ++seq; }
    String randomDigits(int n) { StringBuilder b = new StringBuilder(); for (int i = 0; i < n; i++) b.append(rnd.nextInt(10)); return b.toString(); }
    String randomHex(int n) { StringBuilder b = new StringBuilder(); for (int i = 0; i < n; i++) b.append(Integer.toHexString(rnd.nextInt(16))); return b.toString(); }
    public String getBaseUrl() { return baseUrl; }

    // ---------------------------------------------------------------- lookups and test helpers
    public synchronized User user(String mobile) { return usersByMobile.get(mobile); }
    public synchronized User user(long id) { return users.get(id); }

    /** The latest SMS code sent to this mobile (what the phone would show), or null. */
    public synchronized String smsCode(String mobile) {
        for (int i = sms.size() - 1; i >= 0; i--) if (sms.get(i).mobile.equals(mobile)) return sms.get(i).code;
        return null;
    }

    /** Creates a user directly, as if registered (for seeding tests). */
    public synchronized User createUser(String mobile, int roletype) { return register(mobile, roletype, null); }

    /** Sets a user's password directly, as if reset earlier (for seeding tests). */
    public synchronized void setPassword(String mobile, String password) { usersByMobile.get(mobile).password = AccountApi.hash(password); }

    /** Publishes a new app version; {@code mapi/app/checkVersion} offers it to older clients. */
    public synchronized AppVersion publishVersion(int code, String name, String notes, byte[] apk) {
        AppVersion v = new AppVersion();
        v.code = code; v.name = name; v.notes = notes; v.apk = apk == null ? new byte[0] : apk; v.createdtime = now();
        versions.add(v);
        return v;
    }

    public String apkUrl(AppVersion v) { return baseUrl + "/apk/" + v.code + "/shilipai-" + v.name + ".apk"; }

    /** Adds a banner for role 1 (teachers) or 2 (parents); picture: image bytes, or null for a generated one. */
    public synchronized Ad addAd(int roletype, String title, String description, String href, byte[] picture) {
        Ad a = new Ad();
        a.id = nextId(); a.roletype = roletype; a.title = title; a.description = description; a.href = href;
        a.serialnum = ads.size() + 1; a.createdtime = now();
        a.picurl = picture == null ? baseUrl + "/img/ad-" + a.id + ".png" : fileUrl(storeFile(0, "ad-" + a.id + ".png", picture, 0));
        ads.put(a.id, a);
        return a;
    }

    /** The operator's decision on a teacher's certification (no auditor exists here). */
    public synchronized boolean auditCertification(long userId, String certtype, boolean passed, String reason) {
        for (Cert c : certs.values()) if (c.userid == userId && c.certtype.equals(certtype)) {
            c.auditstatus = passed ? 1 : 2; c.auditreason = reason; c.updatedtime = now();
            return true;
        }
        return false;
    }

    public synchronized PayIntent lastPayIntent(long userId) {
        PayIntent last = null;
        for (PayIntent p : payIntents.values()) if (p.userid == userId) last = p;
        return last;
    }

    /**
     * The payment provider's notice that a prepared Alipay/WeChat payment was paid. Only a test
     * (or the operator) calls this: the pay endpoints themselves never confirm a payment.
     */
    public synchronized boolean confirmPayment(String tradeNo) {
        PayIntent p = payIntents.get(tradeNo);
        if (p == null || p.paid) return false;
        String how = "alipay".equals(p.channel) ? "支付宝" : "微信";
        if (p.type == 0) {
            Recharge r = recharges.get(p.targetId);
            if (r == null || r.paid) return false;
            r.paid = true;
            trade(users.get(r.userid), r.amount, "充值", how + "充值");
        } else {
            Order o = orders.get(p.targetId);
            if (o == null || o.status != 0) return false;
            record(users.get(o.parentid), -o.totalprice, "支付", how + "支付订单 " + o.orderno);
            markPaid(o, p.channel);
        }
        p.paid = true;
        return true;
    }

    // ---------------------------------------------------------------- rules shared by the handlers
    User register(String mobile, int roletype, String inviterMobile) {
        User u = new User();
        u.id = nextId(); u.mobile = mobile; u.roletype = roletype; u.inviterMobile = inviterMobile;
        u.dtoken = randomHex(32); u.impd = randomHex(12);
        u.createdtime = u.updatedtime = now();
        users.put(u.id, u);
        usersByMobile.put(mobile, u);
        ImRelay.register(String.valueOf(u.id), u.impd);
        User inviter = inviterMobile == null ? null : usersByMobile.get(inviterMobile);
        if (inviter != null && inviter != u) {
            Invite i = new Invite();
            i.id = nextId(); i.inviterId = inviter.id; i.inviteeId = u.id; i.amount = inviteReward;
            i.description = "邀请" + (roletype == 1 ? "老师" : "家长") + "注册成功"; i.createdtime = now();
            invites.add(i);
            if (inviteReward > 0) trade(inviter, inviteReward, "奖励", "邀请好友奖励");
        }
        return u;
    }

    String issueToken(User u) {
        String t = randomHex(40);
        tokens.put(t, u.id);
        tokenIssued.put(t, clock());
        return t;
    }

    Attachment storeFile(long owner, String name, byte[] bytes, double voiceLength) {
        Attachment a = new Attachment();
        a.id = nextId(); a.ownerId = owner; a.name = name == null || name.isEmpty() ? "file" : name;
        a.bytes = bytes; a.voiceLength = voiceLength; a.createdtime = now();
        a.image = isImage(a.name, bytes);
        attachments.put(a.id, a);
        return a;
    }

    static boolean isImage(String name, byte[] b) {
        String n = name.toLowerCase();
        if (n.matches(".*\\.(jpe?g|png|gif|bmp|webp)$")) return true;
        return b.length > 3 && ((b[0] & 0xff) == 0x89 && b[1] == 'P' || (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 || b[0] == 'G' && b[1] == 'I');
    }

    String fileUrl(Attachment a) {
        return baseUrl + "/files/" + a.id + "/" + java.net.URLEncoder.encode(a.name, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** A wallet movement: amount is added to the balance and listed in the trade details. */
    void trade(User u, double amount, String type, String description) {
        if (u == null) return;
        u.balance = round(u.balance + amount);
        record(u, amount, type, description);
    }

    /** A row of the trade details only (money that moved outside the wallet). */
    void record(User u, double amount, String type, String description) {
        if (u == null) return;
        Trade t = new Trade();
        t.id = nextId(); t.userid = u.id; t.amount = amount; t.paytypetext = type; t.description = description; t.createdtime = now();
        trades.add(t);
    }

    /**
     * A system message to the user through the IM server, from "system_shilipai", in the attributes the app's
     * notification list reads: directtype (which screen it opens), params.id, typename and color.
     */
    void notice(long userId, int directtype, long id, String typename, int color, String text) {
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        m.setFrom("system_shilipai");
        m.setReceipt(String.valueOf(userId));
        m.addBody(new TextMessageBody(text));
        m.setAttribute("directtype", directtype);
        m.setAttribute("typename", typename);
        m.setAttribute("color", color);
        m.setAttribute("params", new JSONObject(Map.of("id", id)));
        ImRelay.deliver(m);
    }

    /** The order was paid: it starts; a class lesson's sessions become the student's lessons. */
    void markPaid(Order o, String how) {
        o.status = 1; o.paidby = how; o.updatedtime = now();
        if (o.classlessonid != 0) {
            LessonRequest r = new LessonRequest();
            r.id = nextId(); r.orderid = o.id; r.teacherid = o.teacherid; r.parentid = o.parentid;
            r.number = "LR" + r.id; r.leavewords = o.leavewords; r.createdtime = r.updatedtime = now();
            lessonRequests.put(r.id, r);
            int n = 0;
            for (Plan p : plansOf(o.classlessonid)) {
                Lesson l = new Lesson();
                l.id = nextId(); l.lessonrequestid = r.id; l.orderid = o.id; l.classlessonid = o.classlessonid; l.sectionnum = ++n;
                l.teacherid = o.teacherid; l.parentid = o.parentid; l.starttime = p.starttime; l.endtime = p.endtime;
                l.duration = p.classhour; l.lessonintro = p.description; l.status = 1; l.createdtime = l.updatedtime = now();
                lessons.put(l.id, l);
            }
        }
        if (o.totalprice <= 0 && o.classhours <= 0) o.status = 2;
        notice(o.teacherid, 3, o.id, "订单", 0xff8c00, "订单" + o.orderno + "（" + o.coursename + "）已支付");
    }

    List<Plan> plansOf(long classLessonId) {
        List<Plan> l = new ArrayList<>();
        for (Plan p : plans.values()) if (p.classlessonid == classLessonId && !p.deleted) l.add(p);
        l.sort((a, b) -> a.starttime.compareTo(b.starttime));
        return l;
    }

    List<Lesson> lessonsOfOrder(long orderId) {
        List<Lesson> l = new ArrayList<>();
        for (Lesson x : lessons.values()) if (x.orderid == orderId) l.add(x);
        return l;
    }

    /** Hours booked on an order (lessons not cancelled or terminated). */
    double usedHours(Order o) {
        double h = 0;
        for (Lesson l : lessonsOfOrder(o.id)) if (l.status < 5) h += l.duration;
        return round(h);
    }

    double lessonFee(Lesson l) {
        Order o = orders.get(l.orderid);
        return o == null ? 0 : round(o.price * l.duration);
    }

    /** A lesson got an evaluation: moves it on, the teacher's fee with it, and the order when all is done. */
    void lessonEvaluated(Lesson l, boolean byTeacher) {
        int before = l.status;
        if (byTeacher) l.status = before == 3 ? 4 : 2;
        else l.status = before == 2 ? 4 : 3;
        l.updatedtime = now();
        User t = users.get(l.teacherid);
        double fee = lessonFee(l);
        if (!l.feePending && l.status != 4) { t.tobecomfirmed = round(t.tobecomfirmed + fee); l.feePending = true; }
        if (l.status == 4) {
            if (l.feePending) t.tobecomfirmed = round(t.tobecomfirmed - fee);
            l.feePending = false;
            trade(t, fee, "课酬", "课时费：" + orderName(l));
        }
        touchRequest(l.lessonrequestid);
        checkOrderDone(orders.get(l.orderid));
    }

    String orderName(Lesson l) { Order o = orders.get(l.orderid); return o == null ? "" : o.coursename; }

    void touchRequest(long id) { LessonRequest r = lessonRequests.get(id); if (r != null) r.updatedtime = now(); }

    void checkOrderDone(Order o) {
        if (o == null || o.status != 1) return;
        List<Lesson> ls = lessonsOfOrder(o.id);
        if (ls.isEmpty()) return;
        for (Lesson l : ls) if (l.status < 4) return;
        if (usedHours(o) + 1e-6 >= o.classhours) { o.status = 2; o.updatedtime = now(); }
    }

    /** Status of a lesson request, derived from its lessons. */
    int requestStatus(LessonRequest r) {
        if (r.cancelled) return 6;
        int[] seen = new int[7];
        for (Lesson l : lessons.values()) if (l.lessonrequestid == r.id) seen[l.status]++;
        for (int s = 0; s <= 5; s++) if (seen[s] > 0) return s;
        return 6;
    }

    static double round(double v) { return Math.round(v * 100) / 100.0; }
    static String money(double v) { return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v); }

    static List<String> csv(String s) {
        List<String> l = new ArrayList<>();
        if (s == null) return l;
        for (String p : s.split("[,，、|;；]")) if (!p.trim().isEmpty()) l.add(p.trim());
        return l;
    }

    static String join(List<?> l) { StringBuilder b = new StringBuilder(); for (Object o : l) b.append(b.length() == 0 ? "" : ",").append(o); return b.toString(); }

    static String slots(int[] t) { return Arrays.toString(t); }
}
