/* Stand-in for a Firebase data snapshot: one node of the LocalDatabase tree, mapped by Jackson. */
package com.google.firebase.database;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Wraps one key and JSON node; getValue maps the node through Jackson.
 */
public class DataSnapshot {

    private final String key;
    private final JsonNode node;

    DataSnapshot(String key, JsonNode node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public <T> T getValue(Class<T> valueType) {
        if (node == null) {
            return null;
        }
        try {
            return LocalDatabase.MAPPER.treeToValue(node, valueType);
        } catch (JsonProcessingException e) {
            // Firebase throws DatabaseException on a failed conversion; this stub throws
            // IllegalStateException.
            throw new IllegalStateException("Cannot convert " + key + " to " + valueType.getName(), e);
        }
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node != null && node.isObject()) {
            Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                children.add(new DataSnapshot(field.getKey(), field.getValue()));
            }
        }
        return children;
    }
}
