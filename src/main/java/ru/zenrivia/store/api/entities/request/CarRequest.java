/*
 * Mutable car description body for Gson, holding model id, number, region id and color. All four
 * are strings with plain getters and setters, and unset fields stay null.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class CarRequest {
    @SerializedName("model_id")
    private String mModelId;

    /**
     * The number is passed through as given, with no format check here.
     */
    @SerializedName("number")
    private String mNumber;

    @SerializedName("region_id")
    private String mRegionId;

    @SerializedName("color")
    private String mColor;


    public String getModelId() {
        return mModelId;
    }

    public void setModelId(String modelId) {
        this.mModelId = modelId;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        this.mNumber = number;
    }

    public String getRegionId() {
        return mRegionId;
    }

    public void setRegionId(String regionId) {
        this.mRegionId = regionId;
    }

    public String getColor() {
        return mColor;
    }

    public void setColor(String color) {
        this.mColor = color;
    }
}
