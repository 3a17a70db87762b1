/* Part of the content server stand-in: the made-up content read from stubs/server/data. */
package com.branelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Content {
    final JsonObject root;

    Content(JsonObject root) {
        this.root = root;
    }

    /**
     * Reads every *.json file of stubs/server/data (or the folder named by -Dstub.data) into one
     * tree: top-level arrays are joined, top-level objects merged.
     */
    public static Content load() {
        // The default folder is relative to the working directory.
        File dir = new File(System.getProperty("stub.data", "stubs/server/data"));
        // listFiles gives null when the folder is missing or not a directory, which stops loading.
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("content: " + dir.getAbsolutePath());
        }
        // Sorting by name fixes the merge order, so on a conflict the later file wins.
        java.util.Arrays.sort(files);
        JsonObject root = new JsonObject();
        for (File f : files) {
            JsonObject o;
            try {
                // Each file must hold a JSON object at top level, or getAsJsonObject throws.
                o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("content: " + f.getAbsolutePath(), e);
            }
            for (java.util.Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement have = root.get(e.getKey());
                // For example, {"goods":[g1]} then {"goods":[g2]} gives [g1, g2]. Objects merge
                // one level deep, and a later key replaces an earlier one; on any other pair of
                // types the later value replaces the earlier.
                if (have != null && have.isJsonArray() && e.getValue().isJsonArray()) {
                    have.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
                } else if (have != null && have.isJsonObject() && e.getValue().isJsonObject()) {
                    for (java.util.Map.Entry<String, JsonElement> x : e.getValue().getAsJsonObject().entrySet()) {
                        have.getAsJsonObject().add(x.getKey(), x.getValue());
                    }
                } else {
                    root.add(e.getKey(), e.getValue());
                }
            }
        }
        return new Content(root);
    }

    JsonArray array(String name) {
        JsonElement e = root.get(name);
        // Throws if the key holds something other than an array.
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    JsonObject object(String name) {
        JsonElement e = root.get(name);
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    /** The scene with this id, or null. */
    JsonObject scene(String id) {
        JsonElement e = object("scenes").get(id);
        return e == null ? null : e.getAsJsonObject();
    }

    /** The level (with its row's Blevelid copied in) with this id, or null. */
    JsonObject level(String llevelid) {
        for (JsonElement r : array("rows")) {
            // Rows are searched in order, and the first level whose llevelid matches is returned
            // as it is in the tree; each row must have a "levels" array.
            for (JsonElement l : r.getAsJsonObject().getAsJsonArray("levels")) {
                if (l.getAsJsonObject().get("llevelid").getAsString().equals(llevelid)) {
                    return l.getAsJsonObject();
                }
            }
        }
        return null;
    }

    JsonObject good(String goodid) {
        for (JsonElement g : array("goods")) {
            // goodid is compared as a string, so a numeric 5 in the data matches "5".
            if (g.getAsJsonObject().get("goodid").getAsString().equals(goodid)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }
}
