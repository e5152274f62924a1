// Our own stand-in for the OpenWeatherMap service, which can't be reached here: a small HTTP server on
// 127.0.0.1 that the app reaches as its HTTP proxy; it answers from a JSON file of observations.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers {@code GET [http://host]/data/2.5/weather?lat=..&lon=..&appid=..} with the observation nearest to
 * lat/lon, shaped as OpenWeatherMap's current-weather JSON, and {@code /img/w/<icon>.png} with a placeholder
 * PNG. Anything else gets a JSON error (400 bad coordinates, 401 no appid, 404 unknown path or no data).
 * The observations file is a JSON array of objects: name, country, lat, lon, temp/temp_min/temp_max (Kelvin),
 * pressure (hPa), humidity (%), wind_speed (m/s), wind_deg, clouds (%), visibility (m), id, main,
 * description, icon, sunrise/sunset (epoch seconds).
 */
public class WeatherService {
    private HttpServer server;
    private JSONArray points;
    /** Request URIs received, in order (absolute when the request came through the proxy settings). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** Reads the observations and starts serving on 127.0.0.1; returns the port. */
    public int start(Path observations) throws IOException {
        try {
            points = new JSONArray(new String(Files.readAllBytes(observations), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad observations file " + observations, e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Routes the JVM's plain-http connections (HttpURLConnection) through 127.0.0.1:port. */
    public static void setProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestURI().toString());
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (!ex.getRequestMethod().equals("GET")) {
                status = 405;
                body = error(405, "Method not allowed");
            } else if (path.matches("/img/w/\\d\\d[dn]\\.png")) {
                type = "image/png";
                // Returns a generated coloured disc rather than OpenWeatherMap's icon artwork.
                body = png(path.substring(7, 9));
            } else if (path.equals("/data/2.5/weather")) {
                // Only lat, lon and appid are read, and units and lang are ignored. Temperatures
                // therefore always come back in Kelvin and descriptions as stored, whereas
                // OpenWeatherMap converts for units=metric or imperial and translates for lang. A
                // query by city name with q and no lat/lon gets 400 here.
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                double lat = number(q.get("lat")), lon = number(q.get("lon"));
                // Any non-empty appid passes, while OpenWeatherMap answers 401 for a key it does
                // not recognise.
                if (q.getOrDefault("appid", "").isEmpty()) { status = 401; body = error(401, "Invalid API key."); }
                else if (!(Math.abs(lat) <= 90)) { status = 400; body = error(400, "wrong latitude"); }
                else if (!(Math.abs(lon) <= 180)) { status = 400; body = error(400, "wrong longitude"); }
                else if (points.length() == 0) { status = 404; body = error(404, "city not found"); }
                else body = answer(nearest(lat, lon));
            } else {
                status = 404;
                body = error(404, "Not found");
            }
        } catch (JSONException e) {
            status = 500;
            body = ("{\"cod\":\"500\",\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static double number(String s) {
        try { return Double.parseDouble(s); } catch (RuntimeException e) { return Double.NaN; }
    }

    private JSONObject nearest(double lat, double lon) throws JSONException {
        JSONObject best = null;
        double bestAngle = Double.MAX_VALUE;
        for (int i = 0; i < points.length(); i++) {
            JSONObject p = points.getJSONObject(i);
            double p1 = Math.toRadians(lat), p2 = Math.toRadians(p.getDouble("lat"));
            double dl = Math.toRadians(p.getDouble("lon") - lon);
            double angle = Math.acos(Math.max(-1, Math.min(1,
                    Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl))));
            if (angle < bestAngle) { bestAngle = angle; best = p; }
        }
        return best;
    }

    private static byte[] answer(JSONObject p) throws JSONException {
        double temp = p.getDouble("temp");
        // Unlike OpenWeatherMap, dt is the time of the request rather than of the observation, and
        // the values come from the nearest stored point instead of live data. Fields such as
        // feels_like, timezone and the city id are absent.
        JSONObject r = new JSONObject()
                .put("coord", new JSONObject().put("lon", p.getDouble("lon")).put("lat", p.getDouble("lat")))
                .put("weather", new JSONArray().put(new JSONObject().put("id", p.optInt("id", 800))
                        .put("main", p.getString("main")).put("description", p.getString("description"))
                        .put("icon", p.getString("icon"))))
                .put("base", "stations")
                .put("main", new JSONObject().put("temp", temp).put("temp_min", p.optDouble("temp_min", temp))
                        .put("temp_max", p.optDouble("temp_max", temp)).put("pressure", p.getInt("pressure"))
                        .put("humidity", p.getInt("humidity")))
                .put("visibility", p.optInt("visibility", 10000))
                .put("wind", new JSONObject().put("speed", p.getDouble("wind_speed")).put("deg", p.getInt("wind_deg")))
                .put("clouds", new JSONObject().put("all", p.optInt("clouds", 0)))
                .put("dt", System.currentTimeMillis() / 1000)
                .put("sys", new JSONObject().put("country", p.optString("country"))
                        .put("sunrise", p.getLong("sunrise")).put("sunset", p.getLong("sunset")))
                .put("name", p.getString("name"))
                .put("cod", 200);
        return r.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] error(int cod, String message) throws JSONException {
        return new JSONObject().put("cod", String.valueOf(cod)).put("message", message).toString()
                .getBytes(StandardCharsets.UTF_8);
    }

    /** A 50x50 PNG: a disc whose colour follows the icon's condition code (01 clear, 02-04 clouds, ...). */
    static byte[] png(String code) {
        int rgb = switch (code) {
            case "01" -> 0xFFC107; case "02", "03", "04" -> 0xB0BEC5; case "09", "10" -> 0x42A5F5;
            case "11" -> 0x7E57C2; case "13" -> 0xECEFF1; default -> 0x9E9E9E;
        };
        int n = 50;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < n; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < n; x++) {
                double dx = x - 24.5, dy = y - 24.5;
                boolean in = dx * dx + dy * dy <= 400;
                raw.write(rgb >> 16 & 255); raw.write(rgb >> 8 & 255); raw.write(rgb & 255); raw.write(in ? 255 : 0);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { raw.writeTo(d); } catch (IOException e) { throw new IllegalStateException(e); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put((byte) 8).put((byte) 6).put((byte) 0)
                .put((byte) 0).put((byte) 0).array()); // 8-bit RGBA
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
