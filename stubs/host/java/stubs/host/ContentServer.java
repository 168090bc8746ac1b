// Stand-in for the JBSM content server (not reachable here); test/run class path only, not part of the app.
// Serves the routes of api/content/ContentClient at http://localhost:PORT/ from the small data set under
// /stubdata/ on the class path, read and filtered per request. Later the login/entitlement server (api/ae)
// and the content-innovation server (api/ci) will be served by it too, from the same base URL.
package stubs.host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class ContentServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Object NOT_MODIFIED = new Object();

    private final HttpServer server;
    private final ExecutorService executor;

    private ContentServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public static ContentServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "content-server");
                t.setDaemon(true);
                return t;
            });
            ContentServer cs = new ContentServer(http, executor);
            http.createContext("/", cs::handle);
            http.setExecutor(executor);
            http.start();
            return cs;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            int q = path.indexOf('?'); // GET {fileName} (encoded path) sends "...%3Flastmodified=..." in the path
            if (q >= 0) {
                query = path.substring(q + 1);
                path = path.substring(0, q);
            }
            String[] p = path.replaceAll("^/+|/+$", "").split("/+");
            String posted = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object body = "GET".equals(ex.getRequestMethod())
                    ? route(p, params(query), ex.getRequestHeaders().getFirst("appid"))
                    : post(p, params(query), ex.getRequestHeaders(), posted);
            if (body == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (body == NOT_MODIFIED) {
                send(ex, 304, null, null);
            } else if (body instanceof byte[]) {
                byte[] b = (byte[]) body;
                send(ex, 200, b.length > 1 && b[0] == 'P' && b[1] == 'K' ? "application/zip" : "image/png", b);
            } else {
                send(ex, 200, "application/json", JSON.writeValueAsBytes(body));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String[] p, Map<String, String> q, String appIdHeader) throws IOException {
        String[] a;
        if ((a = match(p, "metadata/app/*")) != null) return appResponse(a[0]);
        if ((a = match(p, "metadata/journal/*/*")) != null) return inApp(a[1], a[0]) ? journal(a[0]) : null;
        if ((a = match(p, "metadata/issue/list/*")) != null) return issueList(a[0], since(q, "lastmodified"));
        if ((a = match(p, "metadata/issue/*/*")) != null) return issue(a[0], a[1]);
        if ((a = match(p, "metadata/article/list/*")) != null) return aipList(a[0], since(q, "lastmodified"));
        if ((a = match(p, "metadata/article/*/*/*")) != null) return issueArticle(a[0], a[1], a[2]);
        if ((a = match(p, "metadata/article/*/*")) != null) return aipArticle(a[0], a[1]);
        if (match(p, "openaccess/license/list") != null) return licenses(since(q, "lastruntime"));
        if ((a = match(p, "openaccess/list/*")) != null) return openAccess(a[0], since(q, "lastruntime"));
        if ((a = match(p, "support/info/*/android")) != null) return support(a[0], since(q, "lastruntime"));
        if ((a = match(p, "announcement/list/*")) != null) return announcements(a[0], since(q, "lastruntime"));
        if ((a = match(p, "download/brandimage/journal/*")) != null) return brandImages(a[0], q.get("lastmodified"));
        if (match(p, "download/app/images") != null) return appImages(appIdHeader, q.get("lastmodified"));
        if ((a = match(p, "download/coverimage/*/*")) != null) return journalFile(a[0]) == null ? null : png(color(a[0]));
        if ((a = match(p, "download/article/*/*")) != null) return articleContent(a[0], a[1]);
        if ((a = match(p, "feed/app/*")) != null) return feeds("app", a[0], since(q, "lastruntime"));
        if ((a = match(p, "feed/journal/*")) != null) return feeds("issn", a[0], since(q, "lastruntime"));
        if ((a = match(p, "feed/entries/*")) != null) return feedEntries(Long.parseLong(a[0]), q);
        return null;
    }

    /** POST routes: the request body as the app sent it. */
    private Object post(String[] p, Map<String, String> q, Headers headers, String body) throws IOException {
        String[] a;
        if (match(p, "ae/feedback/email") != null) return feedback(headers, body);
        if ((a = match(p, "segmentation/tags/*")) != null) return tags(a[0], headers, body);
        return null;
    }

    // metadata

    private ObjectNode appResponse(String app) throws IOException {
        ObjectNode bean = (ObjectNode) load("app/" + app + ".json");
        if (bean == null) return null;
        ArrayNode journals = JSON.createArrayNode();
        for (JsonNode issn : bean.path("journals")) journals.add(journal(issn.asText()));
        bean.set("journals", journals);
        return ok("app", bean);
    }

    private boolean inApp(String app, String issn) throws IOException {
        JsonNode bean = load("app/" + app + ".json");
        if (bean == null) return false;
        for (JsonNode i : bean.path("journals")) if (i.asText().equals(issn)) return true;
        return false;
    }

    /** JournalBean, its "issue" being the latest issue. */
    private ObjectNode journal(String issn) throws IOException {
        ObjectNode j = journalFile(issn);
        if (j == null) return null;
        JsonNode latest = null;
        for (JsonNode i : issues(issn)) {
            if (latest == null || i.path("dateOfRelease").asText().compareTo(latest.path("dateOfRelease").asText()) > 0) latest = i;
        }
        if (latest != null) j.set("issue", issueBean(latest));
        return j;
    }

    private ObjectNode journalFile(String issn) throws IOException {
        return (ObjectNode) load("journal/" + issn + ".json");
    }

    private JsonNode issues(String issn) throws IOException {
        JsonNode n = load("issues/" + issn + ".json");
        return n == null ? JSON.createArrayNode() : n.path("issues");
    }

    private JsonNode articles(String issn) throws IOException {
        JsonNode n = load("articles/" + issn + ".json");
        return n == null ? JSON.createArrayNode() : n.path("articles");
    }

    /** IssueBean: the stored issue without its article list, with articleCount. */
    private static ObjectNode issueBean(JsonNode stored) {
        ObjectNode i = (ObjectNode) stored.deepCopy();
        i.put("articleCount", stored.path("articles").size());
        i.remove("articles");
        i.remove("lastModified");
        return i;
    }

    private ObjectNode issueList(String issn, Instant since) throws IOException {
        if (journalFile(issn) == null) return null;
        ArrayNode list = JSON.createArrayNode();
        for (JsonNode i : issues(issn)) if (newer(i, since)) list.add(issueBean(i));
        ObjectNode r = ok().put("lastModified", now());
        r.set("issues", list);
        return r;
    }

    private JsonNode findIssue(String issn, String issuePii) throws IOException {
        for (JsonNode i : issues(issn)) if (i.path("issuePii").asText().equals(issuePii)) return i;
        return null;
    }

    private JsonNode findArticle(String issn, String pii) throws IOException {
        for (JsonNode a : articles(issn)) if (a.path("articlePii").asText().equals(pii)) return a;
        return null;
    }

    /** IssueResponseBean: the issue with its articles. */
    private ObjectNode issue(String issn, String issuePii) throws IOException {
        JsonNode stored = findIssue(issn, issuePii);
        if (stored == null) return null;
        ObjectNode i = (ObjectNode) stored.deepCopy();
        ArrayNode list = i.putArray("articles");
        for (JsonNode pii : stored.path("articles")) list.add(findArticle(issn, pii.asText()));
        i.put("articleCount", list.size());
        return ok("issue", i);
    }

    private ObjectNode issueArticle(String issn, String issuePii, String pii) throws IOException {
        JsonNode stored = findIssue(issn, issuePii);
        JsonNode article = findArticle(issn, pii);
        if (stored == null || article == null || !issuePii.equals(article.path("issuePii").asText())) return null;
        ObjectNode i = (ObjectNode) stored.deepCopy();
        i.remove(Arrays.asList("articles", "isNewIssue"));
        i.set("article", article);
        return ok("issue", i);
    }

    private ObjectNode aipList(String issn, Instant since) throws IOException {
        if (journalFile(issn) == null) return null;
        ArrayNode list = JSON.createArrayNode();
        for (JsonNode a : articles(issn)) if (a.path("isAip").asBoolean() && newer(a, since)) list.add(a);
        ObjectNode r = ok().put("lastModified", now());
        r.set("aips", list);
        return r;
    }

    private ObjectNode aipArticle(String issn, String pii) throws IOException {
        JsonNode article = findArticle(issn, pii);
        return article == null || !article.path("isAip").asBoolean() ? null : ok("article", article);
    }

    // open access, support, announcements

    private ObjectNode licenses(Instant since) throws IOException {
        ObjectNode r = ok().put("lastRunTime", now());
        r.set("oaLicenses", changed(load("licenses.json").path("oaLicenses"), since, "lastModified"));
        return r;
    }

    /** Streamed by OAListHelper: only flat top-level values besides the three arrays. */
    private ObjectNode openAccess(String app, Instant since) throws IOException {
        JsonNode bean = load("app/" + app + ".json");
        if (bean == null) return null;
        JsonNode oa = load("openaccess.json");
        ObjectNode r = ok().put("lastRunTime", now());
        for (String kind : new String[]{"journals", "issues", "articles"}) {
            ArrayNode list = JSON.createArrayNode();
            for (JsonNode e : oa.path(kind)) {
                if (inApp(app, e.path("issn").asText())) list.add(e);
            }
            r.set(kind, changed(list, since, "lastModified", kind.equals("journals") ? "" : "issn"));
        }
        return r;
    }

    private ObjectNode support(String app, Instant since) throws IOException {
        if (load("app/" + app + ".json") == null) return null;
        ObjectNode r = ok().put("lastRunTime", now());
        for (JsonNode e : load("support.json").path("supportInfo")) {
            if (e.path("app").asText().equals(app) && e.path("platform").asText().equals("android") && newer(e, since)) {
                ObjectNode info = r.putObject("supportInfo");
                for (String k : new String[]{"faq", "support", "terms"}) info.set(k, e.path(k));
            }
        }
        return r;
    }

    private ObjectNode announcements(String app, Instant since) throws IOException {
        if (load("app/" + app + ".json") == null) return null;
        ArrayNode list = JSON.createArrayNode();
        for (JsonNode e : load("announcements.json").path("announcements")) {
            if (e.path("app").asText().equals(app)) list.add(e);
        }
        ObjectNode r = ok().put("lastRunTime", now());
        r.set("announcements", changed(list, since, "app"));
        return r;
    }

    // downloads: zips the app unpacks, and plain images

    private Object brandImages(String issn, String lastModified) throws IOException {
        ObjectNode j = journalFile(issn);
        if (j == null) return null;
        if (lastModified != null && !newer(j, parse(lastModified))) return NOT_MODIFIED;
        byte[] img = png(color(issn));
        return zip("brand_logo_phone@3x.png", img, "default_issue_cover_ipad@2x.png", img,
                "default_issue_cover_ipad@3x.png", img, "default_journal_cover_ipad@2x.png", img,
                "default_journal_cover_ipad@3x.png", img);
    }

    /** Unpacked into the download directory, hence the app_level_images/ folder inside. */
    private Object appImages(String app, String lastModified) throws IOException {
        JsonNode bean = app == null ? null : load("app/" + app + ".json");
        if (bean == null) return null;
        if (lastModified != null && !newer(bean, parse(lastModified))) return NOT_MODIFIED;
        byte[] img = png(Color.DARK_GRAY);
        return zip("app_level_images/audio_overlay.png", img, "app_level_images/video_overlay.png", img);
    }

    /** {pii}.zip (full text) and {pii}_abs.zip (abstract), unpacked into the fulltext/ and abstract/ folders. */
    private Object articleContent(String issn, String fileName) throws IOException {
        String name = fileName.endsWith(".zip") ? fileName.substring(0, fileName.length() - 4) : fileName;
        boolean abs = name.endsWith("_abs");
        JsonNode a = findArticle(issn, abs ? name.substring(0, name.length() - 4) : name);
        if (a == null || !fileName.endsWith(".zip")) return null;
        String html = "<html><head><meta charset=\"utf-8\"><title>" + a.path("articleTitle").asText() + "</title></head><body><h1>"
                + a.path("articleTitle").asText() + "</h1><p>" + a.path("authorNames").asText() + "</p><p>"
                + (abs ? "Placeholder abstract." : "Placeholder full text.") + "</p></body></html>";
        return zip(name + "/" + (abs ? "abs.html" : a.path("htmlFileName").asText("fulltext.html")),
                html.getBytes(StandardCharsets.UTF_8));
    }

    private Color color(String issn) throws IOException {
        ObjectNode j = journalFile(issn);
        return j == null ? Color.GRAY : Color.decode(j.path("colorCode").asText("#808080"));
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] zip(Object... nameAndBytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < nameAndBytes.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) nameAndBytes[i]));
                zip.write((byte[]) nameAndBytes[i + 1]);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    // feedback, push tags and medical-alert feeds

    /** Each feedback the app sent (POST ae/feedback/email): its name, email and message. */
    public final List<Map<String, String>> feedbackReceived = new CopyOnWriteArrayList<>();

    /** Each tag list the app sent (POST segmentation/tags/{appId}), in order. */
    public final List<List<String>> tagsReceived = new CopyOnWriteArrayList<>();

    private Object feedback(Headers headers, String message) {
        Map<String, String> feedback = new HashMap<>();
        feedback.put("name", headers.getFirst("name"));
        feedback.put("email", headers.getFirst("email"));
        feedback.put("message", message);
        feedbackReceived.add(feedback);
        return "Feedback sent";
    }

    /** Tags for the device's Urban Airship channel: the app's enabled push sections. */
    private Object tags(String app, Headers headers, String body) throws IOException {
        if (load("app/" + app + ".json") == null || headers.getFirst("channelid") == null) return null;
        List<String> tags = new ArrayList<>();
        for (JsonNode tag : JSON.readTree(body).path("tag")) tags.add(tag.asText());
        tagsReceived.add(tags);
        return ok();
    }

    /** The feed central of an app or a journal (the feeds whose "app" or "issn" is the key), changed since the last run. */
    private ObjectNode feeds(String keyName, String key, Instant since) throws IOException {
        if (load(keyName.equals("app") ? "app/" + key + ".json" : "journal/" + key + ".json") == null) return null;
        ArrayNode list = JSON.createArrayNode();
        for (JsonNode f : load("feeds.json").path("feeds")) if (f.path(keyName).asText().equals(key)) list.add(f);
        ObjectNode r = ok().put("lastRunTime", now());
        r.set("feeds", changed(list, since, "app", "issn", "lastModified"));
        return r;
    }

    /** A feed's entries, newest first: a page (limit, offset), or those inserted after latestinsertedtime. */
    private ObjectNode feedEntries(long feedId, Map<String, String> q) throws IOException {
        JsonNode feed = null;
        for (JsonNode f : load("feeds.json").path("feeds")) if (f.path("rssFeedId").asLong() == feedId) feed = f;
        if (feed == null) return null;
        List<JsonNode> entries = new ArrayList<>();
        for (JsonNode e : load("feedentries.json").path("entries")) if (e.path("rssFeedId").asLong() == feedId) entries.add(e);
        entries.sort((x, y) -> Long.compare(y.path("inserted").asLong(), x.path("inserted").asLong()));
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(q.getOrDefault("limit", String.valueOf(entries.size())));
        long after = Long.parseLong(q.getOrDefault("latestinsertedtime", "0"));
        ObjectNode r = ok().put("name", feed.path("title").asText()).put("feedLink", feed.path("url").asText())
                .put("limit", limit).put("offset", offset).put("timestamp", System.currentTimeMillis())
                .put("hasMore", offset + limit < entries.size());
        ArrayNode list = r.putArray("entries");
        for (JsonNode e : entries.subList(Math.min(offset, entries.size()), Math.min(offset + limit, entries.size()))) {
            if (e.path("inserted").asLong() > after) list.add(((ObjectNode) e.deepCopy()).without("rssFeedId"));
        }
        return r;
    }

    // helpers

    private static JsonNode load(String name) throws IOException {
        if (name.contains("..")) return null;
        try (InputStream in = ContentServer.class.getResourceAsStream("/stubdata/" + name)) {
            return in == null ? null : JSON.readTree(in);
        }
    }

    private static ObjectNode ok() {
        return JSON.createObjectNode().put("statusCode", 200);
    }

    private static ObjectNode ok(String key, JsonNode value) {
        ObjectNode r = ok();
        r.set(key, value);
        return r;
    }

    /** Entries changed after since, with the data-set-only keys removed. */
    private static ArrayNode changed(JsonNode list, Instant since, String... strip) {
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode e : list) {
            if (!newer(e, since)) continue;
            ObjectNode c = (ObjectNode) e.deepCopy();
            c.remove(Arrays.asList(strip));
            out.add(c);
        }
        return out;
    }

    private static boolean newer(JsonNode n, Instant since) {
        return parse(n.path("lastModified").asText("")).isAfter(since);
    }

    private static Instant since(Map<String, String> q, String key) {
        return parse(q.get(key));
    }

    /** ISO-8601 instants as the app sends them ("1970-01-01T00:00:00Z", with or without millis or an offset). */
    private static Instant parse(String date) {
        if (date == null || date.isEmpty()) return Instant.EPOCH;
        String d = date.trim().replace(' ', '+');
        try {
            return Instant.parse(d);
        } catch (RuntimeException e) {
            try {
                return OffsetDateTime.parse(d, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]XX")).toInstant();
            } catch (RuntimeException e2) {
                return Instant.EPOCH;
            }
        }
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static String[] match(String[] path, String pattern) {
        String[] pp = pattern.split("/");
        if (pp.length != path.length) return null;
        String[] vars = new String[pp.length];
        int n = 0;
        for (int i = 0; i < pp.length; i++) {
            if (pp[i].equals("*")) vars[n++] = path[i];
            else if (!pp[i].equals(path[i])) return null;
        }
        return Arrays.copyOf(vars, n);
    }

    private static Map<String, String> params(String rawQuery) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (rawQuery == null) return m;
        for (String kv : rawQuery.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) m.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
