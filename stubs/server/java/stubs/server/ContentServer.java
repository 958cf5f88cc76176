/*
 * Stand-in for the app's content server (the host behind R.string.primary_host, website_host and
 * sharing_host): a small HTTP server on the JDK's com.sun.net.httpserver that answers the app's
 * requests from the files under stubs/server/data, read at request time:
 *   roots.json      the roots of the two lists ("list_data", "under_the_sun"),
 *   units/*.json    one NewsUnit per file, keyed by its "url",
 *   layouts/*.html  the description and reader layouts (holding %%content%%),
 *   pages/*.html    web pages, served at /specials/<name> (the app opens /specials/ links as web pages),
 *   images/*.png    the images that units, bodies and galleries name by host-relative path.
 * Run it by itself with scripts/run-content-server.sh (start(), at 8765); tests and the app's start call
 * start(0) for a free port and point the app's stored host (AppHelper.getHost) at it.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ContentServer {

    // The app's resource strings (get_list_data, get_under_the_sun, ...), as the contract fixes them.
    private static final String LIST_DATA = "/api/list_data";
    private static final String UNDER_THE_SUN = "/api/under_the_sun";
    private static final String READER_LAYOUT = "layouts/reader.html";

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Pattern ARTICLE = Pattern.compile("<article[^>]*>(.*?)</article>",
            Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final List<String> STATISTICS = Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean failing;
    private static volatile long version;
    private static volatile boolean log;
    private static ContentServer instance;

    private final HttpServer server;
    private final Path data;
    private final int port;
    private final String base;

    private ContentServer(int port, Path data) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.port = server.getAddress().getPort(); // the bound one, when port 0 let the system pick it
        this.base = "http://localhost:" + this.port;
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "content-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Starts the server on the port of the system property contentServerPort (default 8765), once. */
    public static ContentServer start() {
        return start(Integer.getInteger("contentServerPort", 8765));
    }

    /** Starts the server on the given port (0: a free one), once; a started server stays on its port. */
    public static synchronized ContentServer start(int port) {
        if (instance == null) {
            try {
                instance = new ContentServer(port,
                        Paths.get(System.getProperty("contentServerData", "stubs/server/data")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public int port() {
        return port;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    /** The paths get_statistic was called with, in arrival order (live list; tests may clear it). */
    public static List<String> receivedStatistics() {
        return STATISTICS;
    }

    /** While true, every request is answered with 500. */
    public static void setFailing(boolean value) {
        failing = value;
    }

    /** Overrides the offline data version (epoch seconds); 0 goes back to the data files' newest mtime. */
    public static void setVersion(long value) {
        version = value;
    }

    public static void main(String[] args) {
        log = true;
        ContentServer server = start();
        System.out.println("Content server stand-in at " + server.base + " serving " + server.data);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath().replaceAll("/+", "/");
        String query = uri.getRawQuery();
        int code = 200;
        try {
            if (failing) {
                code = send(exchange, 500, "text/plain", "failing on purpose".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/statistic/")) {
                // Kept as sent (an external page URL keeps its "//"), with its query if any.
                String sent = uri.getPath().substring(uri.getPath().indexOf("/statistic/") + "/statistic/".length());
                STATISTICS.add(query == null ? sent : sent + "?" + query);
                json(exchange, JSON.createObjectNode().put("success", true));
            } else if (path.equals(LIST_DATA) || path.equals(UNDER_THE_SUN)) {
                json(exchange, list(path.substring("/api/".length())));
            } else if (path.equals("/api/check_readability") || path.equals("/api/readability")) {
                json(exchange, readability(query, path.equals("/api/readability")));
            } else if (path.equals("/api/offline_version")) {
                json(exchange, JSON.createObjectNode().put("version", version()));
            } else if (path.equals("/api/offline_data.zip")) {
                send(exchange, 200, "application/zip", offlineZip());
            } else {
                code = serveFile(exchange, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (log) {
            System.out.println(exchange.getRequestMethod() + " " + uri + " -> " + code);
        }
    }

    /** Descriptions and layouts under /api/, images, web pages; 404 for anything else. */
    private int serveFile(HttpExchange exchange, String path) throws IOException {
        String relative = path.substring(1);
        Map<String, JsonNode> units = units();
        if (relative.startsWith("api/") && units.containsKey(relative.substring(4))) {
            return send(exchange, 200, "application/json; charset=utf-8", element(units.get(relative.substring(4))));
        }
        Path file = relative.startsWith("api/layouts/") ? inside("layouts", relative.substring(12))
                : relative.startsWith("images/") ? inside("images", relative.substring(7)) : null;
        if (file != null) {
            String type = file.toString().endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
            return send(exchange, 200, type, Files.readAllBytes(file));
        }
        String page = page(path);
        if (page != null) {
            return send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
        return send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** A file in data/<folder>, or null when it is missing or outside that folder. */
    private Path inside(String folder, String name) {
        Path dir = data.resolve(folder);
        Path file = dir.resolve(name).normalize();
        return file.startsWith(dir) && Files.isRegularFile(file) ? file : null;
    }

    /** All units of data/units/*.json by their url, in file-name order. */
    private Map<String, JsonNode> units() throws IOException {
        Map<String, JsonNode> units = new LinkedHashMap<>();
        for (Path file : files("units")) {
            JsonNode unit = JSON.readTree(file.toFile());
            units.put(unit.get("url").asText(), unit);
        }
        return units;
    }

    private List<Path> files(String folder) throws IOException {
        try (Stream<Path> files = Files.list(data.resolve(folder))) {
            return files.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    /** {"config": {"base_url": [...]}, "root": [...], "documents": {url: unit}} for the named roots. */
    private ObjectNode list(String name) throws IOException {
        Map<String, JsonNode> units = units();
        ObjectNode list = JSON.createObjectNode();
        list.putObject("config").putArray("base_url").add(base);
        JsonNode roots = JSON.readTree(data.resolve("roots.json").toFile()).get(name);
        list.set("root", roots);
        ObjectNode documents = list.putObject("documents");
        for (JsonNode root : roots) {
            List<JsonNode> urls = new ArrayList<>();
            root.path("collection").forEach(urls::add);
            for (JsonNode section : root.path("sections")) {
                for (JsonNode block : section.path("blocks")) {
                    block.path("collection").forEach(urls::add);
                }
            }
            for (JsonNode url : urls) {
                if (!units.containsKey(url.asText())) {
                    throw new IllegalStateException("roots.json names a unit with no file: " + url.asText());
                }
                documents.set(url.asText(), units.get(url.asText()));
            }
        }
        return list;
    }

    /** The description answer {"root": unit}. */
    private static byte[] element(JsonNode unit) throws IOException {
        ObjectNode element = JSON.createObjectNode();
        element.set("root", unit);
        return JSON.writeValueAsBytes(element);
    }

    /** The unit's layout path as NewsUnit.getPossibleLayout picks it: content.layout_url, else layout_url. */
    private static String layoutOf(JsonNode unit) {
        String layout = unit.path("content").path("layout_url").asText("");
        return layout.isEmpty() ? unit.path("layout_url").asText("") : layout;
    }

    /**
     * A web page this server serves: data/pages/<name> at /specials/<name>, or a unit's page at its
     * url (the unit's layout with its body as the article). Null when there is none.
     */
    private String page(String path) throws IOException {
        String relative = path.replaceAll("/+", "/").replaceFirst("^/", "");
        if (relative.startsWith("specials/")) {
            Path file = inside("pages", relative.substring(9));
            return file == null ? null : new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        }
        JsonNode unit = units().get(relative);
        Path layout = unit == null ? null : inside("layouts", layoutOf(unit).replaceFirst("^layouts/", ""));
        if (layout == null) {
            return null;
        }
        String body = "<article>" + unit.path("content").path("body").asText("") + "</article>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + unit.path("title").asText("")
                + "</title></head><body>" + new String(Files.readAllBytes(layout), StandardCharsets.UTF_8)
                .replace("%%content%%", body) + "</body></html>";
    }

    /**
     * Worked out from the page the url names, if this server serves it: readable when the page has
     * an article element, whose inner HTML is the content.
     */
    private ObjectNode readability(String query, boolean withContent) throws IOException {
        String url = query != null && query.startsWith("url=")
                ? URLDecoder.decode(query.substring(4), "UTF-8") : "";
        String page = null;
        try {
            URI target = URI.create(url);
            boolean own = ("localhost".equals(target.getHost()) || "127.0.0.1".equals(target.getHost()))
                    && target.getPort() == port;
            page = own ? page(target.getPath()) : null;
        } catch (IllegalArgumentException notAUrl) {
            // not a page of this server
        }
        Matcher article = page == null ? null : ARTICLE.matcher(page);
        boolean readable = article != null && article.find();
        ObjectNode answer = JSON.createObjectNode().put("is_readable", readable);
        if (readable && withContent) {
            answer.put("content", article.group(1).trim()).put("layout_url", READER_LAYOUT);
        }
        return answer;
    }

    /** Seconds: the value given to setVersion, else the newest modification time of the data files. */
    private long version() throws IOException {
        if (version > 0) {
            return version;
        }
        try (Stream<Path> files = Files.walk(data)) {
            return files.mapToLong(file -> file.toFile().lastModified()).max().orElse(0L) / 1000L;
        }
    }

    /**
     * The offline data, laid out as the loaders read it under AppUtils.getRootDirectory:
     * api/list_data.json and api/under_the_sun.json (NewsListLoader), each unit at its url
     * (NewsListLoader, {"root": unit}) and at api/<url> (NewsDescriptionLoader), the layouts at
     * api/layouts/ (NewsDescriptionLoader: api_prefix + "/" + layout) and the images at images/
     * (NewsUnit image files: the image url with website_host + "/" cut off).
     */
    private byte[] offlineZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, LIST_DATA.substring(1) + ".json", JSON.writeValueAsBytes(list(LIST_DATA.substring(5))));
            put(zip, UNDER_THE_SUN.substring(1) + ".json", JSON.writeValueAsBytes(list(UNDER_THE_SUN.substring(5))));
            for (Map.Entry<String, JsonNode> unit : units().entrySet()) {
                put(zip, unit.getKey(), element(unit.getValue()));
                put(zip, "api/" + unit.getKey(), element(unit.getValue()));
            }
            for (Path layout : files("layouts")) {
                put(zip, "api/layouts/" + layout.getFileName(), Files.readAllBytes(layout));
            }
            for (Path image : files("images")) {
                put(zip, "images/" + image.getFileName(), Files.readAllBytes(image));
            }
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }

    private static void json(HttpExchange exchange, JsonNode body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(body));
    }

    private static int send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of 0 would mean "chunked" to HttpServer; -1 means no body.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        return code;
    }
}
