/*
 * Holds only the need_time string that Gson reads for a warehouse reservation's shipping.
 */
package shop.tornado.base.api.entities.pojo.order;

import com.google.gson.annotations.SerializedName;

public class ReserveWarehouseShipping {
    @SerializedName("need_time")
    private String mNeedTime;

    public String getNeedTime() {
        return mNeedTime;
    }

}
