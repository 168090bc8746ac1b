// Stand-in for the JBSM content server (not reachable here); test/run class path only, not part of the app.
// Serves the routes of api/content/ContentClient at http://localhost:PORT/ from the small data set under
// /stubdata/ on the class path, read and filtered per request; also the login/entitlement server (api/ae),
// the content-innovation server (api/ci) and the reference-linking pages (Crossref targets, Crossmark records), from
// the same base URL.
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
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class ContentServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Object NOT_MODIFIED = new Object();
    private static final Map<String, JsonNode> CHANGED = new java.util.concurrent.ConcurrentHashMap<>();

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
        CHANGED.clear();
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
            requests.add(ex.getRequestMethod() + " " + path);
            String posted = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.set(ex);
            Object body = "GET".equals(ex.getRequestMethod())
                    ? route(p, params(query), ex.getRequestHeaders().getFirst("appid"))
                    : post(p, params(query), ex.getRequestHeaders(), posted);
            if (body == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (body == NOT_MODIFIED) {
                send(ex, 304, null, null);
            } else if (body instanceof Reply) {
                send(ex, ((Reply) body).code, ((Reply) body).type, ((Reply) body).text.getBytes(StandardCharsets.UTF_8));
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
        if ((a = match(p, "metadata/article/list/mostread/*")) != null) return mostRead(a[0]);
        if ((a = match(p, "metadata/article/list/*")) != null) return aipList(a[0], since(q, "lastmodified"));
        if ((a = match(p, "metadata/article/*/*/*")) != null) return issueArticle(a[0], a[1], a[2]);
        if ((a = match(p, "metadata/article/*/*")) != null) return aipArticle(a[0], a[1]);
        if (match(p, "openaccess/license/list") != null) return licenses(since(q, "lastruntime"));
        if ((a = match(p, "openaccess/list/*")) != null) return openAccess(a[0], since(q, "lastruntime"));
        if ((a = match(p, "support/info/*/android")) != null) return support(a[0], since(q, "lastruntime"));
        if ((a = match(p, "announcement/list/*")) != null) return announcements(a[0], since(q, "lastruntime"));
        if ((a = match(p, "download/brandimage/journal/*")) != null) return brandImages(a[0], q.get("lastmodified"));
        if (match(p, "download/app/images") != null) return appImages(appIdHeader, q.get("lastmodified"));
        if ((a = match(p, "download/app/themes/*")) != null) return journalTheme(a[0], q.get("lastmodified"));
        if ((a = match(p, "download/coverimage/*/*")) != null) return journalFile(a[0]) == null ? null : png(color(a[0]));
        if (match(p, "download/article/*/*") != null && heldOrFailing(p)) return new Reply(downloadsFailWith, "download failed");
        if ((a = match(p, "download/article/*/*")) != null && a[1].matches(".*_(images|suppl|abs_suppl)\\.zip")) return supplementBundle(a[0], a[1]);
        if ((a = match(p, "download/article/*/*")) != null) return articleContent(a[0], a[1]);
        if ((a = match(p, "download/article/supplement/*/*/*")) != null) return supplementFile(a[0], a[1], a[2]);
        if ((a = match(p, "stream/article/supplement/*/*/*")) != null) return supplementFile(a[0], a[1], a[2]);
        if ((a = match(p, "ae/auth/user/*")) != null) return login(a[0]);
        if (match(p, "ae/auth/st/ip") != null) return ipAuthentication();
        if ((a = match(p, "ae/autz/st/usage/logging/pii/*")) != null) return usage(a[0], q);
        if ((a = match(p, "ae/auth/forgotpwd/*")) != null) return forgotPassword(a[0]);
        if (match(p, "ci/v1/widget/list") != null) return widgetList(q.get("issn"), q.get("articlepii"));
        if ((a = match(p, "feed/app/*")) != null) return feeds("app", a[0], since(q, "lastruntime"));
        if ((a = match(p, "feed/journal/*")) != null) return feeds("issn", a[0], since(q, "lastruntime"));
        if ((a = match(p, "feed/entries/*")) != null) return feedEntries(Long.parseLong(a[0]), q);
        if ((a = match(p, "reference/*/*")) != null) return articlePage(a[0], findArticle(a[0], a[1]));
        if (p.length > 2 && p[0].equals("content") && p[1].equals("doi.org")) return doiTarget(String.join("/", Arrays.copyOfRange(p, 2, p.length)));
        if ((a = match(p, "crossmark/*/*")) != null) return crossmark(a[0], findArticle(a[0], a[1]));
        return null;
    }

    /** POST routes: the request body as the app sent it. */
    private Object post(String[] p, Map<String, String> q, Headers headers, String body) throws IOException {
        if (match(p, "ae/partner/list") != null) return partners(body);
        if (match(p, "ae/autz/product") != null) return productAuthorization(headers.getFirst("session"), body);
        if (match(p, "ae/autz/st/product") != null) return ipAuthorization(q.get("authtoken"), body);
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
        for (JsonNode i : bean.path("journals")) if (i.asText().replace("-", "").equals(issn.replace("-", ""))) return true;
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

    /** TopArticlesResponseBean: the journal's most-read articles in the data set's order, with their issues. */
    private ObjectNode mostRead(String issn) throws IOException {
        if (journalFile(issn) == null) return null;
        JsonNode n = load("articles/" + issn + ".json");
        ArrayNode list = JSON.createArrayNode();
        ArrayNode issues = JSON.createArrayNode();
        for (JsonNode pii : n.path("mostRead")) {
            JsonNode a = findArticle(issn, pii.asText());
            list.add(a);
            JsonNode issue = findIssue(issn, a.path("issuePii").asText());
            if (issue != null && !issues.findValuesAsText("issuePii").contains(issue.path("issuePii").asText())) issues.add(issueBean(issue));
        }
        ObjectNode r = ok().put("lastModified", now());
        r.set("articles", list);
        r.set("issues", issues);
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

    /** {pii}.zip (full text), {pii}_abs.zip (abstract) and {pii}_pdf.zip (PDF), unpacked into the fulltext/, abstract/ and pdf/ folders. */
    private Object articleContent(String issn, String fileName) throws IOException {
        String name = fileName.endsWith(".zip") ? fileName.substring(0, fileName.length() - 4) : fileName;
        String kind = name.endsWith("_abs") ? "_abs" : name.endsWith("_pdf") ? "_pdf" : "";
        JsonNode a = findArticle(issn, name.substring(0, name.length() - kind.length()));
        if (a == null || !fileName.endsWith(".zip")) return null;
        if (kind.equals("_pdf")) return a.path("pdfFileSize").asInt() > 0 ? zip(name + "/article.pdf", pdf(a)) : null;
        boolean abs = kind.equals("_abs");
        return zip(name + "/" + (abs ? "abs.html" : a.path("htmlFileName").asText("fulltext.html")),
                articleHtml(issn, a, abs).getBytes(StandardCharsets.UTF_8));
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

    // login and entitlement (api/ae): a plain sign-in stand-in on the same base, users and partners from ae.json.
    // Entitlement stays in force: no IP address is recognised and nobody is entitled to a journal, by product or by
    // IP authorisation, unless a test's own call of entitleUser or recogniseIp says so.

    private final ThreadLocal<HttpExchange> exchange = new ThreadLocal<>();
    private final Map<String, JsonNode> sessions = new ConcurrentHashMap<>();
    private final Set<String> userEntitlements = ConcurrentHashMap.newKeySet();
    private final Set<String> ipEntitlements = ConcurrentHashMap.newKeySet();
    private final Set<String> ipTokens = ConcurrentHashMap.newKeySet();
    private final List<String> usageReports = new CopyOnWriteArrayList<>();
    private volatile String ipOrganization;

    /** For a test: the user of the data set with this sign-in name is entitled to the journal. */
    public void entitleUser(String name, String issn) {
        userEntitlements.add(name + "/" + issn);
    }

    /** For a test: the caller's IP address belongs to the organisation, which is entitled to the journals. */
    public void recogniseIp(String organization, String... issns) {
        ipOrganization = organization;
        ipEntitlements.addAll(Arrays.asList(issns));
    }

    /** The usage reports received, each as "articleInfoId {query parameters}". */
    public List<String> usageReports() {
        return usageReports;
    }

    /** A status other than 200, or a plain-text (or HTML) answer. */
    private static final class Reply {
        final int code;
        final String text;
        final String type;

        Reply(int code, String text) {
            this(code, text, "text/plain");
        }

        Reply(int code, String text, String type) {
            this.code = code;
            this.text = text;
            this.type = type;
        }
    }

    private static JsonNode requestedIssns(String body) throws IOException {
        return body.isEmpty() ? JSON.createArrayNode() : JSON.readTree(body).path("issn");
    }

    /** {"journal": [{issn, title, acronym, partner: [...]}]} for each requested journal that has partners. */
    private ObjectNode partners(String body) throws IOException {
        ArrayNode journals = JSON.createArrayNode();
        for (JsonNode issn : requestedIssns(body)) {
            ObjectNode j = journalFile(issn.asText());
            if (j == null) continue;
            ArrayNode list = JSON.createArrayNode();
            for (JsonNode partner : load("ae.json").path("partners")) {
                for (JsonNode i : partner.path("journals")) {
                    if (i.asText().equals(issn.asText())) list.add(((ObjectNode) partner.deepCopy()).without("journals"));
                }
            }
            if (list.size() == 0) continue;
            ObjectNode e = journals.addObject().put("issn", issn.asText()).put("title", j.path("journalTitle").asText())
                    .put("acronym", j.path("journalTitleIPhone").asText());
            e.set("partner", list);
        }
        return (ObjectNode) JSON.createObjectNode().set("journal", journals);
    }

    /** The user's name and password come encrypted in the name and cred headers. */
    private Object login(String partnerId) throws IOException {
        Headers h = exchange.get().getRequestHeaders();
        String name = decrypt(h.getFirst("name"));
        String password = decrypt(h.getFirst("cred"));
        for (JsonNode u : load("ae.json").path("users")) {
            if (u.path("partnerId").asText().equals(partnerId) && u.path("name").asText().equals(name)
                    && u.path("password").asText().equals(password)) {
                String session = UUID.randomUUID().toString();
                sessions.put(session, u);
                ObjectNode r = JSON.createObjectNode().put("userId", u.path("userId").asText()).put("login", name)
                        .put("session", session).put("email", u.path("email").asText())
                        .put("firstName", u.path("firstName").asText()).put("lastName", u.path("lastName").asText())
                        .put("titleId", u.path("titleId").asText()).put("anonymity", "INDIVIDUAL")
                        .put("authToken", UUID.randomUUID().toString()).put("idp", partnerId);
                r.putObject("analytics").put("visitor.userId", u.path("userId").asText()).put("visitor.accessType", "individual");
                return r;
            }
        }
        return new Reply(401, "The user name or password is not correct.");
    }

    /** The signed-in user's entitlement to each requested journal. */
    private Object productAuthorization(String session, String body) throws IOException {
        JsonNode user = session == null ? null : sessions.get(session);
        if (user == null) return new Reply(401, "Not signed in.");
        return entitlements(requestedIssns(body), issn -> userEntitlements.contains(user.path("name").asText() + "/" + issn), "");
    }

    private Object ipAuthentication() {
        String organization = ipOrganization;
        if (organization == null) return new Reply(401, "IP address not recognised.");
        String token = UUID.randomUUID().toString();
        ipTokens.add(token);
        ObjectNode r = JSON.createObjectNode().put("userId", "ip-" + organization.hashCode()).put("login", "")
                .put("session", token).put("anonymity", "ANON_IP").put("authToken", token)
                .put("authUsageInfo", "org:" + organization)
                .put("ipAddress", exchange.get().getRemoteAddress().getAddress().getHostAddress())
                .put("organizationName", organization).put("bannerText", "Access provided by " + organization);
        r.putObject("analytics").put("visitor.accessType", "ip").put("account.name", organization);
        return r;
    }

    private Object ipAuthorization(String token, String body) throws IOException {
        if (ipOrganization == null || token == null || !ipTokens.contains(token)) return new Reply(401, "IP address not recognised.");
        return entitlements(requestedIssns(body), ipEntitlements::contains, "org:" + ipOrganization);
    }

    /** {"multipleIssnBean": [...]}: an entitled journal's subscription covers every date ("/"). */
    private ObjectNode entitlements(JsonNode issns, java.util.function.Predicate<String> entitled, String description) {
        ArrayNode list = JSON.createArrayNode();
        for (JsonNode issn : issns) {
            boolean yes = entitled.test(issn.asText());
            list.addObject().put("issn", issn.asText()).put("description", description).put("entitled", yes)
                    .put("compDate", "").put("subDate", yes ? "/" : "");
        }
        return (ObjectNode) JSON.createObjectNode().set("multipleIssnBean", list);
    }

    private Object usage(String articleInfoId, Map<String, String> q) {
        if (!ipTokens.contains(String.valueOf(q.get("authtoken")))) return new Reply(401, "IP address not recognised.");
        usageReports.add(articleInfoId + " " + new TreeMap<>(q));
        return new Reply(200, "OK");
    }

    private Object forgotPassword(String partnerId) throws IOException {
        String email = decrypt(exchange.get().getRequestHeaders().getFirst("name"));
        for (JsonNode partner : load("ae.json").path("partners")) {
            if (partner.path("id").asText().equals(partnerId) && partner.path("forgotpwdservice").asBoolean() && email != null) {
                return new Reply(200, "An email with instructions to reset your password has been sent to " + email + ".");
            }
        }
        return null;
    }

    /** The app's AES encryption (ServiceUtils.encryptString) with the shared key; null if it does not decrypt. */
    private static String decrypt(String base64) throws IOException {
        if (base64 == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getMimeDecoder().decode(load("ae.json").path("apiKey").asText()), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    // article content and content-innovation widgets

    /**
     * The article's HTML from content/{issn}.json: title, authors and abstract; the abstract ends with the link that asks
     * for the full text (open access or download); the full text has a heading per section of the article's outline
     * (its references marked isSubSection, ids as in the metadata) and the article's links.
     */
    private String articleHtml(String issn, JsonNode a, boolean abs) throws IOException {
        JsonNode c = content(issn, a);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(a.path("articleTitle").asText())
                .append("</title></head><body><h1>").append(a.path("articleTitle").asText()).append("</h1><p>")
                .append(a.path("authorNames").asText()).append("</p><h2 id=\"abstract\">Abstract</h2>").append(c.path("abstract").asText());
        if (abs) {
            boolean openAccess = !a.path("oaIdentifier").asText("0").equals("0");
            html.append(openAccess ? "<p><a href=\"fulltext/openaccess\">Read the full text (open access)</a></p>"
                    : "<p><a href=\"fulltext/download\">Sign in to download the full text</a></p>");
        } else {
            for (JsonNode r : a.path("references")) {
                if (!r.path("isSubSection").asBoolean()) continue;
                html.append("<h2 id=\"").append(r.path("sectionId").asText()).append("\">").append(r.path("sectionTitle").asText())
                        .append("</h2>").append(c.path("sections").path(r.path("sectionId").asText()).asText());
            }
            html.append(c.path("links").asText());
        }
        return html.append("</body></html>").toString();
    }

    /** The article's entry in content/{issn}.json (abstract, sections, links), empty if none. */
    private static JsonNode content(String issn, JsonNode a) throws IOException {
        JsonNode file = load("content/" + issn + ".json");
        if (file != null) for (JsonNode e : file.path("articles")) if (e.path("articlePii").equals(a.path("articlePii"))) return e;
        return JSON.createObjectNode();
    }

    // reference linking: the pages ReferenceLinkViewActivity opens (with the app's consumerid header), and the
    // reference/{issn}/{pii} address the app gives the article page's reference script

    /** content/doi.org/{doi}: the page a reference's DOI resolves to, that of the data set's article with this DOI. */
    private Object doiTarget(String doi) throws IOException {
        String[] files = dataSetFolder("articles").list();
        for (String file : files == null ? new String[0] : files) {
            String issn = file.replaceAll("\\.json$", "");
            for (JsonNode a : articles(issn)) if (a.path("doi").asText().equals(doi)) return articlePage(issn, a);
        }
        return null;
    }

    private static java.io.File dataSetFolder(String name) throws IOException {
        try {
            return new java.io.File(ContentServer.class.getResource("/stubdata/" + name).toURI());
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** The article's page, as a reference to it opens it: title, authors, journal and issue, DOI, abstract. */
    private Object articlePage(String issn, JsonNode a) throws IOException {
        if (a == null) return null;
        JsonNode issue = findIssue(issn, a.path("issuePii").asText());
        return page(a.path("articleTitle").asText(), "<p>" + a.path("authorNames").asText() + "</p><p>"
                + journalFile(issn).path("journalTitle").asText() + ", " + (issue == null ? "Articles in press" : issue.path("issueLabelDisplay").asText())
                + "</p><p>https://doi.org/" + a.path("doi").asText() + "</p><h2>Abstract</h2>" + content(issn, a).path("abstract").asText());
    }

    /** crossmark/{issn}/{pii}: the article's Crossmark record: DOI, journal, publication date and, if open access, its licence. */
    private Object crossmark(String issn, JsonNode a) throws IOException {
        if (a == null) return null;
        StringBuilder record = new StringBuilder("<p>Crossmark record</p><p>DOI: ").append(a.path("doi").asText()).append("</p><p>")
                .append(journalFile(issn).path("journalTitle").asText()).append("</p><p>Published: ").append(a.path("dateOfRelease").asText()).append("</p>");
        for (JsonNode e : load("openaccess.json").path("articles")) {
            if (e.path("articlePii").equals(a.path("articlePii"))) record.append("<p>License: ").append(e.path("oaDisplayLicense").asText()).append("</p>");
        }
        return page(a.path("articleTitle").asText(), record.toString());
    }

    private static Reply page(String title, String body) {
        return new Reply(200, "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "</body></html>", "text/html; charset=utf-8");
    }

    /** A one-page PDF with the article's title and authors. */
    private static byte[] pdf(JsonNode a) {
        String text = (a.path("articleTitle").asText() + " - " + a.path("authorNames").asText()).replaceAll("[()\\\\]", "");
        String stream = "BT /F1 12 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** ContentInnovationResponseBean: the widgets that ci/widgets.json lists for the ISSN and article (none: an empty list). */
    private ObjectNode widgetList(String issn, String articlePii) throws IOException {
        if (issn == null || journalFile(issn) == null) return null;
        ObjectNode r = JSON.createObjectNode().put("articlePii", articlePii);
        ArrayNode widgets = r.putArray("widgetModel");
        for (JsonNode e : load("ci/widgets.json").path("widgetLists")) {
            if (!e.path("issn").asText().replace("-", "").equals(issn.replace("-", "")) || !e.path("articlePii").asText().equals(articlePii)) continue;
            for (String k : new String[]{"contentInnovationTitle", "accessibilityTitle", "articleCiIconName"}) r.set(k, e.path(k));
            for (JsonNode w : e.path("widgetModel")) widgets.add(((ObjectNode) w.deepCopy()).put("journalIssn", issn).put("articlePii", articlePii));
        }
        return r;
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
        for (JsonNode f : load("feeds.json").path("feeds")) if (f.path(keyName).asText().replace("-", "").equals(key.replace("-", ""))) list.add(f);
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

    // deep links and background work: the journal theme that the deep-link content service (and the journal home)
    // downloads, and the requests received, for a test of what the app calls by itself

    /** Each request received, as its method and path ("GET /ae/auth/st/ip"), in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** The journal's stylesheet from its theme colours, unpacked into the journal's folder; 304 when unchanged since lastmodified. */
    private Object journalTheme(String issn, String lastModified) throws IOException {
        ObjectNode j = journalFile(issn);
        if (j == null) return null;
        if (lastModified != null && !newer(j, parse(lastModified))) return NOT_MODIFIED;
        JsonNode theme = j.path("theme");
        String css = "h1, h2 { color: " + theme.path("colorPrimary").asText() + "; }\na { color: " + theme.path("androidColorAccent").asText() + "; }\n";
        return zip("css/theme.css", css.getBytes(StandardCharsets.UTF_8));
    }

    // downloads a test holds in flight or lets fail

    /** While set, each article content download waits until it counts down. */
    public volatile java.util.concurrent.CountDownLatch downloadsHeld;
    /** When not 0, article content downloads answer this status (404, 500) instead of the content. */
    public volatile int downloadsFailWith;
    /** The file name of each article content download answered with downloadsFailWith. */
    public final List<String> failedDownloads = new CopyOnWriteArrayList<>();

    private boolean heldOrFailing(String[] path) throws IOException {
        java.util.concurrent.CountDownLatch held = downloadsHeld;
        try {
            if (held != null) held.await();
        } catch (InterruptedException e) {
            throw new java.io.InterruptedIOException();
        }
        if (downloadsFailWith == 0) return false;
        failedDownloads.add(path[path.length - 1]);
        return true;
    }

    // supplements: an article's figures, tables and media files from its "medias" in the data set

    /** {pii}_images.zip: the figures (image/) and tables, unpacked into the article's full-text folder; {pii}_suppl.zip and {pii}_abs_suppl.zip: the media files. */
    private Object supplementBundle(String issn, String fileName) throws IOException {
        String name = fileName.substring(0, fileName.length() - 4);
        String kind = name.substring(name.lastIndexOf(name.endsWith("_abs_suppl") ? "_abs_suppl" : "_"));
        JsonNode a = findArticle(issn, name.substring(0, name.length() - kind.length()));
        if (a == null) return null;
        List<Object> entries = new ArrayList<>();
        for (JsonNode m : a.path("medias")) {
            boolean inBundle = kind.equals("_images") ? isFigureOrTable(m) : !isFigureOrTable(m) && m.path("isFullTextAsset").asBoolean() == kind.equals("_suppl");
            if (!inBundle) continue;
            entries.add((kind.equals("_images") ? (m.path("mediaType").asText().equals("Image") ? "image/" : "") : name + "/") + m.path("mediaFileName").asText());
            entries.add(mediaFile(a, m));
        }
        return entries.isEmpty() ? null : zip(entries.toArray());
    }

    /** One media file of the article's supplement folder ({pii}_suppl or {pii}_abs_suppl), downloaded or streamed. */
    private Object supplementFile(String issn, String folder, String mediaFileName) throws IOException {
        String kind = folder.endsWith("_abs_suppl") ? "_abs_suppl" : "_suppl";
        JsonNode a = folder.endsWith(kind) ? findArticle(issn, folder.substring(0, folder.length() - kind.length())) : null;
        if (a == null) return null;
        for (JsonNode m : a.path("medias")) if (m.path("mediaFileName").asText().equals(mediaFileName)) return mediaFile(a, m);
        return null;
    }

    private static boolean isFigureOrTable(JsonNode media) {
        return media.path("mediaType").asText().equals("Image") || media.path("mediaType").asText().equals("Table");
    }

    /** Made for the data set: a placeholder image, the table's HTML, a second of silent MP3, a bare MP4, or the caption as text. */
    private byte[] mediaFile(JsonNode article, JsonNode media) throws IOException {
        String caption = media.path("mediaCaption").asText();
        switch (media.path("mediaType").asText()) {
            case "Image":
                return png(Color.getHSBColor(media.path("sequence").asInt() / 8f, 0.5f, 0.9f));
            case "Table":
                return ("<html><body><table><caption>" + caption + "</caption><tr><th>Question</th><th>Answers</th></tr>"
                        + "<tr><td>Why stubs?</td><td>12</td></tr></table></body></html>").getBytes(StandardCharsets.UTF_8);
            case "Audio":
                ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
                for (int frame = 0; frame < 38; frame++) { // MPEG-1 layer III, 128 kbit/s, 44.1 kHz, no padding: 417 bytes a frame
                    mp3.write(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0x44});
                    mp3.write(new byte[413]);
                }
                return mp3.toByteArray();
            case "Video":
                ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
                mp4.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
                mp4.write(new byte[]{0, 0, 0, 8, 'f', 'r', 'e', 'e'});
                return mp4.toByteArray();
            default:
                return (article.path("articleTitle").asText() + "\n" + caption + "\n").getBytes(StandardCharsets.UTF_8);
        }
    }

    // helpers

    /** Replaces a file of the data set while the server runs, as the publisher would change its content. */
    public void put(String name, String json) throws IOException {
        CHANGED.put(name, JSON.readTree(json));
    }

    private static JsonNode load(String name) throws IOException {
        if (name.contains("..")) return null;
        name = name.replaceAll("^(journal|issues|articles|content)/(\\d{4})(\\d{3}[\\dX])\\.json$", "$1/$2-$3.json"); // ISSN as the app stores it
        if (CHANGED.containsKey(name)) return CHANGED.get(name).deepCopy();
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
