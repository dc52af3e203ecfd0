// Part of the replacement of the app's server: in-memory state loaded from seed.json and the req_method handlers.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

final class Store {

    static final class User {
        String uid, uphone, password, uname, email, introduce, headPath, examId, grade, token, session;
        final Map<String, String[]> links = new HashMap<>();
        final Set<String> owned = new LinkedHashSet<>();
        final Map<String, String> wrong = new LinkedHashMap<>();
        final Map<String, String> errorAnswers = new HashMap<>();
        final Set<String> right = new LinkedHashSet<>();
        final Set<String> completeCards = new LinkedHashSet<>();
        final Map<String, Double> topicBest = new HashMap<>();
        final Set<String> signDays = new TreeSet<>();
        final Map<String, JsonObject> videoRecords = new LinkedHashMap<>();
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final List<JsonObject> exams, packages, cards, questions, levels, versions, messages, banners, courses;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> editCodes = new HashMap<>();
    final Map<String, String> latestCodes = new HashMap<>();
    final Map<String, JsonObject> pendingAuth = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    private int nextUid = 1, nextAuth = 1, nextOrder = 1, nextWrong = 1, nextUpload = 1;
    String host = "";

    Store(String seedText) {
        JsonObject seed = new JsonParser().parse(seedText).getAsJsonObject();
        exams = list(seed, "exams");
        packages = list(seed, "packages");
        cards = list(seed, "cards");
        questions = list(seed, "questions");
        levels = list(seed, "levels");
        versions = list(seed, "versions");
        messages = list(seed, "messages");
        banners = list(seed, "banners");
        courses = list(seed, "courses");
        for (JsonObject o : list(seed, "users")) {
            User u = new User();
            u.uid = str(o, "uid");
            u.uphone = str(o, "uphone");
            u.password = str(o, "password");
            u.uname = str(o, "uname");
            u.email = str(o, "email");
            u.introduce = str(o, "introduce");
            u.headPath = str(o, "head_path");
            u.grade = str(o, "grade");
            JsonObject exam = examOfGrade(u.grade);
            u.examId = exam == null ? "" : str(exam, "id");
            if (exam == null) u.grade = "";
            u.token = UUID.randomUUID().toString().replace("-", "");
            users.put(u.uid, u);
            nextUid = Math.max(nextUid, parseInt(u.uid, 0) + 1);
        }
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (seed.has(key) && seed.get(key).isJsonArray()) {
            for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int parseInt(String s, int def) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static double parseDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    String fill(String s) {
        return s.replace("{host}", host);
    }

    static JsonObject ok(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 0);
        r.addProperty("msg", msg);
        return r;
    }

    static JsonObject fail(int status, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject fail(String msg) {
        return fail(1, msg);
    }

    private static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    private static String randomToken(int n) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    // ---- lookups ----

    private static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject o : items) if (str(o, key).equals(value)) return o;
        return null;
    }

    JsonObject exam(String id) {
        return find(exams, "id", id);
    }

    JsonObject examOfGrade(String gradeId) {
        if (gradeId == null || gradeId.isEmpty()) return null;
        for (JsonObject e : exams) {
            for (JsonElement g : e.getAsJsonArray("grades")) {
                if (str(g.getAsJsonObject(), "id").equals(gradeId)) return e;
            }
        }
        return null;
    }

    /**
     * The app sends its stored subject as exam_id: the exam id after a login, the grade id after
     * the subject list (SubjectListActivity keeps the grade id); both name the same exam.
     */
    String examIdOf(String id) {
        if (id == null || id.isEmpty() || exam(id) != null) return id == null ? "" : id;
        JsonObject e = examOfGrade(id);
        return e == null ? id : str(e, "id");
    }

    private String gradeName(String gradeId) {
        JsonObject e = examOfGrade(gradeId);
        if (e == null) return "";
        for (JsonElement g : e.getAsJsonArray("grades")) {
            if (str(g.getAsJsonObject(), "id").equals(gradeId)) return str(g.getAsJsonObject(), "name");
        }
        return "";
    }

    JsonObject pkg(String id) {
        return find(packages, "cp_id", id);
    }

    JsonObject rootPkg(JsonObject p) {
        JsonObject parent = pkg(str(p, "parent"));
        return parent == null ? p : parent;
    }

    private List<JsonObject> subPackages(String cpId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : packages) if (str(p, "parent").equals(cpId)) out.add(p);
        return out;
    }

    JsonObject card(String id) {
        return find(cards, "card_id", id);
    }

    List<JsonObject> cardsOfPackage(String cpId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : cards) if (str(c, "cp_id").equals(cpId)) out.add(c);
        for (JsonObject sub : subPackages(cpId)) out.addAll(cardsOfPackage(str(sub, "cp_id")));
        return out;
    }

    JsonObject question(String id) {
        return find(questions, "q_id", id);
    }

    private List<JsonObject> questionsOfCard(String cardId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : questions) if (str(q, "card_id").equals(cardId)) out.add(q);
        return out;
    }

    private String examOfQuestion(JsonObject q) {
        if (q.has("exam_id")) return str(q, "exam_id");
        JsonObject c = card(str(q, "card_id"));
        JsonObject p = c == null ? null : pkg(str(c, "cp_id"));
        return p == null ? "" : str(rootPkg(p), "exam_id");
    }

    private List<JsonObject> levelsOf(String examId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : levels) if (str(l, "exam_id").equals(examId)) out.add(l);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(parseInt(str(a, "num"), 0), parseInt(str(b, "num"), 0));
            }
        });
        return out;
    }

    JsonObject course(String cid) {
        return find(courses, "cid", cid);
    }

    JsonObject[] videoAndCourse(String videoId) {
        for (JsonObject c : courses) {
            for (JsonElement v : c.getAsJsonArray("videos")) {
                if (str(v.getAsJsonObject(), "videoId").equals(videoId)) return new JsonObject[]{v.getAsJsonObject(), c};
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.uphone.equals(phone)) return u;
        return null;
    }

    User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    // ---- shapes ----

    JsonObject userinfo(User u) {
        JsonObject o = new JsonObject();
        JsonObject exam = exam(u.examId);
        o.addProperty("uid", u.uid);
        o.addProperty("uname", u.uname);
        o.addProperty("head_path", u.headPath);
        o.addProperty("uphone", u.uphone);
        o.addProperty("email", u.email);
        o.addProperty("introduce", u.introduce);
        o.addProperty("exam_id", u.examId);
        o.addProperty("exam_name", exam == null ? "" : str(exam, "name"));
        o.addProperty("grade", u.grade);
        o.addProperty("grade_name", gradeName(u.grade));
        o.addProperty("token", u.token);
        return o;
    }

    private JsonObject examBean(JsonObject e) {
        StringBuilder grade = new StringBuilder();
        for (JsonElement g : e.getAsJsonArray("grades")) {
            if (grade.length() > 0) grade.append(',');
            grade.append(str(g.getAsJsonObject(), "id")).append(':').append(str(g.getAsJsonObject(), "name"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", str(e, "id"));
        o.addProperty("name", str(e, "name"));
        o.addProperty("grade", grade.toString());
        return o;
    }

    boolean owns(User u, JsonObject p) {
        return u != null && u.owned.contains(str(rootPkg(p), "cp_id"));
    }

    JsonObject bagBean(JsonObject p, User u) {
        JsonObject root = rootPkg(p);
        JsonObject exam = exam(str(root, "exam_id"));
        JsonObject o = new JsonObject();
        o.addProperty("cp_id", str(p, "cp_id"));
        o.addProperty("cp_name", str(p, "cp_name"));
        o.addProperty("exam_name", exam == null ? "" : str(exam, "name"));
        for (String k : new String[]{"exam_grade", "title", "title_pic", "bg_pic", "subject_name", "exam_time", "examinee", "type", "amount", "cardPackageDetail"}) {
            o.addProperty(k, p.has(k) ? str(p, k) : str(root, k));
        }
        o.addProperty("cardPackageCount", String.valueOf(cardsOfPackage(str(p, "cp_id")).size()));
        o.addProperty("haveCardPackage", owns(u, p));
        return o;
    }

    private JsonObject cardBean(JsonObject c, User u) {
        List<JsonObject> qs = questionsOfCard(str(c, "card_id"));
        boolean complete = u != null && u.completeCards.contains(str(c, "card_id"));
        int progress;
        if (qs.isEmpty()) {
            progress = complete ? 100 : 0;
        } else {
            int right = 0;
            for (JsonObject q : qs) if (u != null && u.right.contains(str(q, "q_id"))) right++;
            progress = right * 100 / qs.size();
        }
        JsonObject o = new JsonObject();
        o.addProperty("card_id", str(c, "card_id"));
        o.addProperty("card_name", str(c, "card_name"));
        o.addProperty("pic_path", str(c, "pic_path"));
        o.addProperty("star", str(c, "star"));
        o.addProperty("analysis", str(c, "analysis"));
        o.addProperty("progress", String.valueOf(progress));
        o.addProperty("is_complete", complete ? "1" : "0");
        o.addProperty("is_question", qs.isEmpty() ? "0" : "1");
        o.addProperty("module_pic", str(c, "module_pic"));
        return o;
    }

    JsonObject questionBean(JsonObject q) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"q_id", "question_name", "analysis", "right_answer", "type", "is_pic", "pic_path", "year_question"}) {
            o.addProperty(k, str(q, k));
        }
        JsonArray answers = new JsonArray();
        JsonArray options = q.has("options") ? q.getAsJsonArray("options") : new JsonArray();
        for (int i = 0; i < options.size(); i++) {
            String letter = String.valueOf((char) ('A' + i));
            JsonObject a = new JsonObject();
            a.addProperty("sAnswer", options.get(i).getAsString());
            a.addProperty("sAnswerOpt", str(q, "right_answer"));
            a.addProperty("sOpt", letter);
            answers.add(a);
        }
        o.add("answers", answers);
        return o;
    }

    private static String fraction(double d) {
        return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static JsonObject withList(JsonObject reply, List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        reply.add("list", a);
        return reply;
    }

    // ---- codes ----

    private String makeCode(Map<String, String> target, String phone) {
        String code = randomDigits(6);
        target.put(phone, code);
        latestCodes.put(phone, code);
        System.out.println("[localserver] code for " + phone + ": " + code);
        return code;
    }

    private static boolean useCode(Map<String, String> source, String phone, String code) {
        String expected = source.get(phone);
        if (expected == null || code == null || !expected.equals(code.trim())) return false;
        source.remove(phone);
        return true;
    }

    private static boolean validPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private void login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.session = UUID.randomUUID().toString();
    }

    private User createUser(String phone, String password) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.uphone = phone;
        u.password = password;
        u.uname = "";
        u.email = "";
        u.introduce = "";
        u.headPath = "";
        u.examId = "";
        u.grade = "";
        u.token = UUID.randomUUID().toString().replace("-", "");
        users.put(u.uid, u);
        return u;
    }

    private void recordReplies(User u, JsonArray list) {
        Set<String> touchedCards = new LinkedHashSet<>();
        for (JsonElement e : list) {
            if (!e.isJsonObject()) continue;
            JsonObject r = e.getAsJsonObject();
            String qid = str(r, "question_id");
            if (qid.isEmpty()) continue;
            if ("1".equals(str(r, "status"))) {
                u.right.add(qid);
            } else {
                if (!u.wrong.containsKey(qid)) u.wrong.put(qid, String.valueOf(nextWrong++));
                u.errorAnswers.put(qid, str(r, "error_answer"));
            }
            JsonObject q = question(qid);
            if (q != null && q.has("card_id")) touchedCards.add(str(q, "card_id"));
        }
        for (String cardId : touchedCards) {
            List<JsonObject> qs = questionsOfCard(cardId);
            boolean all = !qs.isEmpty();
            for (JsonObject q : qs) all &= u.right.contains(str(q, "q_id"));
            if (all) u.completeCards.add(cardId);
        }
    }

    private static JsonArray myList(JsonObject body) {
        if (!body.has("myList")) return new JsonArray();
        JsonElement e = body.get("myList");
        if (e.isJsonArray()) return e.getAsJsonArray();
        if (e.isJsonPrimitive()) {
            try {
                JsonElement p = new JsonParser().parse(e.getAsString());
                if (p.isJsonArray()) return p.getAsJsonArray();
            } catch (Exception ignored) {
            }
        }
        return new JsonArray();
    }

    // ---- dispatch ----

    JsonObject handle(String method, JsonObject b) {
        User u = user(str(b, "uid"));
        if (b.has("exam_id")) b.addProperty("exam_id", examIdOf(str(b, "exam_id")));
        switch (method) {
            case "getLoginUrl": return loginUrl(b);
            case "getVerifyCodeUrl":
            case "getVerifyCodeForEditUrl": {
                String phone = str(b, "uphone").trim();
                if (!validPhone(phone)) return fail("手机号格式不正确");
                makeCode("getVerifyCodeUrl".equals(method) ? codes : editCodes, phone);
                return ok("验证码已发送");
            }
            case "getVerifyCodeIsAlreadyUrl": {
                JsonObject r = ok("查询成功");
                r.addProperty("flag", userByPhone(str(b, "uphone").trim()) != null ? "true" : "false");
                return r;
            }
            case "getRegistPrimaryUrl": {
                String phone = str(b, "uphone").trim();
                if (!validPhone(phone)) return fail("手机号格式不正确");
                if (userByPhone(phone) != null) return fail("该手机号已注册");
                if (str(b, "password").length() < 6) return fail("密码至少6位");
                if (!useCode(codes, phone, str(b, "code"))) return fail(16, "验证码错误");
                User n = createUser(phone, str(b, "password"));
                login(n);
                JsonObject r = ok("注册成功");
                r.addProperty("uid", n.uid);
                r.addProperty("head_path", n.headPath);
                return r;
            }
            case "getResetPasswordUrl": {
                String phone = str(b, "uphone").trim();
                User t = userByPhone(phone);
                if (t == null) return fail("该手机号未注册");
                if (str(b, "password").length() < 6) return fail("密码至少6位");
                if (!useCode(codes, phone, str(b, "code"))) return fail(16, "验证码错误");
                t.password = str(b, "password");
                return ok("密码已重置");
            }
            case "getVerifyPhoneUrl": {
                if (!useCode(codes, str(b, "uphone").trim(), str(b, "code"))) return fail(16, "验证码错误");
                return ok("验证成功");
            }
            case "getThreeLoginAuthUrl": return threeAuth(b);
            case "getThreeLoginBindUrl": return threeBind(b);
            case "getAllExamUrl": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject e : exams) out.add(examBean(e));
                return withList(ok("查询成功"), out);
            }
            case "getVersionUrl": {
                JsonObject newest = null;
                for (JsonObject v : versions) {
                    if (newest == null || parseInt(str(v, "version_no"), 0) > parseInt(str(newest, "version_no"), 0)) newest = v;
                }
                JsonObject r = ok("查询成功");
                boolean isNew = newest != null && parseInt(str(newest, "version_no"), 0) > parseInt(str(b, "version"), Integer.MAX_VALUE);
                r.addProperty("is_version_new", isNew ? 1 : 0);
                r.addProperty("version_no", newest == null ? "" : str(newest, "version_no"));
                r.addProperty("version_url", newest == null ? "" : fill(str(newest, "version_url")));
                return r;
            }
            case "getVersionUpdateList": {
                List<JsonObject> sorted = new ArrayList<>(versions);
                Collections.sort(sorted, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject c) {
                        return Integer.compare(parseInt(str(c, "version_no"), 0), parseInt(str(a, "version_no"), 0));
                    }
                });
                int size = Math.max(1, parseInt(str(b, "pageSize"), 1000));
                int page = Math.max(0, parseInt(str(b, "pageNo"), 0) - 1);
                List<JsonObject> out = new ArrayList<>();
                for (int i = page * size; i < sorted.size() && i < (page + 1) * size; i++) {
                    JsonObject v = new JsonObject();
                    v.addProperty("version_no", str(sorted.get(i), "version_no"));
                    v.addProperty("create_date", str(sorted.get(i), "create_date"));
                    v.addProperty("content", str(sorted.get(i), "content"));
                    out.add(v);
                }
                return withList(ok("查询成功"), out);
            }
            case "getSowingMap": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject bn : banners) {
                    JsonObject o = new JsonObject();
                    o.addProperty("pic_path", str(bn, "pic_path"));
                    o.addProperty("link", fill(str(bn, "link")));
                    out.add(o);
                }
                return withList(ok("查询成功"), out);
            }
            case "getChoiceCourse": {
                String examId = str(b, "exam_id");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : courses) {
                    if (!examId.isEmpty() && !str(c, "exam_id").equals(examId)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("cid", str(c, "cid"));
                    o.addProperty("name", str(c, "name"));
                    o.addProperty("pic", str(c, "pic"));
                    out.add(o);
                }
                return withList(ok("查询成功"), out);
            }
            case "getHomeCardPackage":
            case "getBagListUrl": {
                String examId = str(b, "exam_id");
                boolean onlyOwned = "getBagListUrl".equals(method) && "2".equals(str(b, "type"));
                if (onlyOwned && u == null) return fail("用户不存在");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject p : packages) {
                    if (p.has("parent")) continue;
                    if (!examId.isEmpty() && !str(p, "exam_id").equals(examId)) continue;
                    if (onlyOwned && !owns(u, p)) continue;
                    out.add(bagBean(p, u));
                }
                return withList(ok("查询成功"), out);
            }
            case "getBagListSubUrl": {
                JsonObject p = pkg(str(b, "cp_id"));
                if (p == null) return fail("卡包不存在");
                List<JsonObject> out = new ArrayList<>();
                List<JsonObject> subs = subPackages(str(p, "cp_id"));
                if (subs.isEmpty()) subs = Collections.singletonList(p);
                for (JsonObject s : subs) out.add(bagBean(s, u));
                return withList(ok("查询成功"), out);
            }
            case "getBagDetailUrl": {
                JsonObject p = pkg(str(b, "cp_id"));
                if (p == null) return fail("卡包不存在");
                JsonObject r = ok("查询成功");
                r.add("cardPackage", bagBean(p, u));
                return r;
            }
            case "getCardPackageCardsByCPIdUrl": {
                JsonObject p = pkg(str(b, "cp_id"));
                if (p == null) return fail("卡包不存在");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : cardsOfPackage(str(p, "cp_id"))) out.add(cardBean(c, u));
                return withList(ok("查询成功"), out);
            }
            case "getCardPackageQuestionByCardIdUrl": {
                if (card(str(b, "card_id")) == null) return fail("卡片不存在");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject q : questionsOfCard(str(b, "card_id"))) out.add(questionBean(q));
                return withList(ok("查询成功"), out);
            }
            case "getTopicQuestionUrl": {
                String examId = str(b, "exam_id");
                if (examId.isEmpty() && u != null) examId = u.examId;
                int num = parseInt(str(b, "num"), -1);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject q : questions) {
                    if (q.has("num") && str(q, "exam_id").equals(examId) && parseInt(str(q, "num"), -2) == num) out.add(questionBean(q));
                }
                return withList(ok("查询成功"), out);
            }
            case "getChapterUrl": return chapters(u, b);
            case "getAddChapterUrl": {
                if (u == null) return fail("用户不存在");
                String examId = str(b, "exam_id").isEmpty() ? u.examId : str(b, "exam_id");
                int num = parseInt(str(b, "num"), -1);
                JsonObject level = null;
                for (JsonObject l : levelsOf(examId)) if (parseInt(str(l, "num"), 0) == num) level = l;
                if (level == null) return fail("关卡不存在");
                double acc = parseDouble(str(b, "accuracy"), -1);
                if (acc > 1) acc = acc / 100;
                if (acc < 0 || acc > 1) return fail("成绩不正确");
                String key = examId + "#" + num;
                Double best = u.topicBest.get(key);
                if (best == null || acc > best) u.topicBest.put(key, acc);
                return ok(acc >= parseDouble(str(level, "rate"), 0) ? "闯关成功" : "成绩已保存");
            }
            case "getSaveTopicQuestionUrl":
            case "getSaveMyCardPackageQuestionUrl": {
                if (u == null) return fail("用户不存在");
                recordReplies(u, myList(b));
                String cardId = str(b, "card_id");
                if (!cardId.isEmpty()) {
                    if (card(cardId) == null) return fail("卡片不存在");
                    List<JsonObject> qs = questionsOfCard(cardId);
                    boolean all = true;
                    for (JsonObject q : qs) all &= u.right.contains(str(q, "q_id"));
                    if ("getSaveTopicQuestionUrl".equals(method) || all) u.completeCards.add(cardId);
                }
                return ok("提交成功");
            }
            case "getErrorQuestionUrl": {
                if (u == null) return fail("用户不存在");
                String examId = str(b, "exam_id");
                List<JsonObject> out = new ArrayList<>();
                for (Map.Entry<String, String> w : u.wrong.entrySet()) {
                    JsonObject q = question(w.getKey());
                    if (q == null || (!examId.isEmpty() && !examOfQuestion(q).equals(examId))) continue;
                    JsonObject o = questionBean(q);
                    o.addProperty("myquestion_id", w.getValue());
                    o.addProperty("error_answer", u.errorAnswers.containsKey(w.getKey()) ? u.errorAnswers.get(w.getKey()) : "");
                    out.add(o);
                }
                return withList(ok("查询成功"), out);
            }
            case "getDelErrorQuestionUrl": {
                Set<String> ids = new LinkedHashSet<>();
                for (String s : str(b, "myquestion_id").split("[,，、;\\s]+")) if (!s.isEmpty()) ids.add(s);
                if (ids.isEmpty()) return fail("请选择要删除的错题");
                int removed = 0;
                for (User x : users.values()) {
                    if (u != null && x != u) continue;
                    for (java.util.Iterator<Map.Entry<String, String>> it = x.wrong.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<String, String> w = it.next();
                        if (ids.contains(w.getValue()) || ids.contains(w.getKey())) {
                            it.remove();
                            removed++;
                        }
                    }
                }
                return removed == 0 ? fail("错题不存在") : ok("删除成功");
            }
            case "getSignUrl": {
                if (u == null) return fail("用户不存在");
                boolean today = u.signDays.contains(LocalDate.now().toString());
                JsonObject s = new JsonObject();
                s.addProperty("signFlag", today);
                s.addProperty("mySignFlag", !u.signDays.isEmpty());
                s.addProperty("signs", String.join(",", u.signDays));
                JsonObject r = ok("查询成功");
                r.add("userSign", s);
                return r;
            }
            case "getSaveSignUrl": {
                if (u == null) return fail("用户不存在");
                if (!u.signDays.add(LocalDate.now().toString())) return fail("今天已签到");
                return ok("签到成功");
            }
            case "SaveVideoRecord": {
                if (u == null) return fail("用户不存在");
                String videoId = str(b, "video_id");
                if (videoId.isEmpty()) return fail("视频不存在");
                JsonObject[] vc = videoAndCourse(videoId);
                JsonObject rec = u.videoRecords.remove(videoId);
                if (rec == null) rec = new JsonObject();
                rec.addProperty("id", videoId);
                rec.addProperty("video_id", videoId);
                rec.addProperty("course_id", vc == null ? "" : str(vc[1], "cid"));
                rec.addProperty("complete_time", Math.max(0, parseInt(str(b, "complete_time"), 0)));
                rec.addProperty("p_name", vc == null ? "" : str(vc[1], "name"));
                rec.addProperty("NAME", vc == null ? "" : str(vc[0], "name"));
                rec.addProperty("play_background_pic_url", vc == null ? "" : fill(str(vc[0], "coverUrl")));
                u.videoRecords.put(videoId, rec);
                JsonObject r = ok("保存成功");
                r.addProperty("record_id", videoId);
                return r;
            }
            case "getVideoRecord": {
                if (u == null) return fail("用户不存在");
                List<JsonObject> recs = new ArrayList<>(u.videoRecords.values());
                Collections.reverse(recs);
                JsonArray a = new JsonArray();
                for (JsonObject o : recs) a.add(o);
                JsonObject r = ok("查询成功");
                r.add("user_history", a);
                return r;
            }
            case "getMessageListUrl": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : messages) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"id", "head", "content", "create_date"}) o.addProperty(k, str(m, k));
                    out.add(o);
                }
                return withList(ok("查询成功"), out);
            }
            default:
                break;
        }
        return userMethods(method, b, u);
    }

    private JsonObject userMethods(String method, JsonObject b, User u) {
        switch (method) {
            case "getEditEmailUrl":
            case "getEditIntroduceUrl":
            case "getEditUserNameUrl":
            case "getEditPasswordUrl":
            case "getEditPhoneUrl":
            case "getSaveChannelUrl":
            case "getThreeSaveAuthUrl":
            case "getThreeAuthInfoUrl":
            case "getPersonalInformationUrl":
            case "getSaveSubjectUrl":
            case "getUUIDUrl":
            case "getStsUrl":
            case "getPreOrderUrl":
            case "getPayOrderUrl":
            case "getaliPreOrderUrl":
            case "getWxOrderUrl":
            case "getFeedbackUrl":
                if (u == null) return fail("用户不存在");
                break;
            default:
                return fail("未知的请求：" + method);
        }
        switch (method) {
            case "getEditEmailUrl": {
                String email = str(b, "email").trim();
                if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("邮箱格式不正确");
                u.email = email;
                return ok("修改成功");
            }
            case "getEditIntroduceUrl":
                u.introduce = str(b, "introduce");
                return ok("修改成功");
            case "getEditUserNameUrl": {
                String name = str(b, "uname").trim();
                if (name.isEmpty()) return fail("昵称不能为空");
                u.uname = name;
                return ok("修改成功");
            }
            case "getEditPasswordUrl":
                if (!u.password.equals(str(b, "oldPass"))) return fail("原密码错误");
                if (str(b, "newPass").length() < 6) return fail("密码至少6位");
                u.password = str(b, "newPass");
                return ok("修改成功");
            case "getEditPhoneUrl": {
                String phone = str(b, "uphone").trim();
                if (!validPhone(phone)) return fail("手机号格式不正确");
                User other = userByPhone(phone);
                if (other != null && other != u) return fail("该手机号已被其他账号使用");
                if (!useCode(editCodes, phone, str(b, "code"))) return fail(16, "验证码错误");
                u.uphone = phone;
                return ok("修改成功");
            }
            case "getSaveChannelUrl":
                return ok("保存成功");
            case "getThreeSaveAuthUrl": {
                String type = str(b, "type");
                String openid = str(b, "openid");
                if (openid.isEmpty() || !("0".equals(type) || "1".equals(type))) return fail("授权信息不完整");
                User linked = linkedUser(openid, type);
                if (linked != null && linked != u) return fail("该账号已绑定其他用户");
                u.links.put(type, new String[]{openid, str(b, "nickname"), str(b, "photo")});
                return ok("绑定成功");
            }
            case "getThreeAuthInfoUrl": {
                String[] link = u.links.get(str(b, "type"));
                JsonObject info = new JsonObject();
                info.addProperty("uname", link == null ? "" : link[1]);
                JsonObject r = ok("查询成功");
                r.add("userinfo", info);
                return r;
            }
            case "getPersonalInformationUrl": {
                JsonObject r = ok("查询成功");
                r.add("userinfo", userinfo(u));
                return r;
            }
            case "getSaveSubjectUrl": {
                JsonObject exam = examOfGrade(str(b, "grade_id"));
                if (exam == null) return fail("科目不存在");
                u.grade = str(b, "grade_id");
                u.examId = str(exam, "id");
                return ok("保存成功");
            }
            case "getUUIDUrl": {
                if (u.session == null) u.session = UUID.randomUUID().toString();
                JsonObject r = ok("查询成功");
                r.addProperty("identification", u.session);
                return r;
            }
            case "getStsUrl": {
                JsonObject r = ok("查询成功");
                r.addProperty("AccessKeyId", "STS." + randomToken(16));
                r.addProperty("AccessKeySecret", randomToken(32));
                r.addProperty("SecurityToken", randomToken(64));
                return r;
            }
            case "getPreOrderUrl": {
                JsonObject p = pkg(str(b, "cp_id"));
                if (p == null) return fail("卡包不存在");
                JsonObject root = rootPkg(p);
                if (owns(u, root)) return ok("已拥有该卡包");
                String type = str(root, "type");
                if (!"1".equals(type) && !"3".equals(type)) return fail("请先支付");
                u.owned.add(str(root, "cp_id"));
                return ok("领取成功");
            }
            case "getPayOrderUrl": {
                JsonObject p = pkg(str(b, "cp_id"));
                if (p == null) return fail("卡包不存在");
                return fail("支付未完成");
            }
            case "getaliPreOrderUrl":
            case "getWxOrderUrl": {
                JsonObject p = pkg(str(b, "package_id"));
                if (p == null) return fail("卡包不存在");
                JsonObject root = rootPkg(p);
                if (owns(u, root)) return fail("已拥有该卡包");
                boolean ali = "getaliPreOrderUrl".equals(method);
                JsonObject order = newOrder(root);
                JsonObject r = ok("下单成功");
                if (ali) {
                    r.addProperty("orderInfo", "out_trade_no=" + str(order, "order_id") + "&subject=" + str(root, "cp_name")
                            + "&total_amount=" + str(order, "amount") + "&sign=" + randomToken(24));
                } else {
                    r.addProperty("appid", "wxlocal");
                    r.addProperty("partnerid", "local");
                    r.addProperty("prepayid", "wx" + str(order, "order_id"));
                    r.addProperty("noncestr", randomToken(16));
                    r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    r.addProperty("package", "Sign=WXPay");
                    r.addProperty("sign", randomToken(32));
                }
                return r;
            }
            case "getFeedbackUrl": {
                String content = str(b, "content").trim();
                if (content.isEmpty()) return fail("反馈内容不能为空");
                JsonObject f = new JsonObject();
                f.addProperty("uid", u.uid);
                f.addProperty("content", content);
                feedback.add(f);
                return ok("感谢您的反馈");
            }
            default:
                return fail("未知的请求：" + method);
        }
    }

    private JsonObject newOrder(JsonObject root) {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.format("%d%04d", System.currentTimeMillis(), nextOrder++));
        order.addProperty("amount", str(root, "amount"));
        return order;
    }

    private JsonObject loginUrl(JsonObject b) {
        String phone = str(b, "uphone").trim();
        User u = userByPhone(phone);
        if ("1".equals(str(b, "type"))) {
            if (u == null) return fail("该手机号未注册");
            if (!useCode(codes, phone, str(b, "password"))) return fail(16, "验证码错误");
        } else {
            if (u == null || !u.password.equals(str(b, "password"))) return fail("手机号或密码错误");
        }
        login(u);
        JsonObject r = ok("登录成功");
        r.add("userinfo", userinfo(u));
        return r;
    }

    private User linkedUser(String openid, String type) {
        for (User x : users.values()) {
            String[] link = x.links.get(type);
            if (link != null && link[0].equals(openid)) return x;
        }
        return null;
    }

    private JsonObject threeAuth(JsonObject b) {
        String openid = str(b, "openid");
        String type = str(b, "type");
        if (openid.isEmpty() || !("0".equals(type) || "1".equals(type))) return fail("授权信息不完整");
        User u = linkedUser(openid, type);
        JsonObject r = ok("授权成功");
        if (u != null) {
            login(u);
            r.add("userinfo", userinfo(u));
            return r;
        }
        String authId = String.valueOf(nextAuth++);
        JsonObject pending = new JsonObject();
        pending.addProperty("openid", openid);
        pending.addProperty("nickname", str(b, "nickname"));
        pending.addProperty("photo", str(b, "photo"));
        pending.addProperty("type", type);
        pendingAuth.put(authId, pending);
        r.addProperty("auth_id", authId);
        return r;
    }

    private JsonObject threeBind(JsonObject b) {
        JsonObject pending = pendingAuth.get(str(b, "auth_id"));
        if (pending == null) return fail("授权已失效，请重新登录");
        String phone = str(b, "uphone").trim();
        if (!validPhone(phone)) return fail("手机号格式不正确");
        User u = userByPhone(phone);
        if (u == null && str(b, "password").length() < 6) return fail("密码至少6位");
        if (!useCode(codes, phone, str(b, "code"))) return fail(16, "验证码错误");
        if (u == null) {
            u = createUser(phone, str(b, "password"));
            u.headPath = str(pending, "photo");
        }
        String type = str(pending, "type");
        User other = linkedUser(str(pending, "openid"), type);
        if (other != null) other.links.remove(type);
        u.links.put(type, new String[]{str(pending, "openid"), str(pending, "nickname"), str(pending, "photo")});
        pendingAuth.remove(str(b, "auth_id"));
        login(u);
        JsonObject r = ok("绑定成功");
        r.add("userinfo", userinfo(u));
        return r;
    }

    private JsonObject chapters(User u, JsonObject b) {
        String examId = str(b, "exam_id");
        if (examId.isEmpty() && u != null) examId = u.examId;
        List<JsonObject> ls = levelsOf(examId);
        JsonArray list = new JsonArray();
        for (JsonObject l : ls) {
            int num = parseInt(str(l, "num"), 0);
            Double best = u == null ? null : u.topicBest.get(examId + "#" + num);
            JsonObject t = new JsonObject();
            t.addProperty("num", num);
            t.addProperty("accuracy", best == null ? "" : fraction(best));
            t.addProperty("rate", str(l, "rate"));
            t.addProperty("star", str(l, "star"));
            t.addProperty("boss", l.has("boss") && l.get("boss").getAsBoolean());
            list.add(t);
        }
        int total = ls.isEmpty() ? 0 : parseInt(str(ls.get(ls.size() - 1), "num"), 0);
        JsonObject r = ok("查询成功");
        // the number of levels: the app shows "level / max_chapter_num" and ends the challenge there
        r.addProperty("max_chapter_num", total);
        r.add("list", list);
        return r;
    }

    // ---- head picture ----

    JsonObject headUpload(String uid, byte[] data, String fileName) {
        User u = user(uid);
        if (u == null) return fail("用户不存在");
        if (data == null || data.length == 0) return fail("请选择图片");
        String ext = fileName != null && fileName.toLowerCase().endsWith(".jpg") || fileName != null && fileName.toLowerCase().endsWith(".jpeg") ? ".jpg" : ".png";
        String name = "head/" + u.uid + "_" + (nextUpload++) + ext;
        uploads.put(name, data);
        u.headPath = "C:\\" + name.replace('/', '\\');
        return ok("上传成功");
    }
}
