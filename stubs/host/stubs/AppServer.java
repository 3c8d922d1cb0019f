// Stand-in for the app's server, apps.example: a small HTTP server on 127.0.0.1:80 (the JVM's
// jdk.net.hosts.file setting, stubs/hosts, points the host name here). It serves the "more apps" list
// of a category from stubs/catalogue.json at /Moreapps/json.php, the thumbnails in stubs/moreapps/ at
// /Moreapps/<logo>, and records each registration posted to /gcm_server_php/customegcmusers1.php.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {

    /** The appname of each registration, in the order they came. */
    public final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());

    private final File dir;
    private final HttpServer server;

    /** Starts serving the files of dir, the stubs/ folder. */
    public AppServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/Moreapps/", this::moreApps);
        server.createContext("/gcm_server_php/customegcmusers1.php", exchange -> {
            registrations.add(form(exchange).get("appname"));
            reply(exchange, 200, "ok".getBytes(UTF_8));
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The fields of the query string and of a form body together. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        Map<String, String> fields = new HashMap<>();
        for (String field : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(field.substring(0, eq), UTF_8), URLDecoder.decode(field.substring(eq + 1), UTF_8));
            }
        }
        return fields;
    }

    private void moreApps(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/Moreapps/".length());
        if (name.equals("json.php")) {
            try {
                JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(new File(dir, "catalogue.json").toPath()), UTF_8));
                JSONArray apps = catalogue.optJSONArray(form(exchange).get("categoryName"));
                String json = new JSONObject().put("frontlink", apps == null ? new JSONArray() : apps).toString();
                reply(exchange, 200, json.getBytes(UTF_8));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        } else {
            File logo = new File(new File(dir, "moreapps"), name);
            reply(exchange, logo.isFile() ? 200 : 404, logo.isFile() ? Files.readAllBytes(logo.toPath()) : new byte[0]);
        }
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
