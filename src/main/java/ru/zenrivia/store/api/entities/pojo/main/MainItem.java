package ru.zenrivia.store.api.entities.pojo.main;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import ru.zenrivia.store.api.entities.pojo.products.ProductMoreElements;

/**
 * Блок главного экрана. Элементы блока хранятся как сырой JSON и разбираются по типу блока
 * (products, categories, menu, stories) в RendererModelDataFabric.
 */
public class MainItem {

    /**
     * Идентификатор блока
     */
    @SerializedName("block_id")
    private String mBlockId;

    /**
     * Заголовок блока
     */
    @SerializedName("name")
    private String mName;

    /**
     * Тип блока, см. LayoutType
     */
    @SerializedName("type")
    private String mType;

    /**
     * Элементы блока: массив товаров, категорий, пунктов меню или историй
     */
    @SerializedName("items")
    private JsonElement mItemJson;

    /**
     * Параметры экрана "Смотреть все", null если кнопки нет
     */
    @SerializedName("more")
    private ProductMoreElements mProductMoreElements;

    public String getBlockId() {
        return mBlockId;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public JsonElement getItemJson() {
        return mItemJson;
    }

    public ProductMoreElements getProductMoreElements() {
        return mProductMoreElements;
    }
}
