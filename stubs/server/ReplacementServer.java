// Stand-in for the three servers the app posts to (the debug-log server, the file upload server and Datadog's metrics API; not reachable here): one local HTTPS server that stores what it receives under a folder and answers as they do.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * POST / (debug-log server): one JSON line with basic auth, appended to debug-log.jsonl; 200, or 401 without auth.
 * POST /fileupload (file upload): headers bucket and targetPath, multipart part "upload", stored as
 * fileupload/BUCKET/TARGETPATH; 200, or 400 when one is missing.
 * POST /api/v1/series?api_key=KEY (Datadog): JSON {"series":[...]}, stored as series/N.json; 202 {"status":"ok"},
 * 403 without a key, 400 for a body that is not a series object.
 * Its certificate is made at start with the JDK's keytool; start() makes this process trust it and points the app's
 * settings (the system properties read where the app's URL constants are used) at this server.
 */
public class ReplacementServer {

    private static final String PASSWORD = "replacement";
    private static ReplacementServer running;

    public final File folder;
    public final String url;
    /** One line per request received: "METHOD PATH STATUS what was stored". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private int seriesCount;

    /** Starts the server once per process and points the app at it. */
    public static synchronized ReplacementServer start() throws Exception {
        if (running == null) {
            running = new ReplacementServer(Files.createTempDirectory("replacement-server").toFile());
        }
        return running;
    }

    private ReplacementServer(File folder) throws Exception {
        this.folder = folder;
        File keyStoreFile = new File(folder, "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", this::handle);
        server.start();
        url = "https://127.0.0.1:" + server.getAddress().getPort();

        // this process trusts the certificate: HttpsURLConnection (the debug log) and OkHttp (uploads, metrics)
        System.setProperty("javax.net.ssl.trustStore", keyStoreFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

        System.setProperty("calvino.debugLogUrl", url);
        System.setProperty("calvino.fileUploadUrl", url);
        System.setProperty("calvino.metricsUrl", url + "/api/v1");
        System.setProperty("calvino.connectivityHost", "127.0.0.1");
        System.out.println("== replacement server at " + url + ", storing under " + folder);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        int status;
        String answer = "";
        String stored;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            stored = "";
        } else if (path.equals("/")) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Basic ")) {
                status = 401;
                stored = "no basic auth";
            } else {
                String line = new String(body, StandardCharsets.UTF_8);
                Files.write(new File(folder, "debug-log.jsonl").toPath(), body,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                status = 200;
                stored = line.trim();
            }
        } else if (path.equals("/fileupload")) {
            String bucket = exchange.getRequestHeaders().getFirst("bucket");
            String targetPath = exchange.getRequestHeaders().getFirst("targetPath");
            byte[] upload = part(exchange.getRequestHeaders().getFirst("Content-Type"), body, "upload");
            if (bucket == null || targetPath == null || upload == null) {
                status = 400;
                answer = "bucket, targetPath and the multipart part upload are required";
                stored = answer;
            } else {
                File file = new File(folder, "fileupload/" + bucket + "/" + targetPath);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), upload);
                status = 200;
                stored = "bucket=" + bucket + " targetPath=" + targetPath + " (" + upload.length + " bytes)";
            }
        } else if (path.equals("/api/v1/series")) {
            String query = exchange.getRequestURI().getQuery();
            JsonObject json = null;
            try {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                // not JSON: answered below
            }
            if (query == null || !query.matches("(.*&)?api_key=[^&]+.*")) {
                status = 403;
                answer = "{\"errors\": [\"Forbidden\"]}";
                stored = "no api_key";
            } else if (json == null || !json.has("series") || !json.get("series").isJsonArray()) {
                status = 400;
                answer = "{\"errors\": [\"Invalid JSON structure\"]}";
                stored = "not a series object";
            } else {
                File file;
                synchronized (this) {
                    file = new File(folder, "series/" + (++seriesCount) + ".json");
                }
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), body);
                status = 202;
                answer = "{\"status\": \"ok\"}";
                StringBuilder series = new StringBuilder();
                for (JsonElement each : json.getAsJsonArray("series")) {
                    JsonObject one = each.getAsJsonObject();
                    JsonArray point = one.getAsJsonArray("points").get(0).getAsJsonArray();
                    series.append(' ').append(one.get("metric").getAsString()).append('=').append(point.get(1))
                            .append(" at ").append(point.get(0)).append(' ').append(one.get("tags"));
                }
                stored = "series/" + file.getName() + ":" + series;
            }
        } else {
            status = 404;
            stored = "";
        }
        String line = exchange.getRequestMethod() + " " + path + " " + status + " " + stored;
        received.add(line);
        System.out.println("== server: " + (line.length() > 200 ? line.substring(0, 200) + "..." : line));
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    private static byte[] part(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0 && part.substring(0, headersEnd).contains("name=\"" + name + "\"")) {
                String content = part.substring(headersEnd + 4, part.length() - 2); // up to the CRLF before the boundary
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
