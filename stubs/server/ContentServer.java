package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the content server, which can't be had here: answers every Api path as {"data": ...}
 * from stubs/content.json, lists as stored under their path, {key} paths computed from the stored
 * themes, categories and stickers, an unknown key with 404.
 */
public class ContentServer {
    public static void main(String[] args) throws IOException {
        start(8765);
    }

    public static void start(int port) throws IOException {
        JsonObject content = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/content.json")), "UTF-8")).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            JsonObject result = new JsonObject();
            result.add("data", answer(content, exchange.getRequestURI().getPath().substring(1)));
            byte[] body = result.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(result.get("data").isJsonNull() ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    private static JsonElement answer(JsonObject content, String path) {
        String[] parts = path.split("/");
        if (content.has(path) || parts.length < 2) {
            return content.get(path);
        }
        boolean sticker = parts.length == 3 && path.startsWith("resource/sticker/");
        String key = parts[sticker ? 2 : 1];
        String type = parts[0] + (sticker || parts.length < 3 ? "" : "/" + parts[2]);
        String member = type.startsWith("designers") ? "author" : type.startsWith("categories") ? "category" : "key";
        JsonArray found = matching(sticker ? content.getAsJsonObject("resource/stickers/list").getAsJsonArray("stickers")
                : content.getAsJsonArray("themes"), member, key);
        boolean known = member.equals("category")
                ? matching(content.getAsJsonObject("categories/").getAsJsonArray("categories"), "key", key).size() > 0 : found.size() > 0;
        JsonObject list = new JsonObject();
        list.add(sticker ? "stickers" : "themes", found);
        if (!known) {
            return null;
        } else if (type.equals("themes")) {
            return found.get(0);
        } else if (type.equals("designers/info")) {
            return found.get(0).getAsJsonObject().get("author");
        }
        return sticker || type.equals("designers/themes") || type.equals("categories/themes") ? list : null;
    }

    /** The objects whose member is the key, or holds it as its key. */
    private static JsonArray matching(JsonArray array, String member, String key) {
        JsonArray found = new JsonArray();
        for (JsonElement element : array) {
            JsonElement value = element.getAsJsonObject().get(member);
            if (value != null && value.isJsonObject()) {
                value = value.getAsJsonObject().get("key");
            }
            if (value != null && key.equals(value.getAsString())) {
                found.add(element);
            }
        }
        return found;
    }
}
