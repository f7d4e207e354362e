/*
 * Models a full order as the backend sends it in JSON: the people involved, money totals, shipping
 * and payment, product sets, receipts, stores, groups, logs and loyalty data, plus a few fields
 * set by the client. Gson fills the annotated fields. The Parcel constructor and writeToParcel
 * carry the order between Android components, and both walk one fixed sequence of fields, so a
 * field added to one must be added to the other at the same position. The available actions,
 * reserve warehouses, promotions, the two reserve flags, deleted products and the current group
 * have no parcel step, so after unparceling they are null or false.
 */
package shop.tornado.base.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.car.Car;
import shop.tornado.base.api.entities.pojo.client.User;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.entities.pojo.promotion.Promotion;
import shop.tornado.base.api.entities.pojo.review.Review;
import shop.tornado.base.api.entities.pojo.scango.ScanGoProduct;
import shop.tornado.base.api.entities.pojo.total.CostField;

public class Order implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("client")
    private User mClient;

    @SerializedName("manager")
    private User mManager;

    /**
     * Money values are BigDecimal, so amounts from JSON keep their exact decimal digits.
     * BigDecimal is not Parcelable, so these values are parceled with writeSerializable and cast
     * back on read.
     */
    @SerializedName("total")
    private BigDecimal mTotal;

    @SerializedName("status")
    private OrderStatus mStatus;

    @SerializedName("shipping")
    private OrderShipping mShipping;

    /**
     * As a Set, duplicates collapse according to Product's equals and hashCode, and after
     * parceling the elements are rebuilt into a HashSet, whose iteration order is not fixed.
     */
    @SerializedName("products")
    private Set<Product> mProducts;

    @SerializedName("timestamp")
    private Long mTimestamp;

    @SerializedName("total_amount")
    private int mTotalAmount;

    @SerializedName("discount")
    private BigDecimal discount;

    @SerializedName("payment_method")
    private PaymentMethod mPaymentMethod;

    @SerializedName("payment_info")
    private PaymentInfo mPaymentInfo;

    @SerializedName("car")
    private Car mCar;

    @SerializedName("is_user_ready")
    private boolean mUserReady;

    @SerializedName("discussion_user_post")
    private Review mReviewUser;

    @SerializedName("total_sum_products")
    private BigDecimal mTotalSumProducts;

    @SerializedName("strike_price_total")
    private BigDecimal mStrikePriceTotal;

    @SerializedName("hold_more")
    private BigDecimal mHoldMore;

    @SerializedName("total_without_strike")
    private BigDecimal mTotalWithoutStrike;

    @SerializedName("receipts")
    private List<Receipt> mReceipts;

    /**
     * Unlike its neighbours it has no SerializedName annotation. It is set through setBackProducts
     * and parceled right after the receipts.
     */
    private Set<Product> mBackProducts;

    @SerializedName("timer")
    private Timer mTimer;

    @SerializedName("store")
    private ShipmentAddress mStore;

    @SerializedName("payment_status")
    private String mPaymentStatus;

    @SerializedName("log")
    private List<Log> mLog;

    @SerializedName("courier")
    private User mCourier;

    @SerializedName("reserve_warehouse")
    private List<ReserveWarehouse> mReserveWarehouse;

    /**
     * Maps each string key to a list of OrderAction. The map is never written to the parcel, so a
     * rebuilt Order returns null here.
     */
    @SerializedName("available_actions")
    private HashMap<String, List<OrderAction>> mAvailableActions;

    @SerializedName("stores")
    private List<ShipmentAddress> mStores;

    @SerializedName("certificates")
    private List<GiftCertificate> mCertificates;

    @SerializedName("groups")
    private List<Group> mGroups;

    @SerializedName("only_reserve_allow")
    private boolean mOnlyReserveAllow;

    /**
     * This flag and mNotConfirmReserve are read from JSON only. writeToParcel skips both, so after
     * unparceling they read false, while mOnlyReserveAllow is carried over.
     */
    @SerializedName("is_have_reserve")
    private boolean mHaveReserve;

    @SerializedName("reserve_is_not_confirm")
    private boolean mNotConfirmReserve;

    @SerializedName("scango_products")
    private List<ScanGoProduct> mScanGoProducts;

    @SerializedName("promotions")
    private List<Promotion> mPromotion;

    @SerializedName("loyalty")
    private OrderLoyalty mOrderLoyalty;

    @SerializedName("total_hold")
    private BigDecimal mTotalHold;

    @SerializedName("totals_info")
    private List<CostField> mTotalInfo;

    /**
     * Has no JSON name and no parcel step, so it exists only on the instance where
     * setDeletedProducts was called.
     */
    private Set<Product> mDeletedProducts;

    /**
     * The selected group, set through setCurrentGroup. It is not parceled, so it is lost when the
     * order crosses a Parcel.
     */
    private Group mCurrentGroup;
    /**
     * Starts at Double.MAX_VALUE until setDistance is called. Unlike the other client-side fields
     * it is parceled, so a distance that was set survives a round trip.
     */
    private double mDistance = Double.MAX_VALUE;

    /**
     * Leaves every field at its default: references null, booleans false, mTotalAmount 0 and
     * mDistance at its initial value.
     */
    public Order() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. One missing or extra read
     * shifts every later value, which gives wrong data or a ClassCastException at the BigDecimal
     * casts.
     */
    protected Order(Parcel in) {
        mId = in.readString();
        mClient = in.readParcelable(User.class.getClassLoader());
        mManager = in.readParcelable(User.class.getClassLoader());
        mTotal = (BigDecimal) in.readSerializable();
        mStatus = in.readParcelable(OrderStatus.class.getClassLoader());
        mShipping = in.readParcelable(OrderShipping.class.getClassLoader());
        // writeToParcel always writes a list here, an empty one if the set was null. So an order
        // with null products comes back with an empty set rather than null.
        mProducts = new HashSet<>(in.createTypedArrayList(Product.CREATOR));
        // readValue pairs with writeValue, which records a type tag and also encodes null, so a
        // missing timestamp comes back as null.
        mTimestamp = (Long) in.readValue(Long.class.getClassLoader());
        mTotalAmount = in.readInt();
        discount = (BigDecimal) in.readSerializable();
        mPaymentMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
        mPaymentInfo = in.readParcelable(PaymentInfo.class.getClassLoader());
        mCar = in.readParcelable(Car.class.getClassLoader());
        mUserReady = in.readByte() != 0;
        mReviewUser = in.readParcelable(Review.class.getClassLoader());
        mTotalSumProducts = (BigDecimal) in.readSerializable();
        mStrikePriceTotal = (BigDecimal) in.readSerializable();
        mHoldMore = (BigDecimal) in.readSerializable();
        mTotalWithoutStrike = (BigDecimal) in.readSerializable();
        // Each typed list is rebuilt through its element's CREATOR. A null list written by
        // writeTypedList comes back from createTypedArrayList as null, not as an empty list.
        mReceipts = in.createTypedArrayList(Receipt.CREATOR);
        mBackProducts = new HashSet<>(in.createTypedArrayList(Product.CREATOR));
        mTimer = in.readParcelable(Timer.class.getClassLoader());
        mStore = in.readParcelable(ShipmentAddress.class.getClassLoader());
        mPaymentStatus = in.readString();
        mLog = in.createTypedArrayList(Log.CREATOR);
        mCourier = in.readParcelable(User.class.getClassLoader());
        mStores = in.createTypedArrayList(ShipmentAddress.CREATOR);
        mCertificates = in.createTypedArrayList(GiftCertificate.CREATOR);
        mGroups = in.createTypedArrayList(Group.CREATOR);
        mOnlyReserveAllow = in.readByte() != 0;
        mScanGoProducts = in.createTypedArrayList(ScanGoProduct.CREATOR);
        mDistance = in.readDouble();
        mOrderLoyalty = in.readParcelable(OrderLoyalty.class.getClassLoader());
        mTotalHold = (BigDecimal) in.readSerializable();
        mTotalInfo = in.createTypedArrayList(CostField.CREATOR);
    }

    public String getId() {
        return mId;
    }

    public BigDecimal getTotal() {
        return mTotal;
    }

    public OrderStatus getStatus() {
        return mStatus;
    }

    public OrderShipping getShipping() {
        return mShipping;
    }

    public Set<Product> getProducts() {
        return mProducts;
    }

    public Long getTimestamp() {
        return mTimestamp;
    }

    public int getTotalAmount() {
        return mTotalAmount;
    }

    public PaymentMethod getPaymentMethod() {
        return mPaymentMethod;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public Car getCar() {
        return mCar;
    }

    public boolean isUserReady() {
        return mUserReady;
    }

    public Review getReviewUser() {
        return mReviewUser;
    }

    public BigDecimal getTotalSumProducts() {
        return mTotalSumProducts;
    }

    public BigDecimal getStrikePriceTotal() {
        return mStrikePriceTotal;
    }

    public BigDecimal getHoldMore() {
        return mHoldMore;
    }

    public User getClient() {
        return mClient;
    }

    public User getManager() {
        return mManager;
    }

    public Set<Product> getBackProducts() {
        return mBackProducts;
    }

    public double getDistance() {
        return mDistance;
    }

    public void setDistance(double distance) {
        mDistance = distance;
    }

    public void setBackProducts(Set<Product> backProducts) {
        mBackProducts = backProducts;
    }

    public PaymentInfo getPaymentInfo() {
        return mPaymentInfo;
    }

    public List<Receipt> getReceipts() {
        return mReceipts;
    }

    public Timer getTimer() {
        return mTimer;
    }

    public BigDecimal getTotalWithoutStrike() {
        return mTotalWithoutStrike;
    }

    public List<ReserveWarehouse> getReserveWarehouse() {
        return mReserveWarehouse;
    }

    public ShipmentAddress getStore() {
        return mStore;
    }

    public List<Log> getLog() {
        return mLog;
    }

    /**
     * Returns the stored map itself, so changes a caller makes through it change this order.
     */
    public HashMap<String, List<OrderAction>> getAvailableActions() {
        return mAvailableActions;
    }

    public List<ShipmentAddress> getStores() {
        return mStores;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeParcelable(mClient, flags);
        dest.writeParcelable(mManager, flags);
        dest.writeSerializable(mTotal);
        dest.writeParcelable(mStatus, flags);
        dest.writeParcelable(mShipping, flags);
        // A Set has no typed-list writer, so it is copied into an ArrayList. Null becomes an empty
        // list so that the reader always finds a length to read.
        dest.writeTypedList(mProducts == null ? Collections.<Product>emptyList() : new ArrayList<>(mProducts));
        dest.writeValue(mTimestamp);
        dest.writeInt(mTotalAmount);
        dest.writeSerializable(discount);
        dest.writeParcelable(mPaymentMethod, flags);
        dest.writeParcelable(mPaymentInfo, flags);
        dest.writeParcelable(mCar, flags);
        dest.writeByte(mUserReady ? (byte) 1 : (byte) 0);
        dest.writeParcelable(mReviewUser, flags);
        dest.writeSerializable(mTotalSumProducts);
        dest.writeSerializable(mStrikePriceTotal);
        dest.writeSerializable(mHoldMore);
        dest.writeSerializable(mTotalWithoutStrike);
        dest.writeTypedList(mReceipts);
        // Same conversion as for mProducts: after a round trip, a null set of back products
        // becomes an empty set.
        dest.writeTypedList(mBackProducts == null ? Collections.emptyList() : new ArrayList<>(mBackProducts));
        dest.writeParcelable(mTimer, flags);
        dest.writeParcelable(mStore, flags);
        dest.writeString(mPaymentStatus);
        dest.writeTypedList(mLog);
        dest.writeParcelable(mCourier, flags);
        dest.writeTypedList(mStores);
        dest.writeTypedList(mCertificates);
        dest.writeTypedList(mGroups);
        dest.writeByte(mOnlyReserveAllow ? (byte) 1 : (byte) 0);
        dest.writeTypedList(mScanGoProducts);
        dest.writeDouble(mDistance);
        dest.writeParcelable(mOrderLoyalty, flags);
        dest.writeSerializable(mTotalHold);
        dest.writeTypedList(mTotalInfo);
    }

    /**
     * Android calls this to rebuild orders from a Parcel, and it hands the work to the protected
     * constructor.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public void setId(String id) {
        mId = id;
    }

    public void setStatus(OrderStatus status) {
        mStatus = status;
    }

    public void setShipping(OrderShipping shipping) {
        mShipping = shipping;
    }

    public void setTotalAmount(int totalAmount) {
        mTotalAmount = totalAmount;
    }

    public void setTotal(BigDecimal total) {
        mTotal = total;
    }

    public User getCourier() {
        return mCourier;
    }

    public String getPaymentStatus() {
        return mPaymentStatus;
    }

    public void setDeletedProducts(Set<Product> deletedProducts) {
        mDeletedProducts = deletedProducts;
    }

    public Set<Product> getDeletedProducts() {
        return mDeletedProducts;
    }

    public List<GiftCertificate> getCertificates() {
        return mCertificates;
    }

    public List<Group> getGroups() {
        return mGroups;
    }

    public boolean isOnlyReserveAllow() {
        return mOnlyReserveAllow;
    }

    public boolean isHaveReserve() {
        return mHaveReserve;
    }

    public boolean isNotConfirmReserve() {
        return mNotConfirmReserve;
    }

    public void setCurrentGroup(Group currentGroup) {
        this.mCurrentGroup = currentGroup;
    }

    public Group getCurrentGroup() {
        return mCurrentGroup;
    }

    public List<ScanGoProduct> getScanGoProducts() {
        return mScanGoProducts;
    }

    public List<Promotion> getPromotion() {
        return mPromotion;
    }

    public OrderLoyalty getOrderLoyalty() {
        return mOrderLoyalty;
    }

    public BigDecimal getTotalHold() {
        return mTotalHold;
    }

    /**
     * Stores the reference as given. A null set is allowed here, and writeToParcel writes it as an
     * empty list.
     */
    public void setProducts(Set<Product> products) {
        this.mProducts = products;
    }

    public List<CostField> getTotalInfo() {
        return mTotalInfo;
    }

    public void setTotalInfo(List<CostField> costFields) {
        this.mTotalInfo = costFields;
    }
}
