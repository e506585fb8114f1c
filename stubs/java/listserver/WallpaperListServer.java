// Replacement for the wallpaper list server that the github_url and github_folder_name strings point
// at, which can't be had here. It serves a folder on this machine: GET /<folder name>/ answers a
// JSON array with one object per subfolder ({"name", "count", "images": [{"image": url}]}), and each
// image url answers that file's bytes.
package listserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class WallpaperListServer {

    private final File folder;
    private final HttpServer server;

    public WallpaperListServer(File folder, int port) throws IOException {
        this.folder = folder.getCanonicalFile();
        // Bound to localhost, so unlike the remote server it answers only requests made from this
        // machine.
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/" + folder.getName() + "/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        byte[] body;
        String type;
        if (parts.length == 2) {
            // Image URLs are built from the request's Host header, so they point back at this
            // local server rather than at the remote one.
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + folder.getName() + "/";
            body = listing(base).toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else {
            File image = new File(new File(folder, parts[2]), parts.length > 3 ? parts[3] : "");
            if (parts.length != 4 || !isImage(image) || !image.getCanonicalFile().getParentFile().getParentFile().equals(folder)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(image.toPath());
            type = image.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One object per subfolder, in name order, listing its image files in name order. */
    private JsonArray listing(String base) {
        JsonArray categories = new JsonArray();
        File[] dirs = folder.listFiles(File::isDirectory);
        Arrays.sort(dirs);
        for (File dir : dirs) {
            File[] files = dir.listFiles(WallpaperListServer::isImage);
            Arrays.sort(files);
            JsonArray images = new JsonArray();
            for (File file : files) {
                JsonObject image = new JsonObject();
                image.addProperty("image", base + dir.getName() + "/" + file.getName());
                images.add(image);
            }
            JsonObject category = new JsonObject();
            category.addProperty("name", dir.getName());
            category.addProperty("count", files.length);
            category.add("images", images);
            categories.add(category);
        }
        return categories;
    }

    private static boolean isImage(File file) {
        String name = file.getName().toLowerCase();
        return file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"));
    }

    /** Arguments: the folder to serve and the port; runs until the process is stopped. */
    public static void main(String[] args) throws IOException {
        new WallpaperListServer(new File(args[0]), Integer.parseInt(args[1])).start();
    }
}
