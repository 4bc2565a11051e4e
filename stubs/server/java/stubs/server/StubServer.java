/*
 * Stand-in for the app's own server (not to be had): a small HTTP server on the JDK's
 * com.sun.net.httpserver plus fastjson, state in memory (Store), seeded from
 * stubserver/seed.json and stubserver/oui.txt. Each address is "/" + the name of its
 * ApiConstantParam constant; API answers are the envelope {statusCode, message, content}
 * that RequestCallBack reads, the Html_ addresses are pages. Every request is logged to stdout.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StubServer {
    private final HttpServer http;
    private final Store store;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh seeded state on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The SMS code last issued for a phone number (the SMS gateway stand-in also logs it). */
    public String smsCode(String telphone) {
        return store.smsCode(telphone);
    }

    /** Changes a seed setting, e.g. ("versionCode", 1) or ("offstatus", "1"). */
    public void setting(String key, Object value) {
        store.setting(key, value);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(Integer.getInteger("wifi.server.port", 18080));
        System.out.println("StubServer listening on http://127.0.0.1:" + server.getPort() + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String userId = ex.getRequestHeaders().getFirst("userId");
        System.out.println(ex.getRequestMethod() + " /" + name + (userId == null ? "" : " userId=" + userId)
                + (body.isEmpty() ? "" : " " + body));
        if (name.startsWith("Html_")) {
            String page = store.page(name);
            send(ex, page == null ? 404 : 200, "text/html;charset=utf-8", page == null ? "Not found" : page);
            return;
        }
        if (name.startsWith("img/") && name.endsWith(".png")) {
            sendPng(ex, name);
            return;
        }
        JSONObject envelope = new JSONObject();
        try {
            JSONObject req = body.trim().isEmpty() ? null : JSON.parseObject(body);
            Object content = store.call(name, userId, req == null ? new JSONObject() : req);
            envelope.put("statusCode", 1);
            envelope.put("message", "成功");
            envelope.put("content", content);
        } catch (Store.ApiError e) {
            envelope.put("statusCode", e.status);
            envelope.put("message", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.put("statusCode", 500);
            envelope.put("message", "服务器错误");
        }
        send(ex, 200, "application/json;charset=utf-8", envelope.toJSONString());
    }

    /** A plain colored placeholder picture for the slides. */
    private static void sendPng(HttpExchange ex, String name) throws IOException {
        BufferedImage image = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x23A5C6 ^ (name.hashCode() & 0x3F3F3F)));
        g.fillRect(0, 0, 750, 300);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
