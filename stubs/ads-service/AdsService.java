// Stand-in, for runs and tests on this machine, of the app maker's ads web service:
// answers appview_for_ads.php, appview_clicks.php and more_apps.php from a JSON data file.
// Run: java stubs/ads-service/AdsService.java PORT DATA.json  (JDK only, Java 17 single-file launch)
// Data file: {"appview_for_ads": [ ... ], "more_apps": [ ... ]}; each endpoint answers {"json": <array>}.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves three POST endpoints on the loopback address from a JSON data file read once at start:
 * the ads and more-apps arrays are cut out of the file text by a scan, not a parser, into fixed
 * response bodies, and the clicks endpoint counts each PACKAGE form value (empty when absent) in a
 * concurrent map and prints the running count. Any other path or method gets a 404 JSON error, and
 * each exchange is closed once its response is sent.
 */
public class AdsService {
    private static final String BASE = "/webservice_files/";

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java AdsService.java PORT DATA.json");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("ads service on http://127.0.0.1:" + server.getAddress().getPort());
        System.out.flush();
    }

    /** Starts the service on 127.0.0.1:port (0 = any free port); stop it with server.stop(0). */
    public static HttpServer start(int port, Path data) throws IOException {
        String text = Files.readString(data, StandardCharsets.UTF_8);
        String ads = "{\"json\": " + arrayOf(text, "appview_for_ads") + "}";
        String more = "{\"json\": " + arrayOf(text, "more_apps") + "}";
        Map<String, Integer> clicks = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try (ex) {
                String path = ex.getRequestURI().getPath();
                boolean post = ex.getRequestMethod().equals("POST");
                if (path.equals(BASE + "appview_for_ads.php") && post) {
                    form(ex);
                    send(ex, 200, ads);
                } else if (path.equals(BASE + "more_apps.php") && post) {
                    send(ex, 200, more);
                } else if (path.equals(BASE + "appview_clicks.php") && post) {
                    String pkg = form(ex).getOrDefault("PACKAGE", "");
                    int n = clicks.merge(pkg, 1, Integer::sum);
                    System.out.println("click " + pkg + " " + n); // PrintStream methods are synchronized
                    System.out.flush();
                    send(ex, 200, "{\"json\":[]}");
                } else {
                    send(ex, 404, "{\"error\":\"not found\"}");
                }
            }
        });
        server.start();
        return server;
    }

    /** Reads an application/x-www-form-urlencoded body. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    /** Raw text of the array under a top-level key of a JSON object ("[]" if absent); a scan, not a parser. */
    static String arrayOf(String json, String key) {
        int depth = 0;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '"') {
                int end = stringEnd(json, i);
                if (depth == 1 && json.substring(i + 1, end).equals(key)) {
                    int j = skipSpace(json, end + 1);
                    if (j < json.length() && json.charAt(j) == ':') {
                        j = skipSpace(json, j + 1);
                        if (j < json.length() && json.charAt(j) == '[') return json.substring(j, balancedEnd(json, j) + 1);
                    }
                }
                i = end;
            } else if (c == '{' || c == '[') depth++;
            else if (c == '}' || c == ']') depth--;
        }
        return "[]";
    }

    /** Index of the quote closing the string that opens at {@code start}. */
    private static int stringEnd(String s, int start) {
        for (int i = start + 1; i < s.length(); i++) {
            if (s.charAt(i) == '\\') i++;
            else if (s.charAt(i) == '"') return i;
        }
        throw new IllegalArgumentException("unterminated string in data file");
    }

    private static int balancedEnd(String s, int start) {
        int depth = 0;
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') i = stringEnd(s, i);
            else if (c == '[' || c == '{') depth++;
            else if ((c == ']' || c == '}') && --depth == 0) return i;
        }
        throw new IllegalArgumentException("unbalanced array in data file");
    }

    private static int skipSpace(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }
}
