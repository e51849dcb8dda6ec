// Stand-in for the publisher backend that the app reaches at videoapps.example and
// videostatus.example (plain http, port 80), which can't be had here. It serves the data files in
// stubs/data: the promoted-app lists per app id (data/app_link/<list>/<app id>.json, "${host}"
// standing for the asked host), the video catalogue (data/videos.tsv) filtered by category, the
// install registration, and the icons, videos and privacy page themselves.
// Run: java stubs/BackendServer.java [data folder, default stubs/data] (port 80 needs root).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

public class BackendServer {

    static Path data;

    public static void main(String[] args) throws IOException {
        data = Paths.get(args.length > 0 ? args[0] : "stubs/data").toAbsolutePath();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/backend/service/app_link/", BackendServer::appList);
        server.createContext("/backend/service/Gstore/publisher", BackendServer::token);
        server.createContext("/backend/app/djVideoStatus", BackendServer::videos);
        server.createContext("/app/djVideoStatus", BackendServer::videos);
        server.createContext("/", BackendServer::file);
        server.start();
        System.out.println("Backend stand-in serving " + data + " on port 80");
    }

    /** GET .../app_link/<list>/<app id>: the list's file, or status false for an unknown one. */
    static void appList(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        Path file = data.resolve("app_link").resolve(parts[parts.length - 2]).resolve(parts[parts.length - 1] + ".json").normalize();
        if (parts.length == 6 && file.startsWith(data) && Files.isRegularFile(file)) {
            send(exchange, 200, "application/json", Files.readString(file).replace("${host}", host(exchange)).getBytes(StandardCharsets.UTF_8));
        } else {
            json(exchange, "{\"status\": false}");
        }
    }

    /** POST app_id and device_token: status true when the app id is known and a token is given. */
    static void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String appId = form.getOrDefault("app_id", "");
        boolean known = appId.matches("\\w+") && Files.isRegularFile(data.resolve("app_link/publisher_splash/" + appId + ".json"));
        json(exchange, "{\"status\": " + (known && !form.getOrDefault("device_token", "").isEmpty()) + "}");
    }

    /** GET djVideoStatus?category=<name>: the catalogue's videos of that category; no name, no data. */
    static void videos(HttpExchange exchange) throws IOException {
        String category = query(exchange.getRequestURI().getRawQuery()).getOrDefault("category", "");
        if (category.isEmpty()) {
            json(exchange, "{\"status\": false}");
            return;
        }
        StringJoiner list = new StringJoiner(", ", "{\"data\": [", "]}");
        for (String line : Files.readAllLines(data.resolve("videos.tsv"))) {
            String[] video = line.split("\t");
            if (!line.startsWith("#") && video.length == 3 && video[1].equalsIgnoreCase(category)) {
                list.add("{\"videostatus_name\": " + quote(video[0]) + ", \"videostatus_url\": "
                        + quote("http://" + host(exchange) + "/videos/" + video[2]) + "}");
            }
        }
        json(exchange, list.toString());
    }

    /** Any other GET: the file under the data folder, or 404. */
    static void file(HttpExchange exchange) throws IOException {
        Path file = data.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (file.startsWith(data) && Files.isRegularFile(file)) {
            send(exchange, 200, Files.probeContentType(file), Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null ? host : "localhost";
    }

    static Map<String, String> query(String query) {
        Map<String, String> values = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            values.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
