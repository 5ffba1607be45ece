// Stands in for Google's mail server, which can't be had here: it takes the Gmail API's send request
// (POST .../users/{user}/messages/send with the message in "raw") and keeps each message it receives.
// The setting pref_gmail_root_url points the app's Gmail client at it.
package de.torrorex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

public final class GmailServer {
    /** One message as the server received it. */
    public static final class Mail {
        public final String to;
        public final String subject;
        public final String body;

        Mail(String to, String subject, String body) {
            this.to = to;
            this.subject = subject;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Mail> received = Collections.synchronizedList(new ArrayList<>());

    public GmailServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The root URL to store under pref_gmail_root_url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Mail> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 404;
        String answer = "{\"error\":\"not found\"}";
        // Any POST to a path ending in /messages/send is taken without a user or authorization
        // check; the Gmail API refuses requests lacking a valid OAuth token.
        if ("POST".equals(exchange.getRequestMethod())
                && exchange.getRequestURI().getPath().endsWith("/messages/send")) {
            try {
                InputStream body = exchange.getRequestBody();
                // the Google client compresses what it sends
                if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                    body = new GZIPInputStream(body);
                }
                JSONObject request = new JSONObject(read(body));
                byte[] raw = Base64.getUrlDecoder().decode(request.getString("raw"));
                MimeMessage mime = new MimeMessage(Session.getInstance(new Properties()),
                        new ByteArrayInputStream(raw));
                String id = Integer.toHexString(received.size() + 1);
                // Only the first To address is recorded and nothing is delivered, while Gmail
                // sends to every recipient.
                received.add(new Mail(mime.getRecipients(Message.RecipientType.TO)[0].toString(),
                        mime.getSubject(), String.valueOf(mime.getContent()).trim()));
                status = 200;
                answer = new JSONObject().put("id", id).put("threadId", id).toString();
            } catch (Exception e) {
                // Errors come as a plain string under error, not the Gmail API's error object with
                // code and message.
                status = 400;
                answer = JSONObject.quote(String.valueOf(e.getMessage()));
                answer = "{\"error\":" + answer + "}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
