/*
 * Stand-in for the servers Daily Sentence talks to, which cannot be had here:
 * - its API host, api.server.example:5566: /api/ds_loadmode/<versionCode> (whether pictures are
 *   loaded) and /api/ds_load_game_ad/<versionCode> (the game-ad settings), answered from
 *   settings.properties beside this file; /images/<name>.jpg, the sentence pictures, each a plain
 *   JPEG of one solid colour chosen from the name;
 * - the dictionary's pronunciation host, dict.youdao.com:80: /dictvoice?type=1|2&audio=<word>, the
 *   word spoken by espeak-ng (en-gb for type 1, en-us for type 2) as a WAV file.
 * Anything else is 404. It listens on 127.0.0.1; stubs/hosts points the app's host names here.
 *
 * Run from the project's root: java stubs/server/StandInServer.java [settings file]
 * (port 80 needs root).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInServer {

    private static final String LOAD_MODE = "/api/ds_loadmode/";
    private static final String GAME_AD = "/api/ds_load_game_ad/";
    private static final String IMAGES = "/images/";

    private static final String[] LOAD_MODE_FIELDS = {"loadImageMode"};
    private static final String[] GAME_AD_FIELDS =
            {"loadGameAdMode", "gameAdImageUrl", "gameAdTitle", "gameAdNote", "gameAdClickUrl"};

    private static final Properties settings = new Properties();

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Path file = Path.of(args.length > 0 ? args[0] : "stubs/server/settings.properties");
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        start(5566, StandInServer::api);
        start(80, StandInServer::voice);
        System.out.println("StandInServer: listening on 127.0.0.1:5566 and 127.0.0.1:80, settings " + file);
    }

    private static void start(int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException | IOException e) {
                System.err.println("StandInServer: " + exchange.getRequestURI() + ": " + e);
                send(exchange, 500, "text/plain", new byte[0]);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The API host: the two settings answers and the pictures. */
    private static void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod())) {
            notFound(exchange);
        } else if (path.startsWith(LOAD_MODE) && isVersionCode(path.substring(LOAD_MODE.length()))) {
            sendJson(exchange, path.substring(LOAD_MODE.length()), LOAD_MODE_FIELDS);
        } else if (path.startsWith(GAME_AD) && isVersionCode(path.substring(GAME_AD.length()))) {
            sendJson(exchange, path.substring(GAME_AD.length()), GAME_AD_FIELDS);
        } else if (path.startsWith(IMAGES) && path.endsWith(".jpg")
                && path.length() > IMAGES.length() + 4 && path.indexOf('/', IMAGES.length()) < 0) {
            send(exchange, 200, "image/jpeg", picture(path.substring(IMAGES.length(), path.length() - 4)));
        } else {
            notFound(exchange);
        }
    }

    private static boolean isVersionCode(String text) {
        return text.matches("[0-9]+");
    }

    /** Each field from "<versionCode>.<field>", else "default.<field>"; true/false stay booleans. */
    private static void sendJson(HttpExchange exchange, String versionCode, String[] fields) throws IOException {
        StringBuilder json = new StringBuilder("{");
        for (String field : fields) {
            String value = settings.getProperty(versionCode + "." + field, settings.getProperty("default." + field));
            if (json.length() > 1) {
                json.append(',');
            }
            json.append('"').append(field).append("\":");
            if (value == null) {
                json.append("null");
            } else if (value.equals("true") || value.equals("false")) {
                json.append(value);
            } else {
                json.append('"');
                for (char c : value.toCharArray()) {
                    if (c == '"' || c == '\\') {
                        json.append('\\').append(c);
                    } else if (c < 0x20) {
                        json.append(String.format("\\u%04x", (int) c));
                    } else {
                        json.append(c);
                    }
                }
                json.append('"');
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", json.append('}').toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A 480x270 JPEG of one colour, its hue taken from the name, so that two names differ: the hash
     * is spread by the golden ratio, so that names a letter apart (two dates) get far-apart hues.
     */
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(480, 270, BufferedImage.TYPE_INT_RGB);
        float hue = ((name.hashCode() * 0x9E3779B9) >>> 8) / (float) (1 << 24);
        int rgb = Color.HSBtoRGB(hue, 0.55f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The pronunciation host: /dictvoice?type=1|2&audio=<word>. */
    private static void voice(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String voice = "1".equals(query.get("type")) ? "en-gb" : "2".equals(query.get("type")) ? "en-us" : null;
        String word = query.get("audio");
        if (!"GET".equals(exchange.getRequestMethod()) || !"/dictvoice".equals(exchange.getRequestURI().getPath())
                || voice == null || word == null || word.isBlank()) {
            notFound(exchange);
            return;
        }
        Path wav = Files.createTempFile("dictvoice", ".wav");
        try {
            // The word goes in on standard input, so that it is never read as an option.
            Process espeak = new ProcessBuilder("espeak-ng", "-v", voice, "-w", wav.toString(), "--stdin")
                    .redirectErrorStream(true).start();
            try (OutputStream in = espeak.getOutputStream()) {
                in.write(word.getBytes(StandardCharsets.UTF_8));
            }
            byte[] messages = espeak.getInputStream().readAllBytes();
            if (espeak.waitFor() != 0) {
                throw new IOException("espeak-ng failed: " + new String(messages, StandardCharsets.UTF_8));
            }
            // The word is sent as WAV audio here, where the real pronunciation service answers
            // with MP3.
            send(exchange, 200, "audio/wav", Files.readAllBytes(wav));
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(wav);
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
