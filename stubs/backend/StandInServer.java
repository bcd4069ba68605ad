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
 * Paths (after the /v4 prefix that most base addresses carry; the co-creation and chat ones have none):
 *   GET  f7/category/faq/{machine}/{firmware}              FAQ categories
 *   GET  category/qa/{machine}/{firmware}, module/category/qa   feedback categories
 *   GET  faq/list/{categoryId}/{machine}/{firmware}/{page} FAQs of a category, 10 a page, tagged with their read counts
 *   GET  faq/read/{machine}/{firmware}/{page}              most read FAQs
 *   GET  faq/topList/{machine}/{firmware}/{type}/{page}    most helpful FAQs of a type
 *   GET  home/contentlist/{type}/{machine}/{firmware}/{page}  FAQs of a type
 *   POST faq/detail/{faqId}/{machine}/{firmware}           one FAQ (counts a read; isClicked 0 once the token's user rated it, else 1)
 *   POST faq/newClick/{faqId}/{clickType}                  0 helpful, 1 not helpful, 2 and up its reason; needs a sign-in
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
 *   GET  qa/quickList/{categoryId}/{machine}/{firmware}    the quick answers of a feedback category
 *   POST sdk/qa/new/{categoryId}/{id}                      a new feedback question (content, contact,
 *                                                          third_party_name, qa_type 3 for a consult);
 *                                                          needs a sign-in; answers its qaId and lists
 *                                                          it in the user's f7/my/record
 *   GET  topic/list/{machine}/{firmware}/{page}            topics, each with its picture here
 *   POST topic/detail/{topicId}                            a topic's head: picture, description, praise counts
 *   GET  topic/detailRelate/{topicId}/{page}/{machine}/{firmware}  the FAQs of a topic, 10 a page
 *   POST topic/click/{topicId}/{clickType}                 as faq/newClick; a head's isClicked is 0 once rated, else 1
 *   GET  topic/active/{choiceId}                           the pages of a picked collection, their media here
 *   GET  choiceness/list/{machine}/{firmware}/{page}       picked collections
 *   GET  module/nav                                        the help center's navigation entries
 *   GET  module/scrollBar                                  questionnaires (extra scrollType 1)
 *   GET  f6/scrollBar/detail/{id}                          a questionnaire's page view
 *   POST banner/detail/{bannerId}                          one banner's detail (its counts; isClicked as an FAQ's)
 *   Help community, under co-qa/ (a sign-in is needed where the account's own data is read):
 *   GET  channel/list                                      channels, marked selected for the account
 *   POST channel/subscribe (anc: channel ids)              keeps the account's channel choice
 *   GET  ask/list?sort_type=&sort_value=                   the questions of a channel (its id), by page
 *   GET  ask/detail?ask_id=, answer/list?ask_id=           one question (counts a view), its answers
 *   GET  ask/search?keywords=                              questions whose titles hold the keywords
 *   POST ask/new (title, content, tags)                    a new question of the account
 *   GET  report/askMarks, report/answerMarks               report reasons
 *   GET  tutorial/info                                     the help center's help list: the newest questions
 *   GET  my/info's extra: internalTestOpen and jumpLink from the user's row (the inner test's entry)
 *   GET  my/asks, my/answers (newest first), my/medals, my/info, my/count the account's own data
 *   POST my/read (id, msg_type)                            marks the account's question or answer read
 *   GET  AI/make/list?position=Banner|list                 co-creation activities shown there
 *   GET  AI/make/getMakerDetails?makerId=                  one activity in full (one object)
 *   GET  AI/make/getusercharts                             the activities that have a chart
 *   GET  AI/make/themakercharts?makeId=                    a chart's rankings, with the user's own
 *   GET  AI/make/mycoCreation, AI/make/myco-record?makeId= the user's co-creations and records; need a sign-in
 *   POST co-help/accuse/feedback (multipart form)          a report of AI content; needs a sign-in
 *   GET  AiContentReport/list                              the user's reports; needs a sign-in
 *   POST aiReview/appeal?content=                          an appeal; needs a sign-in
 *   GET  aiReview/queryAppeal                              the user's appeals; needs a sign-in
 *   GET  f7/category/label/{machine}/{firmware}            feedback labels
 *   POST f6/search/qacategory                              feedback categories whose names hold the keywords
 *   GET  module/qa/detail?qid=                             the thread of one of the user's records; needs a sign-in
 *   POST my/delRecord/{qids}                               deletes the user's records (comma-separated qids); needs a sign-in
 *   POST chat/message                                      a chat message's answer: the FAQs sharing the
 *                                                          most words with it; one FAQ is an answer (type 1),
 *                                                          or a log request (type 3) when it has a logType,
 *                                                          several are questions to choose from (type 2);
 *                                                          a chat link alone answers with its replyType;
 *                                                          a signed-out device may ask, a wrong token is refused
 *   GET  chat/systemApp/prompts?description=               a system app's prompts: the FAQs of the FAQ
 *                                                          category of that name
 *   POST store/newVerifyImg (multipart: verify_id, file)   a store's verification picture; answers
 *                                                          the verification number it was sent with
 *   GET  faq/qaRelateList/{categoryId}/{machine}/{firmware}  the FAQs a feedback category lists (its relatedFaqs), tagged as faq/list's
 *   Feedback follow-ups, on one of the signed-in user's records (each needs a sign-in):
 *   POST my/delnotice/{qid}                                marks the record read (its dot goes to 0)
 *   POST qa/newAppend/{qid} (multipart: content)           the user's reply, shown last in its thread
 *   POST qa/eva (qid, level, reason)                       the rating; the thread's extra gives it as evaSel
 *   POST qa/newImg, qa/newLog (multipart: question_id, file)  an image or a log of the question; its
 *                                                          thread lists the images and marks the log
 *   Ratings, sharing, media and the help community's actions:
 *   GET  share/card/{type}/{id}                            the share card (title, text, link) of an FAQ (type 0), a topic (1) or a banner page (2)
 *   GET  /media/NAME.png (no prefix)                       a placeholder picture: one solid square, its colour from its name
 *   GET  co-qa/ask/detail's flags for the account: the asker may adopt (showAdopt) while no answer is adopted, the others may answer (canAnswer)
 *   POST co-qa/answer/new (ask_id, parent_id, content, custom_param)  an answer of the account; extra hands back customParam
 *   POST co-qa/answer/adopt (ask_id, answer_id)            the asker adopts an answer (adoptType 1), once
 *   POST co-qa/answer/praise (answer_id)                   counts a praise of the answer (supports)
 *   POST co-qa/ask/report (ask_id, reason_id)              keeps the account's report of a question (askReports)
 *   Banner pages, the new users' guide and a question's pictures:
 *   POST banner/click/{bannerId}/{clickType}               as faq/newClick, for a banner with counts; needs a sign-in
 *   GET  module/newZone                                    the new users' guide cards (newGuides), each naming an FAQ
 *   GET  co-qa/ask/detail's imageUrls and imageThumbUrls   a question's pictures (its images) at /media/
 *   GET  chat/question/suggest?keyword=                    type-ahead: the FAQs whose titles hold the keyword
 *   GET  chat/upload/config                                the chat's attachment limit (maxFilesSize)
 *   POST chat/upload/chunk (multipart: fileName, fileMd5, numberOfDivisions, fileFragmentsIndex,
 *                          fileFragmentsMd5, file)         one division of a file; answers what is held
 *                                                          of it (listUploadedIndex), fileStatus 1 once
 *                                                          all are in and put together; needs a sign-in
 *   POST chat/upload/finish (question, files: fileMd5s, id, type)  a chat message with the files it
 *                                                          carries; needs a sign-in
 *   POST chat/log/upload (multipart: id, checkDigest, log) a system log for a chat answer: the account's, or
 *                                                          the device's when it comes without a token (signed out)
 *   Received files, chat messages with files and logs are kept (chatFiles, chatAttachments, chatLogs).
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

    /** The address the current request came to, for the links to this server's own media. */
    private String host;

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/media/")) {
            image(exchange);
            return;
        }
        JsonObject answer;
        try {
            Map<String, String> params = params(exchange);
            String path = exchange.getRequestURI().getPath().replaceFirst("^/(v4/+)?", "");
            host = exchange.getRequestHeaders().getFirst("Host");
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
                return p.length > 2 && p[2].equals("label") ? ok(all("labels")) : ok(all("faqCategories"));
            case "category/qa":
            case "module/category":
                return ok(all("qaCategories"));
            case "faq/list":
                return ok(tagged(page(filter("faqs", f -> f.get("categoryId").getAsString().equals(p[2])), p[5], FAQ_LIST)));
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
                if (p.length > 2 && p[2].equals("qacategory")) {
                    String word = q.getOrDefault("keywords", "").trim().toLowerCase();
                    JsonArray found = new JsonArray();
                    for (JsonObject c : filter("qaCategories", c -> !word.isEmpty() && c.get("name").getAsString().toLowerCase().contains(word))) {
                        found.add(c);
                    }
                    return ok(found);
                }
                return ok(hotWords(page(sorted(filter("faqs", f -> true), "reads"), "1", new String[]{"faqId", "title"})));
            case "qa/quickList":
                return ok(page(filter("quickAnswers", a -> a.get("categoryId").getAsString().equals(p[2])), "1",
                        new String[]{"quickId", "content"}));
            case "sdk/qa":
                return p.length > 3 && p[2].equals("new") ? submit(p[3], q)
                        : envelope(404, "no route " + String.join("/", p), new JsonArray());
            case "topic/list":
                JsonArray topics = page(filter("topics", t -> true), p[4], new String[]{"topicId", "name", "type", "imgUrl"});
                topics.forEach(t -> t.getAsJsonObject().addProperty("imgUrl", media(t.getAsJsonObject().get("imgUrl"))));
                return ok(topics);
            case "topic/detail":
                return topicHead(p[2], q.get("access_token"));
            case "topic/detailRelate":
                return ok(page(topicFaqs(p[2]), p[3], FAQ_LIST));
            case "topic/click":
                return topicClick(p[2], p[3], q.get("access_token"));
            case "topic/active":
                return ok(choicePages(p[2]));
            case "choiceness/list":
                return ok(page(filter("choices", c -> true), p[4], new String[]{"choiceId", "imgUrl", "title", "content", "msg"}));
            case "module/nav":
                return ok(all("navigations"));
            case "module/newZone":
                return ok(all("newGuides"));
            case "module/scrollBar":
                return scrollBar();
            case "f6/scrollBar":
                return ok(new JsonArray());
            case "banner/detail":
                return bannerDetail(p[2], q.get("access_token"));
            case "banner/click":
                return bannerClick(p[2], p[3], q.get("access_token"));
            case "share/card":
                return shareCard(p[2], p[3]);
            case "AI/make":
                return maker(p.length > 2 ? p[2] : "", q);
            case "co-help/accuse":
                return accuse(q);
            case "aiReview/appeal":
                return appeal(q.get("access_token"), q.get("content"));
            case "aiReview/queryAppeal":
                return owned("appeals", q.get("access_token"), APPEAL);
            case "AiContentReport/list":
                return owned("reports", q.get("access_token"), REPORT);
            case "module/qa":
                return p.length > 2 && p[2].equals("detail") ? feedbackDetail(q.get("qid"), q.get("access_token"))
                        : envelope(404, "no route " + String.join("/", p), new JsonArray());
            case "my/delRecord":
                return deleteRecords(p[2], q.get("access_token"));
            case "chat/message":
                return chatMessage(q.get("access_token"), q.get("content"));
            case "store/newVerifyImg":
                return storeVerification(q.get("verify_id"));
            case "chat/systemApp":
                return ok(systemAppPrompts(q.getOrDefault("description", "")));
            case "faq/qaRelateList":
                JsonArray related = new JsonArray();
                for (JsonObject c : filter("qaCategories", c -> c.get("categoryId").getAsString().equals(p[2]) && c.has("relatedFaqs"))) {
                    c.getAsJsonArray("relatedFaqs").forEach(id -> related.add(project(find(id.getAsString()), FAQ_LIST)));
                }
                return ok(tagged(related));
            case "my/delnotice":
            case "qa/newAppend":
            case "qa/eva":
            case "qa/newImg":
            case "qa/newLog":
                return followUp(p[1], p.length > 2 ? p[2] : q.get(p[1].equals("eva") ? "qid" : "question_id"), q);
            case "chat/question":
                return ok(hits(keyword(q.get("keyword"))));
            case "chat/upload":
                return chatUpload(p.length > 2 ? p[2] : "", q);
            case "chat/log":
                return chatLog(q);
            default:
                if (p[0].equals("co-qa") && p.length > 2) {
                    return help(p[1] + "/" + p[2], q);
                }
                return envelope(404, "no route " + String.join("/", p), new JsonArray());
        }
    }

    // The help community (HelpApi, under co-qa/): channels, questions and answers, the user's own
    // questions, answers, medals and info. Questions and answers belong to the account named by
    // their "owner"; a user's channel choice is kept per account.

    private JsonObject help(String route, Map<String, String> q) {
        String token = q.get("access_token");
        switch (route) {
            case "channel/list":
                return ok(channels(validToken(token) ? token.substring(TOKEN_PREFIX.length()) : null));
            case "channel/subscribe":
                return subscribe(token, q.get("anc"));
            case "ask/list":
                // The list presenter sends the channel type, the channel id and the page under
                // these names.
                return ok(page(sorted(filter("asks", a -> a.get("channelId").getAsString().equals(q.get("sort_type"))),
                        "createTime"), q.get("sort_value"), ASK_LIST));
            case "ask/detail":
                return askDetail(q.get("ask_id"), validToken(token) ? token.substring(TOKEN_PREFIX.length()) : null);
            case "ask/search":
                return ok(page(filter("asks", a -> contains(a, q.get("keywords"))), "1", new String[]{"askId", "categoryName", "title"}));
            case "answer/list":
                JsonArray answers = page(filter("answers", a -> a.get("askId").getAsString().equals(q.get("ask_id"))),
                        q.getOrDefault("page", "1"), ANSWER);
                for (JsonElement answer : answers) {
                    answer.getAsJsonObject().addProperty("honor", "");
                    answer.getAsJsonObject().addProperty("headUrl", "");
                }
                return ok(answers);
            case "answer/praise":
                for (JsonObject answer : filter("answers", a -> a.get("answerId").getAsString().equals(q.get("answer_id")))) {
                    answer.addProperty("supports", answer.get("supports").getAsInt() + 1);
                }
                return ok(new JsonArray());
            case "report/askMarks":
            case "report/answerMarks":
                return ok(all("reportMarks"));
            case "tutorial/info":
                return ok(page(sorted(filter("asks", a -> true), "createTime"), "1", ASK_LIST));
            default:
                return mine(route, token, q);
        }
    }

    private static final String[] ASK_LIST = {"askId", "categoryId", "categoryName", "title", "content", "authorName",
            "answers", "views", "state", "createTime"};
    private static final String[] ANSWER = {"answerId", "askId", "authorName", "content", "supports", "createTime", "adoptType"};

    /** Routes that answer for the signed-in account alone. */
    private JsonObject mine(String route, String token, Map<String, String> q) {
        if (!validToken(token)) {
            return tokenError();
        }
        String owner = token.substring(TOKEN_PREFIX.length());
        switch (route) {
            case "my/asks":
                return ok(page(filter("asks", a -> a.get("owner").getAsString().equals(owner)
                        && (q.getOrDefault("status", "").isEmpty() || a.get("status").getAsString().equals(q.get("status")))),
                        q.get("page"), new String[]{"askId", "categoryId", "categoryName", "content", "dot", "expire", "status", "title"}));
            case "my/answers":
                return ok(page(sorted(myAnswers(owner), "createTime"), q.get("page"), new String[]{"askId", "content", "status", "verifyState",
                        "showState", "title", "dot"}));
            case "my/medals":
                JsonArray medals = new JsonArray();
                for (JsonObject m : filter("medals", m -> true)) {
                    JsonObject medal = project(m, new String[]{"medalId", "medalName", "iconUrl", "remark"});
                    medal.addProperty("obtainState", m.getAsJsonArray("owners").contains(new com.google.gson.JsonPrimitive(owner)) ? 1 : 0);
                    medals.add(medal);
                }
                return ok(medals);
            case "my/info":
                List<JsonObject> users = filter("users", u -> u.get("flyme").getAsString().equals(owner));
                JsonArray info = new JsonArray();
                JsonObject answer = ok(info);
                if (!users.isEmpty()) {
                    info.add(users.get(0).deepCopy());
                    // The inner test's entry in the user center (UserData reads these extras).
                    for (String key : new String[]{"internalTestOpen", "jumpLink"}) {
                        if (users.get(0).has(key)) {
                            answer.getAsJsonObject("extra").add(key, users.get(0).get(key));
                        }
                    }
                }
                return answer;
            case "my/count":
                JsonObject count = new JsonObject();
                count.addProperty("qaDot", filter("asks", a -> a.get("owner").getAsString().equals(owner)
                        && a.get("dot").getAsInt() == 1).size());
                count.addProperty("proposalDot", filter("answers", a -> a.get("owner").getAsString().equals(owner)
                        && a.get("dot").getAsInt() == 1).size());
                count.addProperty("bugDot", filter("feedbacks", f -> f.get("owner").getAsString().equals(owner)
                        && f.get("dot").getAsInt() == 1).size());
                JsonArray counts = new JsonArray();
                counts.add(count);
                return ok(counts);
            case "ask/new":
                return newAsk(owner, q);
            case "answer/new":
                return newAnswer(owner, q);
            case "answer/adopt":
                return adopt(owner, q.get("ask_id"), q.get("answer_id"));
            case "ask/report":
                JsonObject report = new JsonObject();
                report.addProperty("askId", Integer.parseInt(q.get("ask_id")));
                report.addProperty("reasonId", Integer.parseInt(q.get("reason_id")));
                report.addProperty("reporter", owner);
                table("askReports").add(report);
                return ok(new JsonArray());
            case "my/read":
                // Message type 1 is a question of the user's, 2 an answer of the user's.
                String table = "2".equals(q.get("msg_type")) ? "answers" : "asks";
                for (JsonObject row : filter(table, r -> r.get("owner").getAsString().equals(owner)
                        && r.get("askId").getAsString().equals(q.get("id")))) {
                    row.addProperty("dot", 0);
                }
                return ok(new JsonArray());
            default:
                return envelope(404, "no route co-qa/" + route, new JsonArray());
        }
    }

    /** A new question of the account, in the first channel; its tag, when given, names its category. */
    private JsonObject newAsk(String owner, Map<String, String> q) {
        int id = 700;
        for (JsonObject a : filter("asks", a -> true)) {
            id = Math.max(id, a.get("askId").getAsInt());
        }
        JsonObject ask = new JsonObject();
        ask.addProperty("askId", id + 1);
        ask.add("channelId", store.getAsJsonArray("channels").get(0).getAsJsonObject().get("channelId"));
        ask.addProperty("categoryId", 0);
        ask.addProperty("categoryName", q.getOrDefault("tags", ""));
        ask.addProperty("title", q.getOrDefault("title", ""));
        ask.addProperty("content", q.getOrDefault("content", ""));
        ask.addProperty("authorName", owner);
        ask.addProperty("owner", owner);
        ask.addProperty("answers", 0);
        ask.addProperty("views", 0);
        ask.addProperty("state", 0);
        ask.addProperty("status", 0);
        ask.addProperty("dot", 0);
        ask.addProperty("expire", 0);
        ask.addProperty("createTime", System.currentTimeMillis() / 1000);
        store.getAsJsonArray("asks").add(ask);
        JsonObject done = new JsonObject();
        done.addProperty("askId", id + 1);
        done.addProperty("firstCommit", 0);
        JsonArray data = new JsonArray();
        data.add(done);
        return ok(data);
    }

    /** An answer of the account to a question (ask_id; parent_id, the answer it replies to, or 0); its extra hands back custom_param. */
    private JsonObject newAnswer(String owner, Map<String, String> q) {
        List<JsonObject> asks = filter("asks", a -> a.get("askId").getAsString().equals(q.get("ask_id")));
        if (asks.isEmpty()) {
            return envelope(404, "ask " + q.get("ask_id") + " not found", new JsonArray());
        }
        if (q.getOrDefault("content", "").trim().isEmpty()) {
            return envelope(400, "content is empty", new JsonArray());
        }
        int id = 800;
        for (JsonObject a : filter("answers", a -> true)) {
            id = Math.max(id, a.get("answerId").getAsInt());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("answerId", id + 1);
        answer.add("askId", asks.get(0).get("askId"));
        answer.addProperty("parentId", Integer.parseInt(q.getOrDefault("parent_id", "0")));
        answer.addProperty("authorName", owner);
        answer.addProperty("owner", owner);
        answer.addProperty("content", q.get("content").trim());
        answer.addProperty("supports", 0);
        answer.addProperty("createTime", System.currentTimeMillis() / 1000);
        for (String field : new String[]{"status", "verifyState", "showState", "dot", "adoptType"}) {
            answer.addProperty(field, 0);
        }
        store.getAsJsonArray("answers").add(answer);
        asks.get(0).addProperty("answers", asks.get(0).get("answers").getAsInt() + 1);
        JsonObject done = new JsonObject();
        done.addProperty("answerId", id + 1);
        JsonArray data = new JsonArray();
        data.add(done);
        JsonObject e = ok(data);
        e.getAsJsonObject("extra").addProperty("customParam", q.getOrDefault("custom_param", ""));
        return e;
    }

    /** The asker adopts one answer to the question, once. */
    private JsonObject adopt(String owner, String askId, String answerId) {
        List<JsonObject> asks = filter("asks", a -> a.get("askId").getAsString().equals(askId) && a.get("owner").getAsString().equals(owner));
        List<JsonObject> answers = filter("answers", a -> a.get("askId").getAsString().equals(askId));
        if (asks.isEmpty() || answers.stream().noneMatch(a -> a.get("answerId").getAsString().equals(answerId))) {
            return envelope(404, "no answer " + answerId + " to a question " + askId + " of the account", new JsonArray());
        }
        if (answers.stream().anyMatch(a -> a.has("adoptType") && a.get("adoptType").getAsInt() > 0)) {
            return envelope(409, "an answer is adopted already", new JsonArray());
        }
        answers.stream().filter(a -> a.get("answerId").getAsString().equals(answerId)).forEach(a -> a.addProperty("adoptType", 1));
        return ok(new JsonArray());
    }

    /** The store's table of that name, made empty when the data has none. */
    private JsonArray table(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonArray());
        }
        return store.getAsJsonArray(name);
    }

    /** The channels, each marked selected when the account chose it (or, without a choice, by default). */
    private JsonArray channels(String owner) {
        JsonArray chosen = owner == null || !store.has("subscriptions") ? null
                : store.getAsJsonObject("subscriptions").getAsJsonArray(owner);
        JsonArray result = new JsonArray();
        for (JsonObject c : filter("channels", c -> true)) {
            JsonObject channel = project(c, new String[]{"channelId", "name", "displayOrder", "type", "isFixed"});
            boolean selected = c.get("isFixed").getAsBoolean() || (chosen == null ? c.get("selected").getAsInt() == 1
                    : chosen.contains(c.get("channelId")));
            channel.addProperty("selected", selected ? 1 : 0);
            result.add(channel);
        }
        return result;
    }

    /** Keeps the account's channel choice: anc is the chosen channel ids, comma separated. */
    private JsonObject subscribe(String token, String ids) {
        if (!validToken(token)) {
            return tokenError();
        }
        JsonArray chosen = new JsonArray();
        for (String id : (ids == null ? "" : ids).split(",")) {
            if (!id.trim().isEmpty()) {
                chosen.add(Integer.parseInt(id.trim()));
            }
        }
        if (!store.has("subscriptions")) {
            store.add("subscriptions", new JsonObject());
        }
        store.getAsJsonObject("subscriptions").add(token.substring(TOKEN_PREFIX.length()), chosen);
        return ok(new JsonArray());
    }

    /** One question, for the account (or none): the asker may adopt an answer while none is, the others may answer. */
    private JsonObject askDetail(String id, String owner) {
        List<JsonObject> found = filter("asks", a -> a.get("askId").getAsString().equals(id));
        if (found.isEmpty()) {
            return envelope(404, "ask " + id + " not found", new JsonArray());
        }
        JsonObject ask = found.get(0);
        ask.addProperty("views", ask.get("views").getAsInt() + 1);
        JsonObject item = project(ask, ASK_LIST);
        boolean asker = ask.get("owner").getAsString().equals(owner);
        boolean adopted = filter("answers", a -> a.get("askId").getAsString().equals(id)
                && a.has("adoptType") && a.get("adoptType").getAsInt() > 0).size() > 0;
        item.addProperty("canAnswer", asker ? 0 : 1);
        item.addProperty("showAdopt", asker && !adopted && ask.get("answers").getAsInt() > 0 ? 1 : 0);
        item.addProperty("showPraise", 1);
        if (ask.has("images")) {
            JsonArray urls = new JsonArray();
            ask.getAsJsonArray("images").forEach(name -> urls.add("http://" + host + "/media/" + name.getAsString() + ".png"));
            item.add("imageUrls", urls);
            item.add("imageThumbUrls", urls);
        }
        JsonArray data = new JsonArray();
        data.add(item);
        return ok(data);
    }

    /** The account's answers, each with its question's title. */
    private List<JsonObject> myAnswers(String owner) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : filter("answers", a -> a.get("owner").getAsString().equals(owner))) {
            JsonObject row = a.deepCopy();
            String askId = a.get("askId").getAsString();
            row.add("title", filter("asks", k -> k.get("askId").getAsString().equals(askId)).get(0).get("title"));
            rows.add(row);
        }
        return rows;
    }

    private static boolean contains(JsonObject row, String keywords) {
        String word = keywords == null ? "" : keywords.trim().toLowerCase();
        return !word.isEmpty() && row.get("title").getAsString().toLowerCase().contains(word);
    }

    /** The questionnaires of the help center's vertical banner; they scroll (extra scrollType 1). */
    private JsonObject scrollBar() {
        JsonObject e = ok(all("questionnaires"));
        e.getAsJsonObject("extra").addProperty("scrollType", 1);
        return e;
    }

    private JsonObject bannerDetail(String id, String token) {
        List<JsonObject> found = filter("banners", b -> b.get("bannerId").getAsString().equals(id));
        if (found.isEmpty()) {
            return envelope(404, "banner " + id + " not found", new JsonArray());
        }
        JsonObject item = project(found.get(0), new String[]{"bannerId", "type", "content", "helpful", "helpless"});
        item.addProperty("isClicked", clicks.containsKey(token + "/banner/" + id) ? RATED : NOT_RATED);
        item.addProperty("showClick", 1);
        JsonArray data = new JsonArray();
        data.add(item);
        return ok(data);
    }

    /** A banner page's rating, as an FAQ's (rate); the banner keeps its counts. */
    private JsonObject bannerClick(String id, String clickType, String token) {
        if (!validToken(token)) {
            return tokenError();
        }
        List<JsonObject> found = filter("banners", b -> b.get("bannerId").getAsString().equals(id) && b.has("helpful"));
        if (found.isEmpty()) {
            return envelope(404, "banner " + id + " not found", new JsonArray());
        }
        return rate(found.get(0), token + "/banner/" + id, clickType);
    }

    private static final String[] FAQ_LIST = {"faqId", "categoryId", "categoryName", "title", "type"};

    /** FAQ rows with their tag, here the read count, which FaqItemAdapter shows with the count's suffix. */
    private JsonArray tagged(JsonArray faqs) {
        faqs.forEach(f -> f.getAsJsonObject().addProperty("tag", find(f.getAsJsonObject().get("faqId").getAsString()).get("reads").getAsString()));
        return faqs;
    }

    private JsonObject detail(String id, String token) {
        if (wrongToken(token)) {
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
        item.addProperty("isClicked", clicks.containsKey(token + "/" + id) ? RATED : NOT_RATED);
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
        return rate(faq, token + "/" + id, clickType);
    }

    // A rating's click type: 0 helpful; 1 not helpful, or a reason for it (2 and up), which may
    // follow the user's not helpful. A detail's isClicked is RATED (0) once its user rated it.
    private static final int RATED = 0;
    private static final int NOT_RATED = 1;

    private JsonObject rate(JsonObject item, String key, String clickType) {
        Integer earlier = clicks.get(key);
        int type = Integer.parseInt(clickType);
        if (earlier != null && (earlier == 0 || type == 0)) {
            return envelope(409, "already rated", new JsonArray());
        }
        if (earlier == null) {
            String field = type == 0 ? "helpful" : "helpless";
            item.addProperty(field, item.get(field).getAsInt() + 1);
        }
        clicks.put(key, type);
        return ok(new JsonArray());
    }

    private JsonObject topic(String id) {
        List<JsonObject> found = filter("topics", t -> t.get("topicId").getAsString().equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    /** A picked collection's pages, their media (its animation, then its picture) at this server. */
    private JsonArray choicePages(String id) {
        List<JsonObject> found = filter("choices", c -> c.get("choiceId").getAsString().equals(id));
        JsonArray pages = found.isEmpty() ? new JsonArray() : found.get(0).getAsJsonArray("pages").deepCopy();
        for (JsonElement page : pages) {
            for (String field : new String[]{"url", "content"}) {
                page.getAsJsonObject().addProperty(field, "http://" + host + "/" + page.getAsJsonObject().get(field).getAsString());
            }
        }
        return pages;
    }

    /** The address at this server of a picture that the data names by its path (media/NAME.png). */
    private String media(JsonElement path) {
        return "http://" + host + "/" + path.getAsString();
    }

    /** media/NAME.png: a placeholder picture, one solid square whose colour comes from its name. */
    private static void image(HttpExchange exchange) throws IOException {
        java.awt.image.BufferedImage square = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int colour = exchange.getRequestURI().getPath().hashCode() & 0x7f7f7f;
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                square.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(square, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /** A topic's FAQs, in the topic's order. */
    private List<JsonObject> topicFaqs(String id) {
        List<JsonObject> faqs = new ArrayList<>();
        JsonObject topic = topic(id);
        if (topic != null) {
            for (JsonElement faqId : topic.getAsJsonArray("faqIds")) {
                JsonObject faq = find(faqId.getAsString());
                if (faq != null) {
                    faqs.add(faq);
                }
            }
        }
        return faqs;
    }

    private JsonObject topicHead(String id, String token) {
        JsonObject topic = topic(id);
        if (topic == null) {
            return envelope(404, "topic " + id + " not found", new JsonArray());
        }
        JsonObject head = project(topic, new String[]{"topicId", "description", "showClick", "helpful", "helpless"});
        head.addProperty("imgUrl", media(topic.get("imgUrl")));
        head.addProperty("isClicked", clicks.containsKey(token + "/topic/" + id) ? RATED : NOT_RATED);
        JsonArray data = new JsonArray();
        data.add(head);
        return ok(data);
    }

    private JsonObject topicClick(String id, String clickType, String token) {
        if (!validToken(token)) {
            return tokenError();
        }
        JsonObject topic = topic(id);
        if (topic == null) {
            return envelope(404, "topic " + id + " not found", new JsonArray());
        }
        return rate(topic, token + "/topic/" + id, clickType);
    }

    /** Where the shared items' web pages are. */
    private static final String PAGE_HOST = "https://support.example/";

    /**
     * The share card of an FAQ (type 0), a topic (type 1) or a banner page (type 2): its title, its
     * text and its page's link; a banner has no text, and its content is its page.
     */
    private JsonObject shareCard(String type, String id) {
        boolean faq = "0".equals(type), banner = "2".equals(type);
        List<JsonObject> banners = filter("banners", b -> banner && b.get("bannerId").getAsString().equals(id));
        JsonObject item = faq ? find(id) : "1".equals(type) ? topic(id) : banners.isEmpty() ? null : banners.get(0);
        if (item == null) {
            return envelope(404, "no item " + id + " of type " + type, new JsonArray());
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", Integer.parseInt(id));
        card.addProperty("type", type);
        card.add("title", item.get(faq || banner ? "title" : "name"));
        card.add("content", item.get(faq ? "answer" : "description"));
        card.addProperty("url", banner ? item.get("content").getAsString() : PAGE_HOST + (faq ? "faq/" : "topic/") + id);
        JsonArray data = new JsonArray();
        data.add(card);
        return ok(data);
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

    /** A token that is sent but is none of the sign-in's; a missing or empty one is not wrong. */
    private static boolean wrongToken(String token) {
        return token != null && !token.isEmpty() && !validToken(token);
    }

    private JsonObject records(String token, String type) {
        if (!validToken(token)) {
            return tokenError();
        }
        String owner = token.substring(TOKEN_PREFIX.length());
        return ok(page(filter("feedbacks", f -> f.get("owner").getAsString().equals(owner)
                && f.get("type").getAsString().equals(type)), "1", MY_RECORD));
    }

    /** Keeps a submitted question as the signed-in user's feedback: type 1 for a consult, else 0. */
    private JsonObject submit(String categoryId, Map<String, String> q) {
        String token = q.get("access_token");
        if (!validToken(token)) {
            return tokenError();
        }
        String content = q.get("content");
        if (content == null || content.trim().isEmpty()) {
            return envelope(400, "content is empty", new JsonArray());
        }
        int qid = 1;
        for (JsonObject f : filter("feedbacks", f -> true)) {
            qid = Math.max(qid, f.get("qid").getAsInt() + 1);
        }
        JsonObject record = new JsonObject();
        record.addProperty("qid", qid);
        record.addProperty("owner", token.substring(TOKEN_PREFIX.length()));
        record.addProperty("type", "3".equals(q.get("qa_type")) ? 1 : 0);
        record.addProperty("categoryId", Integer.parseInt(categoryId));
        record.addProperty("categoryName", q.getOrDefault("third_party_name", ""));
        record.addProperty("title", q.getOrDefault("third_party_name", ""));
        record.addProperty("content", content);
        record.addProperty("contact", q.getOrDefault("contact", ""));
        record.addProperty("createTime", System.currentTimeMillis() / 1000);
        record.addProperty("multiReply", 0);
        record.addProperty("replyState", 0);
        record.addProperty("answerState", 0);
        record.addProperty("dot", 0);
        store.getAsJsonArray("feedbacks").add(record);
        JsonObject accepted = new JsonObject();
        accepted.addProperty("qaId", qid);
        JsonArray data = new JsonArray();
        data.add(accepted);
        return ok(data);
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
        } else if (type != null && type.startsWith("multipart/form-data")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            multipart(body.toString(StandardCharsets.ISO_8859_1), type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), params);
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

    // The co-creation (maker) routes, under AI/make/.

    private static final String[] MAKER_ITEM = {"id", "activity_name", "activity_summary", "image_url",
            "participants_number", "people_number_switch", "icon"};
    private static final String[] CHART = {"id", "activity_name"};
    private static final String[] RANKING = {"uid", "flymeName", "makeId", "number", "ranking"};
    private static final String[] CREATION = {"id", "activity_name", "briquettesCount", "image_url", "makeId",
            "number", "status"};
    private static final String[] MAKER_RECORD = {"qid", "question", "award", "createTime", "recordType",
            "answerType", "logUrl"};

    private JsonObject maker(String action, Map<String, String> q) {
        String token = q.get("access_token");
        switch (action) {
            case "list":
                String position = q.get("position");
                return ok(page(filter("makerActivities", a -> a.get("position").getAsString().equalsIgnoreCase(position)),
                        "1", MAKER_ITEM));
            case "getMakerDetails":
                List<JsonObject> found = filter("makerActivities", a -> a.get("id").getAsString().equals(q.get("makerId")));
                if (found.isEmpty()) {
                    return envelope(404, "activity " + q.get("makerId") + " not found", new JsonArray());
                }
                JsonObject detail = ok(new JsonArray());
                detail.add("data", found.get(0).deepCopy());
                return detail;
            case "getusercharts":
                return ok(page(filter("makerActivities", a -> a.get("chart").getAsBoolean()), "1", CHART));
            case "themakercharts":
                return rankings(q.get("makeId"), validToken(token) ? token.substring(TOKEN_PREFIX.length()) : null);
            case "mycoCreation":
                return owned("makerCreations", token, CREATION);
            case "myco-record":
                if (!validToken(token)) {
                    return tokenError();
                }
                String owner = token.substring(TOKEN_PREFIX.length());
                return ok(page(filter("makerRecords", r -> r.get("owner").getAsString().equals(owner)
                        && r.get("makeId").getAsString().equals(q.get("makeId"))), "1", MAKER_RECORD));
            default:
                return envelope(404, "no route AI/make/" + action, new JsonArray());
        }
    }

    /** A chart's rankings, with the signed-in user's own entry (if on the chart) as userRanking. */
    private JsonObject rankings(String makeId, String owner) {
        JsonArray entries = new JsonArray();
        JsonObject mine = null;
        for (JsonObject r : filter("makerRankings", r -> r.get("makeId").getAsString().equals(makeId))) {
            entries.add(project(r, RANKING));
            if (owner != null && r.get("owner").getAsString().equals(owner)) {
                mine = project(r, RANKING);
            }
        }
        JsonObject data = new JsonObject();
        data.add("rankingEntities", entries);
        data.add("userRanking", mine);
        JsonObject e = ok(new JsonArray());
        e.add("data", data);
        return e;
    }

    // Reports of AI content and appeals; each user sees only their own.

    private static final String[] REPORT = {"recordTitle", "name", "label", "content", "icon", "answer",
            "createTime", "answerTime"};
    private static final String[] APPEAL = {"id", "content", "answer", "uid", "nikeName", "crt", "upt", "status"};

    private JsonObject owned(String table, String token, String[] fields) {
        if (!validToken(token)) {
            return tokenError();
        }
        String owner = token.substring(TOKEN_PREFIX.length());
        List<JsonObject> rows = filter(table, r -> r.get("owner").getAsString().equals(owner));
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            data.add(project(row, fields));
        }
        return ok(data);
    }

    /** A report: kept under its sender; the answer's data is the new report's id. */
    private JsonObject accuse(Map<String, String> form) {
        String token = form.get("access_token");
        if (!validToken(token)) {
            return tokenError();
        }
        JsonArray reports = store.getAsJsonArray("reports");
        JsonObject report = new JsonObject();
        report.addProperty("id", reports.size() + 1);
        report.addProperty("owner", token.substring(TOKEN_PREFIX.length()));
        report.addProperty("recordTitle", form.getOrDefault("title", ""));
        report.addProperty("name", form.getOrDefault("third_party_name", ""));
        report.addProperty("label", form.getOrDefault("feedback", ""));
        report.addProperty("content", form.getOrDefault("content", ""));
        report.addProperty("chat", form.getOrDefault("chat", ""));
        report.addProperty("icon", "");
        report.addProperty("answer", "");
        report.addProperty("createTime", String.valueOf(System.currentTimeMillis() / 1000));
        report.addProperty("answerTime", "0");
        reports.add(report);
        JsonObject e = ok(new JsonArray());
        e.add("data", report.get("id"));
        return e;
    }

    private JsonObject appeal(String token, String content) {
        if (!validToken(token)) {
            return tokenError();
        }
        if (content == null || content.trim().isEmpty()) {
            return envelope(400, "no appeal text", new JsonArray());
        }
        JsonArray appeals = store.getAsJsonArray("appeals");
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject appeal = new JsonObject();
        appeal.addProperty("id", String.valueOf(appeals.size() + 1));
        appeal.addProperty("owner", token.substring(TOKEN_PREFIX.length()));
        appeal.addProperty("uid", token.substring(TOKEN_PREFIX.length()));
        appeal.addProperty("nikeName", token.substring(TOKEN_PREFIX.length()));
        appeal.addProperty("content", content);
        appeal.addProperty("answer", "");
        appeal.addProperty("crt", now);
        appeal.addProperty("upt", now);
        appeal.addProperty("status", "0");
        appeals.add(appeal);
        return ok(new JsonArray());
    }

    private static JsonObject storeVerification(String verifyId) {
        if (verifyId == null || verifyId.trim().isEmpty()) {
            return envelope(400, "no verification number", new JsonArray());
        }
        JsonArray data = new JsonArray();
        data.add(verifyId.trim());
        return ok(data);
    }

    /**
     * The fields of a multipart form read byte for byte (ISO-8859-1): text fields as UTF-8, file
     * parts as their bytes, one character a byte, and their file names under NAME.name.
     */
    private static void multipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, split));
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
            if (name.find()) {
                String value = part.substring(split + 4).replaceFirst("\r\n\\z", "");
                boolean isFile = file.find();
                into.put(name.group(1), isFile ? value
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                if (isFile) {
                    into.put(name.group(1) + ".name", file.group(1));
                }
            }
        }
    }

    /** The owner's feedback record of that qid, or null. */
    private JsonObject ownRecord(String qid, String owner) {
        List<JsonObject> found = filter("feedbacks", f -> f.get("qid").getAsString().equals(qid)
                && f.get("owner").getAsString().equals(owner));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The thread of one of the signed-in user's feedback records: the question, then the replies. */
    private JsonObject feedbackDetail(String qid, String token) {
        if (!validToken(token)) {
            return tokenError();
        }
        String owner = token.substring(TOKEN_PREFIX.length());
        JsonObject record = ownRecord(qid, owner);
        if (record == null) {
            return envelope(404, "feedback " + qid + " not found", new JsonArray());
        }
        JsonArray thread = new JsonArray();
        JsonObject question = project(record, new String[]{"content", "createTime", "imgUrl"});
        question.addProperty("isQuestioner", 1);
        question.addProperty("nickname", owner);
        thread.add(question);
        boolean answered = false;
        for (JsonObject r : filter("feedbackReplies", r -> r.get("qid").getAsString().equals(qid))) {
            JsonObject reply = project(r, new String[]{"nickname", "jobTitle", "content", "createTime", "isQuestioner"});
            if (!reply.has("isQuestioner")) {
                reply.addProperty("isQuestioner", 0);
                answered = true;
            }
            thread.add(reply);
        }
        JsonObject e = ok(thread);
        JsonObject extra = new JsonObject();
        extra.add("categoryName", record.get("categoryName"));
        extra.addProperty("reply", thread.size() > 1 ? 1 : 0);
        extra.addProperty("eva", answered ? 1 : 0);
        extra.addProperty("evaCnt", record.has("evaSel") ? 1 : 0);
        extra.addProperty("evaSel", record.has("evaSel") ? record.get("evaSel").getAsInt() : 0);
        if (record.has("log")) {
            JsonObject logReport = new JsonObject();
            logReport.addProperty("status", 1);
            extra.add("logReport", logReport);
        }
        e.add("extra", extra);
        return e;
    }

    /** Deletes the signed-in user's records whose qids are listed, comma-separated. */
    private JsonObject deleteRecords(String qids, String token) {
        if (!validToken(token)) {
            return tokenError();
        }
        String owner = token.substring(TOKEN_PREFIX.length());
        List<String> ids = java.util.Arrays.asList(qids.split(","));
        JsonArray feedbacks = store.getAsJsonArray("feedbacks");
        for (int i = feedbacks.size() - 1; i >= 0; i--) {
            JsonObject f = feedbacks.get(i).getAsJsonObject();
            if (ids.contains(f.get("qid").getAsString()) && f.get("owner").getAsString().equals(owner)) {
                feedbacks.remove(i);
            }
        }
        return ok(new JsonArray());
    }

    /**
     * A follow-up on one of the signed-in user's records: read mark (delnotice), reply (newAppend),
     * rating (eva), or an image or log file (newImg, newLog) kept under the question.
     */
    private JsonObject followUp(String action, String qid, Map<String, String> q) {
        String token = q.get("access_token");
        if (!validToken(token)) {
            return tokenError();
        }
        String owner = token.substring(TOKEN_PREFIX.length());
        JsonObject record = ownRecord(qid, owner);
        if (record == null) {
            return envelope(404, "feedback " + qid + " not found", new JsonArray());
        }
        switch (action) {
            case "delnotice":
                record.addProperty("dot", 0);
                break;
            case "newAppend":
                JsonObject reply = new JsonObject();
                reply.addProperty("qid", record.get("qid").getAsInt());
                reply.addProperty("nickname", owner);
                reply.addProperty("content", q.getOrDefault("content", ""));
                reply.addProperty("createTime", System.currentTimeMillis() / 1000);
                reply.addProperty("isQuestioner", 1);
                store.getAsJsonArray("feedbackReplies").add(reply);
                break;
            case "eva":
                record.addProperty("evaSel", Integer.parseInt(q.get("level")));
                break;
            case "newImg":
                if (!record.has("imgUrl")) {
                    record.add("imgUrl", new JsonArray());
                }
                record.getAsJsonArray("imgUrl").add(q.get("file.name"));
                break;
            default:
                record.addProperty("log", q.get("file.name"));
        }
        JsonObject accepted = new JsonObject();
        accepted.add("qaId", record.get("qid"));
        JsonArray data = new JsonArray();
        data.add(accepted);
        return ok(data);
    }

    private int chatReplies;

    /**
     * The answer to a chat message: the FAQs whose titles share the most words (of four letters or
     * more) with it, as the reply's candidate questions with their answers. One such FAQ answers
     * (type 1), or asks for the system logs (type 3) when it names a log type; several are offered
     * to choose from (type 2). The chat's links (chatLinks) are matched alike: one alone answers
     * with its replyType (4 on to the help center, 5 to my feedback). With none the reply is over.
     * A signed-out device (no token) is answered too, as the chat is open to it.
     */
    private JsonObject chatMessage(String token, String content) {
        if (wrongToken(token)) {
            return tokenError();
        }
        List<String> words = new ArrayList<>();
        for (String w : (content == null ? "" : content.toLowerCase()).split("[^\\p{L}\\p{N}]+")) {
            if (w.length() >= 4) {
                words.add(w);
            }
        }
        int best = 0;
        JsonArray data = new JsonArray();
        int linkType = 0;
        List<JsonObject> answers = filter("faqs", f -> true);
        answers.addAll(filter("chatLinks", l -> true));
        for (JsonObject faq : answers) {
            int shared = 0;
            for (String w : words) {
                if (faq.get("title").getAsString().toLowerCase().contains(w)) {
                    shared++;
                }
            }
            if (shared > 0 && shared >= best) {
                if (shared > best) {
                    data = new JsonArray();
                    best = shared;
                }
                linkType = faq.has("replyType") ? faq.get("replyType").getAsInt() : 0;
                JsonObject question = new JsonObject();
                question.addProperty("id", faq.get("faqId").getAsString());
                question.addProperty("question", faq.get("title").getAsString());
                question.addProperty("answer", faq.get("answer").getAsString());
                question.addProperty("score", shared);
                if (faq.has("logType")) {
                    question.addProperty("logType", faq.get("logType").getAsString());
                }
                data.add(question);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", ++chatReplies);
        reply.addProperty("type", data.size() > 1 ? 2 : data.size() == 1 && data.get(0).getAsJsonObject().has("logType") ? 3
                : data.size() == 1 && linkType != 0 ? linkType : 1);
        reply.addProperty("isOver", data.size() == 0);
        reply.add("data", data);
        JsonObject answer = ok(new JsonArray());
        answer.add("data", reply);
        return answer;
    }

    /** The prompts for a system app's problem: the FAQs of the FAQ category with the app's name. */
    private JsonArray systemAppPrompts(String name) {
        JsonArray prompts = new JsonArray();
        for (JsonObject category : filter("faqCategories", c -> c.get("name").getAsString().equals(name))) {
            for (JsonObject faq : filter("faqs", f -> f.get("categoryId").equals(category.get("categoryId")))) {
                JsonObject prompt = new JsonObject();
                prompt.addProperty("qid", faq.get("faqId").getAsInt());
                prompt.addProperty("title", faq.get("title").getAsString());
                prompt.addProperty("content", faq.get("answer").getAsString());
                prompt.add("cid", category.get("categoryId"));
                prompt.add("cid_name", category.get("name"));
                prompt.add("parent_cid", category.get("parentId"));
                prompt.add("parent_name", category.get("parentName"));
                if (faq.has("logType")) {
                    prompt.add("log_type", faq.get("logType"));
                }
                prompts.add(prompt);
            }
        }
        return prompts;
    }

    // The chat's attachments and logs. A file comes in divisions, each checked against its digest;
    // once all are in it is put together, checked against the file's digest and kept. A message
    // then names the files it carries by their digests.

    private static final long CHAT_UPLOAD_LIMIT = 100L * 1024 * 1024;
    private final Map<String, Map<Integer, byte[]>> divisions = new HashMap<>();
    private final Map<String, byte[]> received = new HashMap<>();

    private JsonObject chatUpload(String action, Map<String, String> q) {
        JsonObject answer = ok(new JsonArray());
        if (action.equals("config")) {
            JsonObject config = new JsonObject();
            config.addProperty("maxFilesSize", CHAT_UPLOAD_LIMIT);
            answer.add("data", config);
            return answer;
        }
        String token = q.get("access_token");
        if (!validToken(token)) {
            return tokenError();
        }
        if (action.equals("finish")) {
            JsonArray files = new JsonArray();
            for (String md5 : q.getOrDefault("files", "").split(",")) {
                if (!received.containsKey(md5)) {
                    return envelope(400, "file " + md5 + " not received", new JsonArray());
                }
                files.add(md5);
            }
            JsonObject message = new JsonObject();
            message.addProperty("owner", token.substring(TOKEN_PREFIX.length()));
            message.addProperty("question", q.getOrDefault("question", ""));
            message.addProperty("id", q.getOrDefault("id", ""));
            message.add("files", files);
            table("chatAttachments").add(message);
            return answer;
        }
        String md5 = q.get("fileMd5");
        int count = Integer.parseInt(q.get("numberOfDivisions"));
        byte[] part = q.getOrDefault("file", "").getBytes(StandardCharsets.ISO_8859_1);
        if (!md5(part).equals(q.get("fileFragmentsMd5"))) {
            return envelope(400, "division digest differs", new JsonArray());
        }
        Map<Integer, byte[]> parts = divisions.computeIfAbsent(md5, k -> new java.util.TreeMap<>());
        parts.put(Integer.parseInt(q.get("fileFragmentsIndex")), part);
        JsonObject info = new JsonObject();
        JsonArray held = new JsonArray();
        parts.keySet().forEach(held::add);
        info.add("listUploadedIndex", held);
        info.addProperty("fileMd5", md5);
        info.addProperty("numberOfDivisions", count);
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        parts.values().forEach(whole::writeBytes);
        boolean complete = parts.size() == count && md5(whole.toByteArray()).equals(md5);
        info.addProperty("fileStatus", complete ? 1 : 0);
        if (complete) {
            received.put(md5, whole.toByteArray());
            JsonObject file = new JsonObject();
            file.addProperty("fileMd5", md5);
            file.addProperty("fileName", q.get("fileName"));
            file.addProperty("numberOfDivisions", count);
            file.addProperty("size", whole.size());
            table("chatFiles").add(file);
        }
        answer.add("data", info);
        return answer;
    }

    /** A chat answer's system log: the account's, or, sent without a token (signed out, as a tablet), the device's. */
    private JsonObject chatLog(Map<String, String> q) {
        String token = q.get("access_token");
        if (wrongToken(token)) {
            return tokenError();
        }
        byte[] log = q.getOrDefault("log", "").getBytes(StandardCharsets.ISO_8859_1);
        if (!md5(log).equals(q.get("checkDigest"))) {
            return envelope(400, "log digest differs", new JsonArray());
        }
        received.put(md5(log), log);
        JsonObject entry = new JsonObject();
        if (validToken(token)) {
            entry.addProperty("owner", token.substring(TOKEN_PREFIX.length()));
        }
        entry.addProperty("id", q.getOrDefault("id", ""));
        entry.addProperty("checkDigest", md5(log));
        entry.addProperty("size", log.length);
        table("chatLogs").add(entry);
        return ok(new JsonArray());
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
