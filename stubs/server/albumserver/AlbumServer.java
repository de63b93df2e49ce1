/*
 * STAND-IN (stubs/): a small working replacement for the album content server, which can not be
 * had here. It reads the albums from albums.json beside it and answers the two APIs the app calls,
 * from that data and the request:
 *   POST /sp_get_albums    {"page": n}       -> {"data": [albums of page n]} (empty past the end)
 *   POST /sp_change_album  {"last_id": id}   -> {"data": the album after id} (cycles; the first
 *                                               album when id matches none)
 * Any other path gets 404. Image fields are names; the answer makes them URLs on this server.
 * Start it alone (org.json comes from the android-all jar that Maven downloads):
 *   java -cp ~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar \
 *        stubs/server/albumserver/AlbumServer.java [port]
 */
package albumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumServer {
    public static final int PAGE_SIZE = 5;
    public static final Path DATA_FILE = Paths.get("stubs", "server", "albumserver", "albums.json");

    private final HttpServer mServer;
    private final JSONArray mAlbums;

    private AlbumServer(int port, Path dataFile) throws IOException, JSONException {
        mAlbums = new JSONArray(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts the server on the loopback address, reading DATA_FILE from the project root. */
    public static AlbumServer start(int port) throws IOException, JSONException {
        return new AlbumServer(port, DATA_FILE);
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject request = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/sp_get_albums")) {
                respond(exchange, 200, new JSONObject().put("data", page(request.optInt("page"), base)));
            } else if ("POST".equals(exchange.getRequestMethod()) && path.equals("/sp_change_album")) {
                respond(exchange, 200, new JSONObject().put("data",
                        albumAfter(request.optInt("last_id"), base)));
            } else {
                respond(exchange, 404, new JSONObject().put("error", "no such api: " + path));
            }
        } catch (JSONException e) {
            respond(exchange, 400, new JSONObject());
        }
    }

    private JSONArray page(int page, String base) throws JSONException {
        JSONArray result = new JSONArray();
        int end = page < 0 ? 0 : Math.min(mAlbums.length(), (page + 1) * PAGE_SIZE);
        for (int i = page * PAGE_SIZE; i < end; i++) {
            JSONObject album = mAlbums.getJSONObject(i);
            result.put(new JSONObject()
                    .put("id", album.getInt("id"))
                    .put("name", album.getString("name"))
                    .put("source", base + album.getString("source"))
                    .put("packagename", album.getString("packagename"))
                    .put("size", album.getString("size"))
                    .put("download", album.getLong("download")));
        }
        return result;
    }

    private JSONObject albumAfter(int lastId, String base) throws JSONException {
        int next = 0;
        for (int i = 0; i < mAlbums.length(); i++) {
            if (mAlbums.getJSONObject(i).getInt("id") == lastId) {
                next = (i + 1) % mAlbums.length();
                break;
            }
        }
        JSONObject album = mAlbums.getJSONObject(next);
        JSONArray wallpapers = new JSONArray();
        JSONArray sources = album.getJSONArray("wallpapers");
        for (int i = 0; i < sources.length(); i++) {
            wallpapers.put(new JSONObject().put("source", base + sources.getString(i)));
        }
        return new JSONObject()
                .put("id", album.getInt("id"))
                .put("detail", album.getString("detail"))
                .put("cover", base + album.getString("cover"))
                .put("packagename", album.getString("packagename"))
                .put("wallpapers", wallpapers);
    }

    private static void respond(HttpExchange exchange, int status, JSONObject answer)
            throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Album server stand-in on http://127.0.0.1:" + port + "/");
    }
}
