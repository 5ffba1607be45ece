// Stands in for the timestamp server that helper/HttpUtils_FreeTSA calls (/submit.php), which can't
// be had here. The setting pref_timestamp_server points the app at it.
package de.torrorex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.HexFormat;

/**
 * Answers GET /submit.php?hash=... with a timestamp record: the SHA-256 hash it was sent, the
 * server's own UTC time, and then the hash's raw bytes, as binary answers carry it. A missing or
 * malformed hash gets 400.
 */
public final class TimestampServer {
    private final HttpServer server;

    public TimestampServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/submit.php", this::submit);
        server.start();
    }

    /** The address to store under pref_timestamp_server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void submit(HttpExchange exchange) throws IOException {
        String hash = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("hash=")) hash = URLDecoder.decode(pair.substring(5), "UTF-8");
            }
        }
        int status = 200;
        String body;
        if (hash == null || !hash.matches("[0-9a-fA-F]{64}")) {
            status = 400;
            body = "error: hash must be 64 hex digits\n";
        } else {
            body = "Timestamp record\nalgorithm: SHA-256\nhash: " + hash.toLowerCase()
                    + "\ntime: " + Instant.now() + "\n";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (status == 200) {
            byte[] raw = HexFormat.of().parseHex(hash);
            bytes = Arrays.copyOf(bytes, bytes.length + raw.length);
            System.arraycopy(raw, 0, bytes, bytes.length - raw.length, raw.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/timestamp-reply");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
