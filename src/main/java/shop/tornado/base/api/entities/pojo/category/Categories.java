/*
 * Gson target holding a categories list and a free-form params map, returned by getters as parsed.
 */
package shop.tornado.base.api.entities.pojo.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Описание категорий
 */
public class Categories {
    @SerializedName("categories")
    private List<Category> mCategories;

    /**
     * Values are typed Object, so callers must cast each one to whatever the JSON held.
     */
    @SerializedName("params")
    private Map<String, Object> mParams;

    /**
     * Возвращает список всех категорий.
     */
    public List<Category> getCategories() {
        return mCategories;
    }

    /**
     *  Возвращает прочую информацию
     */
    public Map<String, Object> getParams() {
        return mParams;
    }
}
