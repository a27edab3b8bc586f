// Stand-in for two servers that can't be had here, working from data.tsv beside this file:
// - the apps server behind the app's ServiceBuilder: GET /apps?packageName=P lists the apps of the
//   data file other than P, as the app's ResultDTO reads them;
// - Vimeo's player config: GET http://player.vimeo.com/video/<id>/config, reached through this
//   server as the JVM's HTTP proxy (http.proxyHost/http.proxyPort), answers the progressive
//   variants of that id as JSON (request, files, progressive), or 404 for an unknown id.
// It listens on this machine only. Start from the project's root: java stubs/server/StubServer.java
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    public static final int PORT = 8089;
    private static final Pattern CONFIG = Pattern.compile("/video/(\\d+)/config");

    /** Rows of the data file, split at tabs: "app", package, name / "video", id, width, height, url. */
    private final List<String[]> rows = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer();
        for (String line : Files.readAllLines(Paths.get("stubs/server/data.tsv"))) {
            if (!line.isEmpty() && !line.startsWith("#"))
                stub.rows.add(line.split("\t"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/apps", stub::apps);
        server.createContext("/video/", stub::config);
        server.start();
        System.out.println("Stand-in server on localhost:" + PORT);
    }

    private void apps(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String asked = query != null && query.startsWith("packageName=")
                ? URLDecoder.decode(query.substring("packageName=".length()), "UTF-8") : "";
        List<String> apps = new ArrayList<>();
        for (String[] row : rows) {
            if (row[0].equals("app") && !row[1].equals(asked))
                apps.add("{\"name\":" + quote(row[2]) + "}");
        }
        answer(exchange, 200, "{\"listApp\":[" + String.join(",", apps) + "]}");
    }

    private void config(HttpExchange exchange) throws IOException {
        Matcher path = CONFIG.matcher(exchange.getRequestURI().getPath());
        String id = path.matches() ? path.group(1) : null;
        List<String> variants = new ArrayList<>();
        for (String[] row : rows) {
            if (row[0].equals("video") && row[1].equals(id))
                variants.add("{\"url\":" + quote(row[4]) + ",\"width\":" + row[2] + ",\"height\":" + row[3] + "}");
        }
        if (variants.isEmpty())
            answer(exchange, 404, "{}");
        else
            answer(exchange, 200, "{\"request\":{\"files\":{\"progressive\":[" + String.join(",", variants) + "]}}}");
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
