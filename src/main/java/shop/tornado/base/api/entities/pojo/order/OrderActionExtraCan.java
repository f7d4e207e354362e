/*
 * Wraps the list of reserve warehouse ids that an order action may carry. The list is read from
 * the reserve_warehouse_id JSON key and parceled as one generic list.
 */
package shop.tornado.base.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderActionExtraCan  implements Parcelable {

    @SerializedName("reserve_warehouse_id")
    private List<Integer> mReserveWarehouseIds;

    protected OrderActionExtraCan(Parcel in) {
        // readArrayList returns an untyped list, so the Integer element type is assumed here, not
        // checked. It holds because writeList tags each Integer value. A null list is written as
        // length -1 and reads back as null.
        mReserveWarehouseIds = in.readArrayList(Integer.class.getClassLoader());
    }

    public static final Creator<OrderActionExtraCan> CREATOR = new Creator<OrderActionExtraCan>() {
        @Override
        public OrderActionExtraCan createFromParcel(Parcel in) {
            return new OrderActionExtraCan(in);
        }

        @Override
        public OrderActionExtraCan[] newArray(int size) {
            return new OrderActionExtraCan[size];
        }
    };

    public List<Integer> getReserveWarehouseIds() {
        return mReserveWarehouseIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(mReserveWarehouseIds);
    }
}
