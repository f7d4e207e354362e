/*
 * Gson deserializer that returns null for a missing, JSON null or array element, and otherwise
 * parses the element into the requested type.
 */
package shop.tornado.base.api.entities.deserializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class EmptyArrayToNullDeserializer<T> implements JsonDeserializer<T> {

    private static Gson mGson = new Gson();

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Parsing uses its own Gson rather than the context, so an adapter registered for T is not
        // called again for the same element. For example, [] gives null and {"a":1} parses
        // normally.
        return ((json == null) || json.isJsonNull() || json.isJsonArray()) ? null : mGson.fromJson(json, typeOfT);
    }
}
