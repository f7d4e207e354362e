/*
 * A string map of file metadata. The width and height lookups return an empty string, not null,
 * when their key is missing.
 */
package shop.tornado.base.chat.entities.pojo;

import java.util.HashMap;

public class FileMetaModel extends HashMap<String, String> {
    public String getWidth() {
        if(containsKey("width")) {
            // If the key is present but its value is null, this still returns null.
            return get("width");
        }
        return "";
    }

    public String getHeight() {
        if(containsKey("height")) {
            return get("height");
        }
        return "";
    }
}
