/*
 * Gson-mapped holder for the points part of a scan-and-go cart total. It holds the raw total
 * price, the total price and the reward as read-only BigDecimal values.
 */
package ru.zenrivia.store.api.entities.pojo.scango;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class PointsInfo {
    @SerializedName("raw_total_price")
    private BigDecimal mRawTotalPrice;
    @SerializedName("total_price")
    private BigDecimal mTotalPrice;
    @SerializedName("reward")
    private BigDecimal mReward;

    public BigDecimal getRawTotalPrice() {
        return mRawTotalPrice;
    }

    public BigDecimal getTotalPrice() {
        return mTotalPrice;
    }

    public BigDecimal getReward() {
        return mReward;
    }
}
