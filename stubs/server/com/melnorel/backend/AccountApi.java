// Replacement for the 师力派 API server (not available): the shell, accounts, dictionaries and uploads (endpoints.md §3, §5, §6, §13).
package com.melnorel.backend;

import com.melnorel.backend.BackendServer.Reply;
import com.melnorel.backend.BackendServer.Req;
import com.melnorel.backend.State.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class AccountApi extends Api {
    static final int CODE_MINUTES = 10;

    AccountApi(BackendServer s) {
        super(s);
        // §6 shell
        open("mapi/app/checkVersion", this::checkVersion);
        open("mapi/ad/getList", this::ads);
        open("mapi/subject/getSubjects", this::subjects);
        open("mapi/system/now", r -> st.now());
        open("mapi/system/hotline", r -> st.hotline);
        open("mapi/feedback/add", this::feedback);
        // §3 account
        open("mapi/user/getAuthCode", this::getAuthCode);
        open("mapi/user/loginByAuthCode", this::loginByAuthCode);
        open("mapi/user/v2/add", this::register);
        open("mapi/user/autoLogin", this::autoLogin);
        open("mapi/user/login", this::login);
        open("mapi/user/forgotPassword", this::forgotPassword);
        open("mapi/user/logout", this::logout);
        auth("mapi/user/getUserInfo", r -> userInfo(r.user(), r.token));
        auth("mapi/user/updateUserInfo", this::updateUserInfo);
        auth("mapi/user/getRndName", this::rndName);
        auth("mapi/user/v2/getUserStatus", this::userStatus);
        // §5 dictionaries
        open("mapi/grade/getList", r -> map(st.grades, g -> m("id", g.id, "name", g.name, "parentId", Long.parseLong(g.code), "parentid", Long.parseLong(g.code))));
        open("mapi/enumitem/getList", this::enumItems);
        open("mapi/coursetree/getList", this::courseTree);
        open("mapi/keyword/get", r -> String.join("|", st.sensitiveWords));
        // §13 uploads
        auth("mapi/attachment/add", this::upload);
    }

    // ---------------------------------------------------------------- shell
    Object checkVersion(Req r) {
        String v = r.opt("appVersion", r.header("appversionCode"));
        AppVersion best = null;
        for (AppVersion x : st.versions) if (newer(x, v, r.header("appversionCode")) && (best == null || x.code > best.code)) best = x;
        if (best == null) return new Reply(0, "已是最新版本", null);
        Map<String, Object> info = m("url", st.apkUrl(best), "versionreadme", best.notes, "versioncode", best.code, "versionname", best.name,
                "size", best.apk.length, "createdtime", best.createdtime);
        return new Reply(1, "有新版本", info).put("date", info);
    }

    /** appVersion is a version name ("1.1.0") or a version code ("12"). */
    static boolean newer(AppVersion x, String client, String clientCode) {
        if (client != null && client.contains(".")) return compareNames(x.name, client) > 0;
        try { return x.code > Integer.parseInt(client != null ? client : clientCode); } catch (RuntimeException e) { return true; }
    }

    static int compareNames(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? intOf(x[i].replaceAll("\\D", "")) : 0, q = i < y.length ? intOf(y[i].replaceAll("\\D", "")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    Object ads(Req r) {
        int role = r.i("roletype", r.i("roleType", 2));
        List<Ad> l = where(st.ads.values(), a -> a.roletype == role);
        l.sort(Comparator.comparingInt(a -> a.serialnum));
        return map(l, a -> m("id", a.id, "picurl", a.picurl, "href", a.href, "title", a.title, "description", a.description, "roletype", a.roletype,
                "name", a.title, "picname", "ad-" + a.id + ".png", "serialnum", a.serialnum, "createdtime", a.createdtime));
    }

    Object subjects(Req r) {
        return map(st.subjects, s -> m("id", s.id, "name", s.name, "title", s.name, "serialnum", s.serialnum, "picname", s.picname,
                "picurl", st.baseUrl + "/img/subject-" + s.id + ".png", "href", "", "description", s.name + "老师"));
    }

    Object feedback(Req r) {
        Feedback f = new Feedback();
        f.id = st.nextId(); f.userid = r.caller == null ? null : r.caller.id; f.content = r.str("Content");
        check(f.content.length() <= 500, "反馈内容不能超过500字");
        f.type = r.opt("Type", "2"); f.osversion = r.opt("osversion"); f.phoneversion = r.opt("phoneversion"); f.appversion = r.opt("appversion");
        f.createdtime = st.now();
        st.feedbacks.add(f);
        return String.valueOf(f.id);
    }

    // ---------------------------------------------------------------- account
    static String mobile(Req r, String key) {
        String m = r.str(key);
        check(m.matches("1\\d{10}"), "请输入正确的手机号");
        return m;
    }

    Object getAuthCode(Req r) {
        String mobile = mobile(r, "mobile"), type = r.opt("type", "2");
        check(type.equals("1") || type.equals("2"), "验证码类型错误");
        boolean exists = st.usersByMobile.containsKey(mobile);
        if (type.equals("1")) check(!exists, "该手机号已注册，请直接登录");
        else check(exists, "该手机号尚未注册");
        Sms s = new Sms();
        s.mobile = mobile; s.type = type; s.at = st.clock(); s.time = st.now();
        s.code = st.randomDigits(4 + st.rnd.nextInt(3));
        st.sms.add(s);
        System.out.println("SMS to " + mobile + ": " + s.code);
        return m("holdtime", "60");
    }

    /** Uses up a code sent to this mobile for this purpose within the last minutes. */
    void useCode(String mobile, String code, String type) {
        check(code != null, "请输入验证码");
        LocalDateTime limit = st.clock().minusMinutes(CODE_MINUTES);
        for (int i = st.sms.size() - 1; i >= 0; i--) {
            Sms s = st.sms.get(i);
            if (s.mobile.equals(mobile) && s.type.equals(type) && !s.used && s.code.equals(code.trim()) && !s.at.isBefore(limit)) { s.used = true; return; }
        }
        throw fail("验证码错误或已过期");
    }

    Object session(Req r, User u) {
        r.newToken = st.issueToken(u);
        r.caller = u;
        u.updatedtime = st.now();
        if (r.opt("deviceId") != null) u.deviceId = r.opt("deviceId");
        if (r.opt("deviceType") != null) u.deviceType = r.opt("deviceType");
        if (r.opt("appVersion") != null) u.appVersion = r.opt("appVersion");
        return userInfo(u, r.newToken);
    }

    Object loginByAuthCode(Req r) {
        String mobile = mobile(r, "mobile");
        User u = st.usersByMobile.get(mobile);
        check(u != null, "该手机号尚未注册");
        useCode(mobile, r.opt("authCode"), "2");
        return session(r, u);
    }

    Object register(Req r) {
        String mobile = mobile(r, "mobile");
        check(!st.usersByMobile.containsKey(mobile), "该手机号已注册，请直接登录");
        int role = r.i("roleType", r.i("roletype", 0));
        check(role == 1 || role == 2, "请选择身份");
        String inviter = r.opt("inviterMobile");
        if (inviter != null) {
            check(inviter.matches("1\\d{10}"), "邀请人手机号格式不正确");
            check(!inviter.equals(mobile) && st.usersByMobile.containsKey(inviter), "邀请人不存在");
        }
        useCode(mobile, r.opt("authCode"), "1");
        return session(r, st.register(mobile, role, inviter));
    }

    Object autoLogin(Req r) {
        User u = st.usersByMobile.get(r.str("mobile"));
        String dtoken = r.opt("dtoken"), pw = r.opt("password");
        boolean ok = u != null && (dtoken != null ? dtoken.equals(u.dtoken) : pw != null && u.password != null && u.password.equals(hash(pw)));
        check(ok, "登录信息已失效，请重新登录");
        return session(r, u);
    }

    Object login(Req r) {
        User u = st.usersByMobile.get(r.str("loginName"));
        String pw = r.str("password");
        check(u != null && u.password != null && u.password.equals(hash(pw)), "用户名或密码错误");
        return session(r, u);
    }

    Object forgotPassword(Req r) {
        String mobile = mobile(r, "mobile");
        User u = st.usersByMobile.get(mobile);
        check(u != null, "该手机号尚未注册");
        String pw = r.str("password");
        check(pw.length() >= 6 && pw.length() <= 20, "密码长度为6-20位");
        useCode(mobile, r.opt("authCode"), "2");
        u.password = hash(pw);
        u.updatedtime = st.now();
        return userInfo(u, null);
    }

    Object logout(Req r) {
        if (r.token != null) { st.tokens.remove(r.token); st.tokenIssued.remove(r.token); }
        r.clearToken = true;
        return null;
    }

    static String hash(String pw) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("shilipai:" + pw).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Object updateUserInfo(Req r) {
        applyProfile(r, r.user());
        return null;
    }

    static final String[] ADJ = {"快乐的", "安静的", "勤奋的", "聪明的", "阳光的", "可爱的", "认真的", "温柔的"};
    static final String[] NOUN = {"小熊", "海豚", "松鼠", "考拉", "白鸽", "小鹿", "企鹅", "柠檬"};

    Object rndName(Req r) {
        for (int i = 0; ; i++) {
            String n = ADJ[st.rnd.nextInt(ADJ.length)] + NOUN[st.rnd.nextInt(NOUN.length)] + (i < 20 ? "" : String.valueOf(st.rnd.nextInt(1000)));
            // the client reads the name as data.name (CommonResult.getData().getName())
            if (where(st.users.values(), u -> n.equals(u.randomname)).isEmpty()) return m("name", n);
        }
    }

    Object userStatus(Req r) {
        User u = r.user();
        int orders = where(st.orders.values(), o -> (o.parentid == u.id || o.teacherid == u.id) && (o.status == 0 || o.status == 1)).size();
        Map<String, Object> m = m("balance", u.balance, "ordernum", orders, "statusmsg", "", "base", 1, "cert", 1, "course", 1, "time", 1, "teachinginfo", 1);
        if (u.isTeacher()) {
            int base = notEmpty(u.nickname) && u.identity != null ? 1 : 0, cert = certsOf(u.id).isEmpty() ? 0 : 1;
            int course = coursesOf(u.id).isEmpty() && classLessonsOf(u.id).isEmpty() ? 0 : 1, time = hasTimes(u) ? 1 : 0;
            int info = u.teachingregioncode != null && notEmpty(u.location) ? 1 : 0;
            List<String> missing = new ArrayList<>();
            if (base == 0) missing.add("基本资料");
            if (cert == 0) missing.add("身份认证");
            if (course == 0) missing.add("授课课程");
            if (time == 0) missing.add("授课时间");
            m.put("base", base); m.put("cert", cert); m.put("course", course); m.put("time", time); m.put("teachinginfo", info);
            m.put("statusmsg", missing.isEmpty() ? "" : "请完善" + String.join("、", missing) + "后再接单");
        }
        return m;
    }

    // ---------------------------------------------------------------- dictionaries
    Object enumItems(Req r) {
        List<Item> l = st.enums.get(r.str("enumcode"));
        check(l != null, "字典不存在");
        return map(l, i -> m("id", i.id, "code", i.code, "name", i.name, "enumcode", r.opt("enumcode")));
    }

    Object courseTree(Req r) {
        // the client replaces its whole table with the answer, so always send every node
        return map(st.courseTree, n -> {
            Map<String, Object> m = m("sectiononeid", String.valueOf(n.level == 1 ? n.id : n.parentId), "sectiontwoid", n.level == 2 ? String.valueOf(n.id) : "",
                    "sectionthreeid", "", "parentid", n.parentId);
            Object[] kv = {"id", n.id, "code", n.code, "text", n.text, "detailText", n.text, "level", n.level, "codePath", n.codepath,
                    "docType", "coursetree", "docId", n.id, "createdTime", st.dictTime, "updatedTime", st.dictTime, "isDeleted", "0"};
            for (int i = 0; i < kv.length; i += 2) {
                String k = (String) kv[i];
                m.put(k, kv[i + 1]);
                m.put(k.toLowerCase(), kv[i + 1]);
                m.put(Character.toUpperCase(k.charAt(0)) + k.substring(1), kv[i + 1]);
            }
            m.put("createTime", st.dictTime); m.put("updateTime", st.dictTime);
            return m;
        });
    }

    // ---------------------------------------------------------------- uploads
    Object upload(Req r) {
        check(r.body.length > 0, "文件为空");
        check(r.body.length <= 20 * 1024 * 1024, "文件不能超过20M");
        String name = r.header("File-Name");
        if (name != null) name = java.net.URLDecoder.decode(name, StandardCharsets.UTF_8);
        double voice = 0;
        try { if (r.header("Voice-Length") != null && !r.header("Voice-Length").equals("null")) voice = Double.parseDouble(r.header("Voice-Length")); } catch (NumberFormatException ignored) { }
        return attachment(st.storeFile(r.user().id, name, r.body, voice));
    }
}
