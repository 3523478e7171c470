// Stand-in for Google's Drive v3 file service: a small HTTP server on this machine (com.sun.net.httpserver)
// that the served Drive client (google-api-services-drive) talks to. It keeps the files in a local folder
// (<id>.bin with <id>.json beside it) and serves what the app calls: resumable upload, list (spaces=appDataFolder,
// pageSize; newest first; nothing is ever trashed, so q "trashed = false" holds for every file), get (the content,
// alt=media) and delete. Requests must carry a bearer token. Start it with start(port, folder) (port 0 picks a
// free one) or `java drive.DriveFileServer <port> <folder>`, and give the app its rootUrl() through the
// preference R.string.key_drive_root_url.
package drive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public final class DriveFileServer {
    private static final String FILES = "/drive/v3/files";
    private static final String UPLOAD = "/upload/drive/v3/files";

    private final HttpServer server;
    private final File folder;
    private final Gson gson = new Gson();
    /** Resumable uploads in progress: session id to metadata and the bytes received so far. */
    private final Map<String, Object[]> sessions = new HashMap<>();

    private DriveFileServer(int port, File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static DriveFileServer start(int port, File folder) throws IOException {
        return new DriveFileServer(port, folder);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8980;
        File folder = new File(args.length > 1 ? args[1] : "drive-files");
        DriveFileServer server = start(port, folder);
        System.out.println("Drive replacement at " + server.rootUrl() + " storing in " + folder.getAbsolutePath());
    }

    /** The root URL to give the Drive client (Drive.Builder.setRootUrl). */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ")) {
                error(ex, 401, "Login Required");
                return;
            }
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            if (path.equals(UPLOAD)) {
                upload(ex, method, query);
            } else if (path.equals(FILES) && method.equals("GET")) {
                list(ex, query);
            } else if (path.startsWith(FILES + "/")) {
                String id = path.substring(FILES.length() + 1);
                JsonObject meta = readMeta(id);
                if (meta == null) {
                    error(ex, 404, "File not found: " + id);
                } else if (method.equals("DELETE")) {
                    new File(folder, id + ".bin").delete();
                    new File(folder, id + ".json").delete();
                    send(ex, 204, null, new byte[0]);
                } else if ("media".equals(query.get("alt"))) {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(new File(folder, id + ".bin").toPath()));
                } else {
                    // Requests for metadata without alt=media get a 400 here, while Drive returns
                    // the file's metadata.
                    error(ex, 400, "Only alt=media is served");
                }
            } else {
                error(ex, 404, "Not found");
            }
        } catch (RuntimeException e) {
            error(ex, 400, String.valueOf(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private void upload(HttpExchange ex, String method, Map<String, String> query) throws IOException {
        byte[] body = readAll(ex);
        String type = query.get("uploadType");
        if ("resumable".equals(type) && method.equals("POST")) {
            String session = UUID.randomUUID().toString();
            JsonObject meta = body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            sessions.put(session, new Object[]{meta, new ByteArrayOutputStream()});
            ex.getResponseHeaders().set("Location", rootUrl() + UPLOAD.substring(1) + "?uploadType=resumable&upload_id=" + session);
            send(ex, 200, null, new byte[0]);
        } else {
            // Any upload other than a resumable one, such as uploadType=media or multipart, also
            // reaches here and gets a 404 for lacking a session; Drive accepts those.
            Object[] session = sessions.get(query.get("upload_id"));
            if (session == null) {
                error(ex, 404, "No upload session");
                return;
            }
            ByteArrayOutputStream received = (ByteArrayOutputStream) session[1];
            received.write(body);
            // Content-Range: "bytes first-last/total", or "bytes */total" for the last, empty chunk
            String range = ex.getRequestHeaders().getFirst("Content-Range");
            long total = received.size();
            if (range != null && range.contains("/") && !range.endsWith("/*")) {
                total = Long.parseLong(range.substring(range.indexOf('/') + 1));
            }
            if (received.size() < total) {
                ex.getResponseHeaders().set("Range", "bytes=0-" + (received.size() - 1));
                send(ex, 308, null, new byte[0]);
                return;
            }
            sessions.remove(query.get("upload_id"));
            // All stored properties are returned whatever the fields parameter asks for, while
            // Drive returns only the requested fields.
            json(ex, 200, store((JsonObject) session[0], received.toByteArray()));
        }
    }

    private JsonObject store(JsonObject meta, byte[] content) throws IOException {
        String id = UUID.randomUUID().toString().replace("-", "");
        SimpleDateFormat rfc3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        rfc3339.setTimeZone(TimeZone.getTimeZone("UTC"));
        meta.addProperty("id", id);
        if (!meta.has("mimeType")) {
            meta.addProperty("mimeType", "application/octet-stream");
        }
        if (!meta.has("parents")) {
            JsonArray parents = new JsonArray();
            parents.add("root");
            meta.add("parents", parents);
        }
        meta.addProperty("size", String.valueOf(content.length));
        meta.addProperty("modifiedTime", rfc3339.format(new Date()));
        Files.write(new File(folder, id + ".bin").toPath(), content);
        Files.write(new File(folder, id + ".json").toPath(), gson.toJson(meta).getBytes(StandardCharsets.UTF_8));
        return meta;
    }

    private void list(HttpExchange ex, Map<String, String> query) throws IOException {
        String spaces = query.getOrDefault("spaces", "drive");
        // q, orderBy and pageToken are ignored; Drive honours them.
        int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "100"));
        List<JsonObject> found = new ArrayList<>();
        File[] metas = folder.listFiles((dir, name) -> name.endsWith(".json"));
        for (File f : metas == null ? new File[0] : metas) {
            JsonObject meta = readMeta(f.getName().substring(0, f.getName().length() - 5));
            boolean inAppData = meta.get("parents").toString().contains("\"appDataFolder\"");
            // A spaces value naming both drive and appDataFolder gives only appDataFolder files
            // here; Drive lists both.
            if (spaces.contains("appDataFolder") != inAppData) {
                continue;
            }
            found.add(meta);
        }
        found.sort((a, b) -> b.get("modifiedTime").getAsString().compareTo(a.get("modifiedTime").getAsString()));
        JsonArray files = new JsonArray();
        // No nextPageToken is sent, so files past the first page cannot be reached; Drive pages
        // through the rest.
        for (JsonObject meta : found.subList(0, Math.min(pageSize, found.size()))) {
            files.add(meta);
        }
        JsonObject result = new JsonObject();
        result.addProperty("kind", "drive#fileList");
        result.add("files", files);
        json(ex, 200, result);
    }

    private JsonObject readMeta(String id) throws IOException {
        File f = new File(folder, id + ".json");
        if (id.contains("/") || !f.isFile()) {
            return null;
        }
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** The request body, unzipped when the client sent it gzip-encoded (as the Google client does). */
    private static byte[] readAll(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return in.readAllBytes();
    }

    private void json(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        json(ex, code, body);
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
