/*
 * Groups a warehouse reservation read by Gson: an id, its products, shipping details and an
 * address string. The confirm flag, status and action have no JSON name and are set only through
 * their setters, so they start as false and null. The class is not Parcelable.
 */
package shop.tornado.base.api.entities.pojo.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import shop.tornado.base.api.entities.pojo.product.Product;

public class ReserveWarehouse {
    @SerializedName("id")
    private String id;
    @SerializedName("products")
    private List<Product> mProducts;
    @SerializedName("shipping")
    private ReserveWarehouseShipping mShipping;
    @SerializedName("address")
    private String mAddress;

    private boolean mConfirm;

    /**
     * Null until setStatus is called; getStatus returns the same reference that was last set.
     */
    private OrderStatus mStatus;

    private OrderAction mAction;

    public String getId() {
        return id;
    }

    public List<Product> getProducts() {
        return mProducts;
    }

    public ReserveWarehouseShipping getShipping() {
        return mShipping;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setConfirm(boolean confirm) {
        mConfirm = confirm;
    }

    public boolean isConfirm() {
        return mConfirm;
    }

    public void setStatus(OrderStatus status) {
        mStatus = status;
    }

    public OrderStatus getStatus() {
        return mStatus;
    }

    public void setAction(OrderAction action) {
        mAction = action;
    }

    public OrderAction getAction() {
        return mAction;
    }

}
