package com.renletra.hai.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*
 *  HaiServer : stand-in for the app's backend server, which cannot be had. Plain JDK (com.sun.net.httpserver),
 *  all state in memory (HaiApi). It speaks the client's wire protocol: POST /{iv} with the form fields req and
 *  data, AES/CBC/PKCS5 with the 16 middle characters of the path IV, app key or session key, Base64; the
 *  plain-JSON profile-image upload; the quick question's JSON POST at the root (assistant); GET /languages/,
 *  /texts and /files/... No mail or SMS exists: every
 *  one-time code is written to the log as "code <code> for <address>".
 */
public class HaiServer {

    private final HttpServer httpServer;
    private final String appKey;
    private final HaiApi api = new HaiApi(this);
    private final List<String> logLines = new ArrayList<>();
    /** false: the server drops each encrypted call unanswered (logging "dropped <api>"), as when it can't be reached; its state stays. */
    public volatile boolean reachable = true;

    private HaiServer(int port, String appKey) throws IOException {
        this.appKey = appKey;
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext("/", this::handle);
    }

    public static HaiServer start(int port, String appKey) {
        try {
            HaiServer server = new HaiServer(port, appKey);
            server.httpServer.start();
            return server;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        httpServer.stop(0);
    }

    /** Set-up that no app screen offers: the server publishes a new version of the app. */
    public synchronized void publishVersion(String version) {
        api.about.put("version", version);
    }

    // args: port, app key
    public static void main(String[] args) {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("HaiServer listening on http://127.0.0.1:" + args[0]);
    }

    /** The server's log lines so far, e.g. "code 123456 for a@b.c". */
    public synchronized List<String> log() {
        return new ArrayList<>(logLines);
    }

    /** Test set-up that no app screen offers: an active account with this e-mail and no password. */
    public synchronized void addAccount(String email) {
        api.addAccount(email);
    }

    /**
     * Set-up that no screen of this device offers: the server ends the account's open sessions, for
     * reason "device2logout" as another device's log-out does, else as an expiry does.
     */
    public synchronized void endSessions(String email, String reason) {
        api.endSessions(email, reason);
    }

    synchronized void log(String line) {
        logLines.add(line);
        System.out.println(line);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (exchange.getRequestMethod().equals("GET")) {
                if (path.startsWith("/languages")) {
                    send(exchange, 200, "application/json", Json.write(api.languagesList()).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/texts")) {
                    String query = exchange.getRequestURI().getQuery();
                    Map<String, String> params = form(query == null ? "" : query);
                    send(exchange, 200, "application/json", Json.write(api.texts(params.get("la"))).getBytes(StandardCharsets.UTF_8));
                } else {
                    byte[] file = api.file(path.substring(path.lastIndexOf('/') + 1));
                    if (file == null) send(exchange, 404, "text/plain", new byte[0]);
                    else send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
                }
            } else if (path.equals("/")) {
                send(exchange, 200, "application/json", Json.write(assistant(body)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/editaccountimage/")) {
                String[] segments = path.split("/");
                Map<String, Object> reply = api.uploadImage(segments.length > 2 ? segments[2] : "", multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body), base);
                send(exchange, 200, "application/json", Json.write(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                String reply = encrypted(path, new String(body, StandardCharsets.ISO_8859_1), base);
                // unreachable: the connection closes unanswered
                if (reply == null) exchange.close();
                else send(exchange, 200, "text/plain; charset=utf-8", reply.getBytes(StandardCharsets.US_ASCII));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // One reply a connection: a client that kept a connection alive across a stop() and a
        // restart on the same port waits on it for a reply until its timeout.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /*
     *  assistant : a plain stand-in for the AI chat service that the app's quick question posts to (JSON at the
     *  root, "Authorization: Bearer <app key>"). It is no AI: its answer is built from the user's question, in
     *  the chat-completion shape the client reads, choices[0].message.content.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> assistant(byte[] body) {
        String question = "";
        for (Object message : (List<Object>) ((Map<String, Object>) Json.parse(new String(body, StandardCharsets.UTF_8))).get("messages")) {
            if ("user".equals(((Map<String, Object>) message).get("role"))) question = String.valueOf(((Map<String, Object>) message).get("content"));
        }
        String answer = "You asked: \"" + question + "\". This stand-in has no AI to answer it.";
        return HaiApi.map("choices", List.of(HaiApi.map("index", 0, "message", HaiApi.map("role", "assistant", "content", answer))));
    }

    /** One encrypted call: decode req (app key) and data (session key or app key), run it, encode the reply. */
    @SuppressWarnings("unchecked")
    private String encrypted(String path, String formBody, String base) {
        String iv = "";
        for (String segment : path.split("/")) if (!segment.isEmpty()) iv = segment;
        Map<String, String> form = form(formBody);
        Map<String, Object> req = (Map<String, Object>) decode(form.get("req"), appKey, iv);
        if (req == null) return encode(HaiApi.failure("none"), appKey, iv);
        HaiApi.Session session = api.session(HaiApi.s(req, "session"));

        Map<String, Object> data = new HashMap<>();
        String dataKey = appKey;
        String dataText = form.get("data");
        if (dataText != null && !dataText.trim().isEmpty()) {
            data = session == null ? null : (Map<String, Object>) decode(dataText, session.key, iv);
            if (data != null) dataKey = session.key;
            else data = (Map<String, Object>) decode(dataText, appKey, iv);
            if (data == null) return encode(HaiApi.failure("sessionexpired"), appKey, iv);
        }
        String name = req.get("api") == null ? "login" : HaiApi.s(req, "api");
        if (!reachable) {
            log("dropped " + name);
            return null;
        }
        Map<String, Object> reply = api.call(name, session, data, base);
        // logout is the one call whose data goes with the session key and whose reply goes with the app key
        return encode(reply, name.equals("logout") ? appKey : dataKey, iv);
    }

    /** Decrypts and parses one field; null when the key does not fit or the text is no JSON object. */
    private static Object decode(String text, String key, String iv) {
        if (text == null || key == null) return null;
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.getMimeDecoder().decode(text));
            Object value = Json.parse(new String(plain, StandardCharsets.UTF_8));
            return value instanceof Map ? value : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String encode(Map<String, Object> reply, String key, String iv) {
        try {
            byte[] plain = Json.write(reply).getBytes(StandardCharsets.UTF_8);
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // The key string's bytes are the AES key; the IV is the 16 characters from the middle of the path IV.
    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        int start = 1 + (iv.length() - 16) / 2;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.substring(start, start + 16).getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** multipart/form-data parts by name, each as raw bytes. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            Matcher matcher = name.matcher(part.substring(0, headerEnd));
            if (!matcher.find()) continue;
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(matcher.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
