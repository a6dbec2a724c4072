// Stand-in for the app's update server and warranty server, which can't be had: it answers from the posted form and its own release/warranty data.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Serves, under the app's base URL (default {@code https://api.example/}):
 * <ul>
 * <li>POST {@code /API/checkUpdateApp}, form {@code version_code, version_name, app_type} →
 * {@code {"result":{"error":0,"has_update":0|1,"msg":{"version_code":int,"version_name":..,
 * "change_desc":..,"change_desc_en":..,"forced_installation":0|1,"down_url":..}}}};
 * error 1 when version_code is missing or not a number.</li>
 * <li>POST {@code /API/getWarrantyUserCheck}, form {@code warranty_code} → {@code true} or {@code false}.</li>
 * </ul>
 * Data (properties): version_code, version_name, change_desc, change_desc_en, forced_installation
 * (0|1 or true|false), down_url, warranty_codes (comma-separated).
 */
public final class StandInServer {
    public static final String UPDATE_PATH = "/API/checkUpdateApp";
    public static final String WARRANTY_PATH = "/API/getWarrantyUserCheck";

    private StandInServer() {
    }

    /** Starts on {@code port} (0 = any free port); the bound port is {@code server.getAddress().getPort()}. */
    public static HttpServer start(int port, Properties data) throws IOException {
        final String rc = data.getProperty("version_code", "").trim();
        if (!rc.matches("-?\\d+")) throw new IllegalArgumentException("version_code must be a number: '" + rc + "'");
        final int releaseCode = Integer.parseInt(rc);
        final String f = data.getProperty("forced_installation", "0").trim();
        final int forced = (f.equals("1") || f.equalsIgnoreCase("true")) ? 1 : 0;
        final String msg = "{\"version_code\":" + releaseCode
                + ",\"version_name\":" + quote(data.getProperty("version_name", ""))
                + ",\"change_desc\":" + quote(data.getProperty("change_desc", ""))
                + ",\"change_desc_en\":" + quote(data.getProperty("change_desc_en", ""))
                + ",\"forced_installation\":" + forced
                + ",\"down_url\":" + quote(data.getProperty("down_url", "")) + "}";
        final Set<String> codes = new HashSet<>();
        for (String c : data.getProperty("warranty_codes", "").split(",")) {
            if (!c.trim().isEmpty()) codes.add(c.trim());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(UPDATE_PATH, ex -> {
            if (!accept(ex, UPDATE_PATH)) return;
            Map<String, String> form = readForm(ex);
            String body;
            try {
                int posted = Integer.parseInt(form.getOrDefault("version_code", "").trim());
                body = "{\"result\":{\"error\":0,\"has_update\":" + (releaseCode > posted ? 1 : 0)
                        + ",\"msg\":" + msg + "}}";
            } catch (NumberFormatException e) {
                body = "{\"result\":{\"error\":1,\"has_update\":0,\"msg\":{}}}";
            }
            reply(ex, "application/json; charset=utf-8", body);
        });
        server.createContext(WARRANTY_PATH, ex -> {
            if (!accept(ex, WARRANTY_PATH)) return;
            String code = readForm(ex).get("warranty_code");
            reply(ex, "text/plain; charset=utf-8", String.valueOf(code != null && codes.contains(code.trim())));
        });
        server.start();
        return server;
    }

    /** Usage: {@code port [file.properties] [key=value ...]}; later arguments override earlier ones. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StandInServer <port|0> [data.properties] [key=value ...]");
            System.exit(2);
        }
        Properties data = new Properties();
        for (String a : Arrays.copyOfRange(args, 1, args.length)) {
            int eq = a.indexOf('=');
            if (eq > 0) {
                data.setProperty(a.substring(0, eq), a.substring(eq + 1));
            } else {
                try (Reader r = Files.newBufferedReader(Paths.get(a), StandardCharsets.UTF_8)) {
                    data.load(r);
                }
            }
        }
        HttpServer server = start(Integer.parseInt(args[0]), data);
        System.out.println(server.getAddress().getPort());
        System.out.flush();
    }

    /** Only an exact-path POST goes on; anything else gets 404 or 405. */
    private static boolean accept(HttpExchange ex, String path) throws IOException {
        boolean samePath = path.equals(ex.getRequestURI().getPath());
        if (samePath && "POST".equalsIgnoreCase(ex.getRequestMethod())) return true;
        if (samePath) ex.getResponseHeaders().set("Allow", "POST");
        ex.sendResponseHeaders(samePath ? 405 : 404, -1);
        ex.close();
        return false;
    }

    /** Volley's StringRequest posts getParams() as application/x-www-form-urlencoded, UTF-8. */
    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream in = ex.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** JSON string; non-ASCII as \\uXXXX so the body reads the same whatever charset the client assumes. */
    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
