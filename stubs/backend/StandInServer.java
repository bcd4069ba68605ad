package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that keeps its data in memory, seeded from backend/data.json (class path, else
 * stubs/backend/data.json), and answers the app's routes from that data and the request.
 * Point the app at it with the system property feedback.backend=http://127.0.0.1:PORT.
 *
 * Envelope: {code, message, requestUri, data: [...], expireTime, extra}; code 200 on success,
 * 404 for an unknown id, 401 (the token error the app's BaseData handles) when a request that
 * needs a sign-in carries no valid token.
 *
 * Tokens: a valid token is "token-" followed by a non-empty account name (for example
 * "token-alice"); the sign-in stand-in hands out tokens of that form.
 *
 * The help API's paths (HelpApi, under co-qa/) are this app's own, chosen plainly; they are served
 * here as the screens that call them come in.
 *
 * Paths (after the /v4 prefix that most base addresses carry; the chat's have none):
 *   GET  f7/category/faq/{machine}/{firmware}              FAQ categories
 *   GET  category/qa/{machine}/{firmware}, module/category/qa   feedback categories
 *   GET  faq/list/{categoryId}/{machine}/{firmware}/{page} FAQs of a category, 10 a page
 *   GET  faq/read/{machine}/{firmware}/{page}              most read FAQs
 *   GET  faq/topList/{machine}/{firmware}/{type}/{page}    most helpful FAQs of a type
 *   GET  home/contentlist/{type}/{machine}/{firmware}/{page}  FAQs of a type
 *   POST faq/detail/{faqId}/{machine}/{firmware}           one FAQ (counts a read)
 *   POST faq/newClick/{faqId}/{clickType}                  1 helpful, 2 not helpful; needs a sign-in
 *   POST search                                            FAQ titles holding the keywords
 *   POST f7/my/record                                      the signed-in user's feedback of a type; needs a sign-in
 *   GET  module/banner                                     banners
 *   GET  module/tutorial/list                              tutorials
 *   GET  module/tutorial/section/list?tutorialId=          the sections of a tutorial
 *   GET  module/tutorial/section/detail?sectionId= (or tutorialId=, its first section)
 *                                                          one section with its tutorial's list
 *   POST f6/search/hotword                                 the most read FAQs' titles as hot words
 *   GET  module/search?keywords=&searchType=               FAQs whose titles hold the keywords
 *   GET  module/search/knowledge?keyword=                  sections, tutorials and FAQs whose
 *                                                          titles hold the keyword (one object)
 *   POST chat/message                                      a chat message's answer: the FAQs sharing a
 *                                                          word with it, best first; needs a sign-in
 * Start it alone: see the README.
 */
public class StandInServer {
    public static final String TOKEN_PREFIX = "token-";
    private static final int PAGE_SIZE = 10;
    private static final int EXPIRE_SECONDS = 3600;

    private final JsonObject store;
    private final Map<String, Integer> clicks = new HashMap<>();
    private HttpServer server;

    public StandInServer(JsonObject data) {
        store = data;
    }

    /** Starts a server with the shipped data on the given port (0: a free one) and returns the port. */
    public static int start(int port) throws IOException {
        return new StandInServer(loadData()).listen(port);
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on http://127.0.0.1:" + port);
    }

    public static JsonObject loadData() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/backend/data.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/backend/data.json"));
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public synchronized int listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            Map<String, String> params = params(exchange);
            String path = exchange.getRequestURI().getPath().replaceFirst("^/(v4/+)?", "");
            synchronized (this) {
                answer = route(path.split("/"), params);
            }
            answer.addProperty("requestUri", exchange.getRequestURI().toString());
        } catch (RuntimeException e) {
            answer = envelope(400, "bad request: " + e.getMessage(), new JsonArray());
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject route(String[] p, Map<String, String> q) {
        String route = p[0] + (p.length > 1 ? "/" + p[1] : "");
        switch (route) {
            case "f7/category":
                return ok(all("faqCategories"));
            case "category/qa":
            case "module/category":
                return ok(all("qaCategories"));
            case "faq/list":
                return ok(page(filter("faqs", f -> f.get("categoryId").getAsString().equals(p[2])), p[5], FAQ_LIST));
            case "faq/read":
                return ok(page(sorted(filter("faqs", f -> true), "reads"), p[4], FAQ_LIST));
            case "faq/topList":
                return ok(page(sorted(filter("faqs", f -> f.get("type").getAsString().equals(p[4])), "helpful"), p[5], FAQ_LIST));
            case "home/contentlist":
                return ok(page(filter("faqs", f -> f.get("type").getAsString().equals(p[2])), p[5], FAQ_LIST));
            case "faq/detail":
                return detail(p[2], q.get("access_token"));
            case "faq/newClick":
                return click(p[2], p[3], q.get("access_token"));
            case "search":
                return ok(page(keyword(q.get("keywords")), "1", new String[]{"faqId", "title", "categoryName"}));
            case "f7/my":
                return records(q.get("access_token"), q.get("type"));
            case "module/banner":
                return ok(all("banners"));
            case "module/tutorial":
                return p.length > 3 && p[2].equals("section") ? section(p[3], q) : ok(all("tutorials"));
            case "module/search":
                return p.length > 2 ? knowledge(q.get("keyword")) : ok(hits(keyword(q.get("keywords"))));
            case "f6/search":
                return ok(hotWords(page(sorted(filter("faqs", f -> true), "reads"), "1", new String[]{"faqId", "title"})));
            case "chat/message":
                return chatMessage(q.get("access_token"), q.get("content"));
            default:
                return envelope(404, "no route " + String.join("/", p), new JsonArray());
        }
    }

    private static final String[] FAQ_LIST = {"faqId", "categoryId", "categoryName", "title", "type"};

    private JsonObject detail(String id, String token) {
        if (token != null && !token.isEmpty() && !validToken(token)) {
            return tokenError();
        }
        JsonObject faq = find(id);
        if (faq == null) {
            return envelope(404, "faq " + id + " not found", new JsonArray());
        }
        faq.addProperty("reads", faq.get("reads").getAsInt() + 1);
        JsonObject item = project(faq, new String[]{"faqId", "categoryId", "categoryName", "type", "answer", "helpful", "helpless", "createTime"});
        item.add("question", faq.get("title"));
        item.addProperty("status", 1);
        item.addProperty("showClick", 1);
        Integer clicked = token == null ? null : clicks.get(token + "/" + id);
        item.addProperty("isClicked", clicked == null ? 0 : clicked);
        JsonArray data = new JsonArray();
        data.add(item);
        return ok(data);
    }

    private JsonObject click(String id, String clickType, String token) {
        if (!validToken(token)) {
            return tokenError();
        }
        JsonObject faq = find(id);
        if (faq == null) {
            return envelope(404, "faq " + id + " not found", new JsonArray());
        }
        if (clicks.containsKey(token + "/" + id)) {
            return envelope(409, "already rated", new JsonArray());
        }
        String field = "1".equals(clickType) ? "helpful" : "helpless";
        faq.addProperty(field, faq.get(field).getAsInt() + 1);
        clicks.put(token + "/" + id, Integer.parseInt(clickType));
        return ok(new JsonArray());
    }

    private static final String[] RELATION = {"sectionId", "tutorialId", "title"};

    private JsonObject section(String kind, Map<String, String> q) {
        String tutorialId = q.get("tutorialId");
        if (kind.equals("list")) {
            return ok(page(filter("sections", s -> s.get("tutorialId").getAsString().equals(tutorialId)), "1", RELATION));
        }
        String sectionId = q.get("sectionId");
        List<JsonObject> found = filter("sections", s -> sectionId != null
                ? s.get("sectionId").getAsString().equals(sectionId) : s.get("tutorialId").getAsString().equals(tutorialId));
        if (found.isEmpty()) {
            return envelope(404, "section not found", new JsonArray());
        }
        JsonObject section = found.get(0).deepCopy();
        String tutorial = section.get("tutorialId").getAsString();
        section.addProperty("tutorialTitle", filter("tutorials", t -> t.get("tutorialId").getAsString().equals(tutorial)).get(0).get("title").getAsString());
        JsonArray list = new JsonArray();
        for (JsonObject s : filter("sections", s -> s.get("tutorialId").getAsString().equals(tutorial))) {
            list.add(project(s, RELATION));
        }
        section.add("sectionList", list);
        JsonObject e = ok(new JsonArray());
        e.add("data", section);
        return e;
    }

    /** The knowledge search: one object holding each kind's matches. */
    private JsonObject knowledge(String keyword) {
        String word = keyword == null ? "" : keyword.trim().toLowerCase();
        Predicate<JsonObject> match = r -> !word.isEmpty() && r.get("title").getAsString().toLowerCase().contains(word);
        JsonObject found = new JsonObject();
        found.add("document", new JsonArray());
        found.add("catalogue", new JsonArray());
        JsonArray faqs = new JsonArray();
        for (JsonObject f : filter("faqs", match)) {
            JsonObject faq = new JsonObject();
            faq.add("id", f.get("faqId"));
            faq.add("cid", f.get("categoryId"));
            faq.add("cname", f.get("categoryName"));
            faq.add("type", f.get("type"));
            faq.add("question", f.get("title"));
            faq.add("answer", f.get("answer"));
            faqs.add(faq);
        }
        found.add("faq", faqs);
        JsonArray sections = new JsonArray();
        for (JsonObject s : filter("sections", match)) {
            JsonObject section = project(s, new String[]{"tutorialId", "title", "context", "contextImg", "contextVideo"});
            section.add("id", s.get("sectionId"));
            String tutorial = s.get("tutorialId").getAsString();
            section.add("tutorialTitle", filter("tutorials", t -> t.get("tutorialId").getAsString().equals(tutorial)).get(0).get("title"));
            sections.add(section);
        }
        found.add("section", sections);
        JsonArray tutorials = new JsonArray();
        for (JsonObject t : filter("tutorials", match)) {
            tutorials.add(t);
        }
        found.add("tutorial", tutorials);
        JsonObject e = ok(new JsonArray());
        e.add("data", found);
        return e;
    }

    static boolean validToken(String token) {
        return token != null && token.startsWith(TOKEN_PREFIX) && token.length() > TOKEN_PREFIX.length();
    }

    private JsonObject records(String token, String type) {
        if (!validToken(token)) {
            return tokenError();
        }
        String owner = token.substring(TOKEN_PREFIX.length());
        return ok(page(filter("feedbacks", f -> f.get("owner").getAsString().equals(owner)
                && f.get("type").getAsString().equals(type)), "1", MY_RECORD));
    }

    private static final String[] MY_RECORD = {"qid", "categoryName", "title", "content", "createTime", "multiReply",
            "replyState", "answerState", "dot"};

    private JsonObject find(String id) {
        List<JsonObject> found = filter("faqs", f -> f.get("faqId").getAsString().equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Search hits: FAQs (type 1) whose titles hold the keywords. */
    private static JsonArray hits(List<JsonObject> faqs) {
        JsonArray data = new JsonArray();
        for (JsonObject f : faqs) {
            JsonObject hit = project(f, new String[]{"title", "categoryName"});
            hit.add("id", f.get("faqId"));
            hit.addProperty("type", 1);
            data.add(hit);
        }
        return data;
    }

    /** Hot search words: the most read FAQs' titles as labels. */
    private static JsonArray hotWords(JsonArray faqs) {
        JsonArray data = new JsonArray();
        for (JsonElement e : faqs) {
            JsonObject label = new JsonObject();
            label.add("labelId", e.getAsJsonObject().get("faqId"));
            label.add("labelName", e.getAsJsonObject().get("title"));
            label.addProperty("type", 1);
            data.add(label);
        }
        return data;
    }

    private List<JsonObject> keyword(String keywords) {
        String word = keywords == null ? "" : keywords.trim().toLowerCase();
        return filter("faqs", f -> !word.isEmpty() && f.get("title").getAsString().toLowerCase().contains(word));
    }

    private List<JsonObject> filter(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray(table)) {
            if (test.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, String field) {
        rows.sort((a, b) -> Integer.compare(b.get(field).getAsInt(), a.get(field).getAsInt()));
        return rows;
    }

    private JsonArray all(String table) {
        return store.getAsJsonArray(table).deepCopy();
    }

    private static JsonArray page(List<JsonObject> rows, String page, String[] fields) {
        int from = (Math.max(1, Integer.parseInt(page)) - 1) * PAGE_SIZE;
        JsonArray data = new JsonArray();
        for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) {
            data.add(project(rows.get(i), fields));
        }
        return data;
    }

    private static JsonObject project(JsonObject row, String[] fields) {
        JsonObject item = new JsonObject();
        for (String f : fields) {
            if (row.has(f)) {
                item.add(f, row.get(f));
            }
        }
        return item;
    }

    private static JsonObject ok(JsonArray data) {
        return envelope(200, "success", data);
    }

    private static JsonObject tokenError() {
        return envelope(401, "invalid token", new JsonArray());
    }

    private static JsonObject envelope(int code, String message, JsonArray data) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        e.add("data", data);
        e.addProperty("expireTime", EXPIRE_SECONDS);
        e.add("extra", new JsonObject());
        return e;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            parse(body.toString(StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private int chatReplies;

    /**
     * The answer to a chat message: the FAQs whose titles share a word (of four letters or more)
     * with it, the most shared words first, as the reply's candidate questions with their answers.
     */
    private JsonObject chatMessage(String token, String content) {
        if (!validToken(token)) {
            return tokenError();
        }
        List<String> words = new ArrayList<>();
        for (String w : (content == null ? "" : content.toLowerCase()).split("[^\\p{L}\\p{N}]+")) {
            if (w.length() >= 4) {
                words.add(w);
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject faq : filter("faqs", f -> true)) {
            int shared = 0;
            for (String w : words) {
                if (faq.get("title").getAsString().toLowerCase().contains(w)) {
                    shared++;
                }
            }
            if (shared > 0) {
                JsonObject question = new JsonObject();
                question.addProperty("id", faq.get("faqId").getAsString());
                question.addProperty("question", faq.get("title").getAsString());
                question.addProperty("answer", faq.get("answer").getAsString());
                question.addProperty("score", shared);
                hits.add(question);
            }
        }
        hits.sort((a, b) -> Integer.compare(b.get("score").getAsInt(), a.get("score").getAsInt()));
        JsonArray data = new JsonArray();
        hits.forEach(data::add);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", ++chatReplies);
        reply.addProperty("type", 1);
        reply.addProperty("isOver", hits.isEmpty());
        reply.add("data", data);
        JsonObject answer = ok(new JsonArray());
        answer.add("data", reply);
        return answer;
    }
}
