/*
 * Push payload for order-related notices, filled by Gson from the push data map through the
 * serialized names below and passed between components as a Parcel. getIdentifier keys
 * notifications per order, and writeToParcel and the Parcel constructor must write and read the
 * same fields in the same order.
 */
package shop.tornado.base.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import shop.tornado.base.api.entities.notification.PushModel;

public class PushOrderModel extends PushModel {

  @SerializedName("order_id") private String mOrderId;
  @SerializedName("order_status_name") private String mStatusName;
  @SerializedName("order_status") private String mStatusType;

  /**
   * Notice plus order id, e.g. notice order.new and id 42 give order.new42; string concatenation
   * turns a null part into the text null.
   */
  @Override
  public String getIdentifier() {
    return getNotice() + getOrderId();
  }

  //********************************************************************************************************************
  // Getters
  //********************************************************************************************************************
  public String getOrderId() {
    return mOrderId;
  }

  public String getStatusName() {
    return mStatusName;
  }

  public String getStatusType() {
    return mStatusType;
  }

  public static final Parcelable.Creator<PushOrderModel> CREATOR = new Parcelable.Creator<PushOrderModel>() {
    @Override public PushOrderModel createFromParcel(Parcel source) {return new PushOrderModel(source);}

    @Override public PushOrderModel[] newArray(int size) {return new PushOrderModel[size];}
  };

  /**
   * No-argument constructor for building the model without a Parcel, as Gson does.
   */
  public PushOrderModel() {}

  /**
   * After the parent's own write, fields follow in a fixed order that the Parcel constructor
   * mirrors; a new field must go at the same position in both.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(this.mOrderId);
    dest.writeString(this.mStatusName);
    dest.writeString(this.mStatusType);
    dest.writeString(this.mTitle);
    dest.writeString(this.mText);
    dest.writeString(this.mNotice);
    dest.writeValue(this.mRequestedCode);
    dest.writeValue(this.mLessCode);
    dest.writeString(this.mNotificationString);
    // Size -1 marks a null map so the reader restores null rather than an empty map; entries
    // follow as key, value pairs.
    dest.writeInt(this.mNotification != null ? this.mNotification.size() : -1);
    if (this.mNotification != null) {
      for (Map.Entry<String, String> entry : this.mNotification.entrySet()) {
        dest.writeString(entry.getKey());
        dest.writeString(entry.getValue());
      }
    }
  }

  protected PushOrderModel(Parcel in) {
    super(in);
    this.mOrderId = in.readString();
    this.mStatusName = in.readString();
    this.mStatusType = in.readString();
    this.mTitle = in.readString();
    this.mText = in.readString();
    this.mNotice = in.readString();
    // readValue pairs with writeValue, so a null Integer survives the round trip.
    this.mRequestedCode = (Integer) in.readValue(Integer.class.getClassLoader());
    this.mLessCode = (Integer) in.readValue(Integer.class.getClassLoader());
    this.mNotificationString = in.readString();
    int mNotificationSize = in.readInt();
    if (mNotificationSize != -1) {
      this.mNotification = new HashMap<String, String>(mNotificationSize);
      for (int i = 0; i < mNotificationSize; i++) {
        String key = in.readString();
        String value = in.readString();
        this.mNotification.put(key, value);
      }
    }
  }

  @Override public int describeContents() {
    return 0;
  }
}
