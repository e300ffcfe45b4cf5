package com.vivo.magazine.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's servers (configuration, wallpaper lists, the short-video module's
 * configuration, user and report calls), which can't be had: a small HTTP server on this machine.
 * It answers each path with the JSON it holds for that path, read from a folder (the path's file,
 * "api/common/config" from "api/common/config.json") or given with put(); a path with no .json answer
 * is answered with the folder's file of that path itself, as bytes (a wallpaper's picture). It keeps the body
 * of every request it receives, so a report can be read back. A path it holds nothing for gets 404.
 * putBytes() gives a path bytes to answer (an ad's image, which a loader downloads before it shows).
 * start() sets the "magazine.server" system property, the setting that points the code's server
 * addresses (ActivityRequestBuilder) at it.
 */
public final class MagazineServer {
    public static final String SETTING = "magazine.server";
    /** The setting of the port to listen on; any free port without it. */
    public static final String PORT = "magazine.server.port";

    private final HttpServer server;
    private final File dataDir;
    private final Map<String, String> data = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private MagazineServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.getInteger(PORT, 0)), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server answering from the files of dataDir (may be null) and points the code at it. */
    public static MagazineServer start(File dataDir) throws IOException {
        MagazineServer s = new MagazineServer(dataDir);
        s.server.start();
        System.setProperty(SETTING, s.getUrl());
        return s;
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** Holds json as the answer for path ("/config" or "config"). */
    public void put(String path, String json) {
        data.put(trim(path), json);
    }

    /** Holds bytes (an image, a file) as the answer for path. */
    public void putBytes(String path, byte[] bytes) {
        files.put(trim(path), bytes);
    }

    /** "path?query body" of each request received, in order. */
    public List<String> getRequests() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(SETTING);
    }

    private static String trim(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path.endsWith(".json") ? path.substring(0, path.length() - 5) : path;
    }

    private String answerFor(String path) throws IOException {
        String json = data.get(path);
        if (json == null && dataDir != null) {
            File file = new File(dataDir, path + ".json");
            if (file.isFile()) {
                json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
        }
        return json;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = trim(exchange.getRequestURI().getPath());
        String body = read(exchange.getRequestBody());
        String query = exchange.getRequestURI().getRawQuery();
        received.add(path + (query == null ? "" : "?" + query) + " " + URLDecoder.decode(body, "UTF-8"));
        byte[] file = files.get(path);
        File stored = dataDir == null ? null : new File(dataDir, path);
        if (file == null && stored != null && stored.isFile() && answerFor(path) == null) {
            file = Files.readAllBytes(stored.toPath()); // a path with no .json answer: the folder's file itself
        }
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        String json = answerFor(path);
        byte[] out = (json == null ? "{\"code\":404,\"msg\":\"no data for " + path + "\"}" : json)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(json == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
