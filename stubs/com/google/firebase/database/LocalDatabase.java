/*
 * Stand-in for the Firebase Realtime Database (its server can't be had here): one JSON tree in
 * memory for the process, shared by com.google.firebase.database and com.firebase.client.Firebase,
 * loaded at first use from stubs/firebase-data.json. Objects map to and from it by their bean
 * accessors through Jackson, as Firebase maps them.
 */
package com.google.firebase.database;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class LocalDatabase {

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private static ObjectNode root;

    private LocalDatabase() {
    }

    private static ObjectNode root() {
        if (root == null) {
            try (InputStream in = LocalDatabase.class.getResourceAsStream("/firebase-data.json")) {
                root = (ObjectNode) MAPPER.readTree(in);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read firebase-data.json", e);
            }
        }
        return root;
    }

    static List<String> keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** Replaces the node at path with the value's tree; null removes it. */
    public static synchronized void write(String path, Object value) {
        List<String> keys = keys(path);
        JsonNode node = value == null ? null : MAPPER.valueToTree(value);
        if (keys.isEmpty()) {
            root = node instanceof ObjectNode ? (ObjectNode) node : MAPPER.createObjectNode();
            return;
        }
        ObjectNode parent = root();
        for (String key : keys.subList(0, keys.size() - 1)) {
            JsonNode child = parent.get(key);
            if (!(child instanceof ObjectNode)) {
                if (node == null) {
                    return;
                }
                child = parent.putObject(key);
            }
            parent = (ObjectNode) child;
        }
        String last = keys.get(keys.size() - 1);
        if (node == null || node.isNull()) {
            parent.remove(last);
        } else {
            parent.set(last, node);
        }
    }

    /** A copy of the node at path, or null where it holds no value. */
    static synchronized JsonNode read(String path) {
        JsonNode node = root();
        for (String key : keys(path)) {
            node = node.get(key);
            if (node == null) {
                return null;
            }
        }
        return node.isNull() || (node.isContainerNode() && node.size() == 0) ? null : node.deepCopy();
    }
}
