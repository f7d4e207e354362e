package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

/**
 * Тело запроса шаблона корзины. Для сохранения корзины в шаблон задаётся только имя, для
 * добавления шаблона в корзину - только идентификатор шаблона; незаданное поле не отправляется.
 */
public class CartTemplateRequest {
    @SerializedName("name")
    private String mName;

    @SerializedName("template_id")
    private Integer mTemplateId;

    public void setName(String name) {
        mName = name;
    }

    public void setTemplateId(int templateId) {
        mTemplateId = templateId;
    }
}
