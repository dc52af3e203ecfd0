// Part of the replacement of the app's server: the plain web pages under /hcxl/ (courses, enrolment, my courses).
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class Pages {

    private Pages() {
    }

    static String render(Store s, String path, Map<String, String> q) {
        switch (path) {
            case "/hcxl/course/course_list.html": return courseList(s, q, false);
            case "/hcxl/course/course_all.html": return courseList(s, q, true);
            case "/hcxl/course/course_detail.html": return courseDetail(s, q);
            case "/hcxl/enroll/enroll_list.html": return enrollList(s, q);
            case "/hcxl/myCourse/myCourse_list.html": return myCourses(s, q);
            default: return null;
        }
    }

    static String notFound() {
        return page("页面不存在", "<p>页面不存在</p>", "");
    }

    private static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String get(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null ? "" : v;
    }

    private static String userParams(Map<String, String> q) {
        return "&uid=" + enc(get(q, "uid")) + "&exam_id=" + enc(get(q, "exam_id"));
    }

    private static String page(String title, String body, String script) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head>\n<body>\n<h1>" + esc(title) + "</h1>\n"
                + body + "\n" + (script.isEmpty() ? "" : "<script>\n" + script + "\n</script>\n") + "</body></html>\n";
    }

    private static String courseLink(JsonObject c, Map<String, String> q, String extra, String note) {
        String href = "/hcxl/course/course_detail.html?" + extra + "id=" + enc(Store.str(c, "cid")) + "&is_player=1" + userParams(q);
        return "<li><a href=\"" + esc(href) + "\">" + esc(Store.str(c, "name")) + "</a> " + esc(note) + "</li>\n";
    }

    private static List<JsonObject> coursesFor(Store s, String examId) {
        List<JsonObject> out = new ArrayList<>();
        examId = s.examIdOf(examId);
        for (JsonObject c : s.courses) if (examId.isEmpty() || Store.str(c, "exam_id").equals(examId)) out.add(c);
        return out;
    }

    private static String courseList(Store s, Map<String, String> q, boolean all) {
        List<JsonObject> list = all ? s.courses : coursesFor(s, get(q, "exam_id"));
        StringBuilder b = new StringBuilder("<ul>\n");
        for (JsonObject c : list) b.append(courseLink(c, q, "", Store.str(c, "intro")));
        b.append("</ul>\n");
        if (list.isEmpty()) b.append("<p>暂无课程</p>\n");
        if (!all) b.append("<p><a href=\"").append(esc("/hcxl/course/course_all.html?" + userParams(q).substring(1))).append("\">全部课程</a></p>\n");
        return page(all ? "全部课程" : "课程", b.toString(), "function refreshView(){ location.reload(); }");
    }

    private static String courseDetail(Store s, Map<String, String> q) {
        JsonObject c = s.course(get(q, "id"));
        if (c == null) return page("课程不存在", "<p>课程不存在</p>", "");
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(esc(Store.str(c, "intro"))).append("</p>\n<ul>\n");
        StringBuilder videos = new StringBuilder("[");
        int i = 0;
        for (JsonElement e : c.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject play = new JsonObject();
            play.addProperty("videoId", Store.str(v, "videoId"));
            play.addProperty("coverUrl", s.fill(Store.str(v, "coverUrl")));
            play.addProperty("vid", Store.str(v, "vid"));
            play.addProperty("videoType", Store.str(v, "videoType"));
            play.addProperty("isVip", "0");
            play.addProperty("seconds", Store.str(v, "seconds"));
            JsonObject urls = new JsonObject();
            urls.addProperty("flv_sd", Base64.getEncoder().encodeToString(s.fill(Store.str(v, "url")).getBytes(StandardCharsets.UTF_8)));
            play.add("videoUrl", urls);
            if (i > 0) videos.append(',');
            videos.append(play.toString());
            b.append("<li id=\"v").append(esc(Store.str(v, "videoId"))).append("\">").append(esc(Store.str(v, "name")))
                    .append(" <button onclick=\"play(").append(i).append(")\">播放</button></li>\n");
            i++;
        }
        b.append("</ul>\n<p id=\"state\"></p>\n");
        String script = "var videos = " + videos.append(']').toString().replace("</", "<\\/") + ";\n"
                + "function state(t){ document.getElementById('state').textContent = t; }\n"
                + "function play(i){ if (window.javatojs) { javatojs.onPlayMay(JSON.stringify(videos[i])); } state('播放：' + videos[i].videoId); }\n"
                + "function playRecord(id){ for (var i = 0; i < videos.length; i++) { if (videos[i].videoId == id) { play(i); return; } } }\n"
                + "function stopplay(id, seconds){ state('已停止：' + id + ' ' + seconds); }\n"
                + "function completion(id){ state('已看完：' + id); }\n"
                + "function refreshView(){ location.reload(); }\n"
                + "function payOrder(uid, payId){ state('订单未支付'); }";
        return page(Store.str(c, "name"), b.toString(), script);
    }

    private static String enrollList(Store s, Map<String, String> q) {
        List<JsonObject> list = coursesFor(s, get(q, "exam_id"));
        if (list.isEmpty()) list = s.courses;
        StringBuilder b = new StringBuilder("<ul>\n");
        for (JsonObject c : list) b.append(courseLink(c, q, "", Store.str(c, "intro")));
        b.append("</ul>\n<p>报名咨询请在课程页查看。</p>\n");
        return page("报名", b.toString(), "");
    }

    private static String myCourses(Store s, Map<String, String> q) {
        Store.User u = s.user(get(q, "uid"));
        StringBuilder b = new StringBuilder("<ul>\n");
        int n = 0;
        if (u != null) {
            List<JsonObject> recs = new ArrayList<>(u.videoRecords.values());
            for (int i = recs.size() - 1; i >= 0; i--) {
                JsonObject c = s.course(Store.str(recs.get(i), "course_id"));
                if (c == null) continue;
                b.append(courseLink(c, q, "is_record&", Store.str(recs.get(i), "NAME")));
                n++;
            }
        }
        b.append("</ul>\n");
        if (n == 0) b.append("<p>还没有观看记录</p>\n");
        return page("我的课程", b.toString(), "");
    }
}
