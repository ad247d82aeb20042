// Stand-in for the app's ad server, which can't be reached here (JDK com.sun.net.httpserver, run
// in-process on a loopback port). It answers the app's two POSTs, /adservice/get_bnktop.php and
// /localadservice/getalladsnew.php, from a JSON data file keyed by request path, then by the form
// field packagename: {"success":1,"data":[...]} for a package the file lists, else {"success":0}.
// The file is read again for each request.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdServer {
    private final HttpServer server;
    private final File data;

    /** Starts serving data on the loopback port; 0 takes a free one. */
    public AdServer(File data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The base URL that the app's adserver.url setting takes. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String packageName = null;
        for (String pair : read(exchange.getRequestBody()).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2 && URLDecoder.decode(field[0], "UTF-8").equals("packagename")) {
                packageName = URLDecoder.decode(field[1], "UTF-8");
            }
        }
        JSONObject reply = new JSONObject();
        try {
            JSONObject byPackage = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                    .optJSONObject(exchange.getRequestURI().getPath());
            JSONArray entries = byPackage == null || packageName == null ? null : byPackage.optJSONArray(packageName);
            if (exchange.getRequestMethod().equals("POST") && entries != null) {
                reply.put("success", 1).put("data", entries);
            } else {
                reply.put("success", 0);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
