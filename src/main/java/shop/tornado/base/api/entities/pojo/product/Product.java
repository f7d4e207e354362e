/*
 * Holds one product record parsed by Gson from the JSON keys in its @SerializedName annotations,
 * along with app-side state fields that have no key, such as the collect, hand-set, scan, mistake
 * and ignore-amount fields, which the app sets through setters. The class implements Parcelable so
 * the whole record can be passed between Android components. That record includes the features
 * map, images, labels, discounts and nested similar products. writeToParcel writes every field in
 * one fixed order, the protected Parcel constructor reads them back in that same order, and
 * CREATOR is the entry point for reading. Quantity getters fill in missing limits, and getId,
 * equals and hashCode all prefer product_id and fall back to id.
 */
package shop.tornado.base.api.entities.pojo.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.entities.pojo.image.RestMapImage;
import shop.tornado.base.api.entities.pojo.product.discount.QtyDiscount;
import shop.tornado.base.api.entities.pojo.product.feature.Feature;
import shop.tornado.base.api.entities.pojo.review.Review;

public class Product implements Parcelable
{
    /**
     * First of the two id fields; getId, equals and hashCode read this one and use mId only when
     * it is null.
     */
    @SerializedName("product_id")
    private String mProductId;

    @SerializedName("product_status")
    private String mProductStatus;

    @SerializedName("allow_fractional_amount")
    private String mAllowFractionalAmount;

    @SerializedName("ds_nutrition_value_protein")
    private String mDsProtein;

    @SerializedName("ds_nutrition_value_carbs")
    private String mDsCarbs;

    @SerializedName("ds_nutrition_value_fats")
    private String mDsFats;

    @SerializedName("ds_nutrition_value_calorie")
    private String mDsCalorie;

    @SerializedName("product_features")
    private Map<String, Feature> mFeatures;

    @SerializedName("seo_snippet")
    private SeoSnippet mSeoSnippet;

    @SerializedName("ds_composition")
    private String mDsComposition;

    @SerializedName("barcodes")
    private List<String> mBarcodes;

    @SerializedName("price")
    private String mPrice;

    @SerializedName("name")
    private String mName;

    @SerializedName("external_name")
    private String mExternalName;

    /**
     * Fallback id; setId writes only this field, so it has no effect on getId while mProductId is
     * non-null.
     */
    @SerializedName("id")
    private String mId;

    @SerializedName("old_price")
    private String mOldPrice;

    /**
     * Raw step may be null or zero here; read it through getQtyStep, which replaces both with one.
     */
    @SerializedName("qty_step")
    private BigDecimal mQtyStep;

    /**
     * Raw minimum; getQtyMin replaces null or zero with the step.
     */
    @SerializedName("min_qty")
    private BigDecimal mQtyMin;

    /**
     * Raw maximum; getQtyMax replaces null with Long.MAX_VALUE.
     */
    @SerializedName("max_qty")
    private BigDecimal mQtyMax;

    @SerializedName("main_category")
    private Category mMainCategory;

    @SerializedName("sku")
    private String mSku;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("unit")
    private String mUnit;

    @SerializedName("full_description")
    private String mDescription;

    /**
     * May be null after parsing; getAmountInCart reports null as zero.
     */
    @SerializedName("amount_in_cart")
    private BigDecimal mAmountInCart;

    @SerializedName("amount")
    private BigDecimal mAmount;

    @SerializedName("amount_original")
    private BigDecimal mAmountOriginal;

    @SerializedName("amount_in_stock")
    private BigDecimal mInStock;

    @SerializedName("amount_in_warehouse")
    private BigDecimal mAmountInWarehouse;

    @SerializedName("nutrition")
    private ProductNutrition mNutrition;

    @SerializedName("features")
    private List<Specification> mSpecifications;

    @SerializedName("main_image")
    private RestMapImage mMainImage;

    @SerializedName("composition")
    private String mComposition;

    @SerializedName("images")
    private List<RestMapImage> mImages;

    @SerializedName("rating")
    private double mRating;

    @SerializedName("percent_discount")
    private Integer mDiscount;

    @SerializedName("discussion_enabled")
    private boolean mDiscussionEnabled;

    @SerializedName("discussion_user_post")
    private Review mReviewUser;

    @SerializedName("favorite_id")
    private Long mFavoriteId;

    /**
     * Nested list of the same type, parceled recursively through CREATOR.
     */
    @SerializedName("similar")
    private List<Product> mSimilar;

    @SerializedName("loyalty")
    private ProductLoyalty mProductLoyalty;

    @SerializedName("weight")
    private BigDecimal mWeight;

    /**
     * Allowed shipment ids; getShipmentType returns one of them only when the list holds exactly
     * one entry.
     */
    @SerializedName("allow_shipments")
    private List<Integer> mAllowShipments;

    @SerializedName("status")
    private String mStatus;

    private boolean mCollect;

    private String mImageUrl;

    private boolean mHandSet;
    private BigDecimal mScanAmount;
    private List<String> mScanWeights;

    @SerializedName("warehouse_id")
    private String mWarehouseId;

    @SerializedName("count_in_pack")
    private BigDecimal mCountInPack;
    private boolean isCountByPack;

    @SerializedName("avg_weight_one")
    private BigDecimal mAvgWeightOne;

    @SerializedName("by_count")
    private boolean mByCount;

    /**
     * Nullable Long; the parcel stores a presence byte before the value so that null survives the
     * round trip.
     */
    @SerializedName("by_count_amount")
    private Long mByCountAmount;

    private boolean mMistake;

    @SerializedName("by_certificate")
    private String mBySertificate;
    @SerializedName("alt")
    private String mAlt;

    private boolean mIgnoreAmount;

    @SerializedName("cart_id")
    private String mCartId;

    @SerializedName("type")
    private String mType;

    @SerializedName("barcode")
    private String mBarcode;

    @SerializedName("subtotal")
    private BigDecimal mSubtotal;

    @SerializedName("sector")
    private String mSector;

    @SerializedName("labels")
    private List<ProductLabel> mLabels;

    private Integer mQuantityDiscountPercent;

    @SerializedName("qty_discounts")
    private List<QtyDiscount> mQtyDiscounts;

    @SerializedName("guid")
    private String mGuid;

    @SerializedName("was_collect")
    private String mWasCollected;

    @SerializedName("in_stock_warehouse")
    private BigDecimal mInStockWarehouse;

    /**
     * Returns mProductId if set, otherwise mId, otherwise null. For example, product_id "A1" with
     * id "B2" gives "A1", and product_id null with id "B2" gives "B2".
     */
    public String getId() {
        if (this.mProductId != null) {
            return this.mProductId;
        } else if (this.mId != null) {
            return this.mId;
        }

        return null;
    }

    public String getSector()
    {
        return mSector;
    }

    public String getPrice()
    {
        return mPrice;
    }

    public String getName()
    {
        return mName;
    }

    public String getExternalName() {
        return mExternalName;
    }

    public void setName(String name)
    {
        this.mName = name;
    }

    public String getStatus()
    {
        return mStatus;
    }

    public String getAllowFractionalAmount()
    {
        return mAllowFractionalAmount;
    }

    public String getDsProtein()
    {
        return mDsProtein;
    }

    public String getDsCarbs()
    {
        return mDsCarbs;
    }

    public String getDsFats()
    {
        return mDsFats;
    }

    public String getDsCalorie()
    {
        return mDsCalorie;
    }

    public Map<String, Feature> getFeatures()
    {
        return mFeatures;
    }

    public SeoSnippet getSeoSnippet()
    {
        return mSeoSnippet;
    }

    public String getDsComposition()
    {
        return mDsComposition;
    }

    public List<String> getBarcodes()
    {
        return mBarcodes;
    }

    /**
     * Writes only mId; a product that already has mProductId keeps returning that value from
     * getId.
     */
    public void setId(String id)
    {
        this.mId = id;
    }

    public String getOldPrice()
    {
        return mOldPrice;
    }

    public BigDecimal getQtyStep()
    {
        // A null step or any zero value (signum treats 0 and 0.00 alike) becomes 1, so callers can
        // add or divide by the step without checks. For example, 0.5 stays 0.5 and 0.00 becomes 1.
        return (mQtyStep == null || mQtyStep.signum() == 0) ? BigDecimal.ONE : mQtyStep;
    }

    public BigDecimal getQtyMin() {
        // A null minimum or any zero (compareTo ignores scale, so 0.000 counts) falls back to
        // getQtyStep. For example, step 0.25 with min 0 gives 0.25, and step null with min null
        // gives 1.
        return (mQtyMin == null || (BigDecimal.ZERO.compareTo(mQtyMin) == 0)) ? getQtyStep() : mQtyMin;
    }

    public BigDecimal getQtyMax() {
        // A missing maximum becomes Long.MAX_VALUE (9223372036854775807) as a BigDecimal, which
        // acts as no upper limit in comparisons.
        return mQtyMax == null ? BigDecimal.valueOf(Long.MAX_VALUE) : mQtyMax;
    }

    public Category getMainCategory()
    {
        return mMainCategory;
    }

    public String getSku()
    {
        return mSku;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public String getUnit()
    {
        return mUnit;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public BigDecimal getAmountInCart()
    {
        // Null is reported as zero, so callers can compare and add without a null check even after
        // setAmountInCart(null).
        return mAmountInCart == null ? BigDecimal.ZERO : mAmountInCart;
    }

    /**
     * Accepts null; the getter then reports zero.
     */
    public void setAmountInCart(BigDecimal amount)
    {
        this.mAmountInCart = amount;
    }

    public BigDecimal getAmount()
    {
        return mAmount;
    }

    public BigDecimal getAmountOriginal()
    {
        return mAmountOriginal;
    }

    public void setAmount(BigDecimal mAmount)
    {
        this.mAmount = mAmount;
    }

    public BigDecimal getAmountInWarehouse()
    {
        return mAmountInWarehouse;
    }

    public void setAmountInWarehouse(BigDecimal mAmountInWarehouse)
    {
        this.mAmountInWarehouse = mAmountInWarehouse;
    }

    public BigDecimal getInStock() {
        return mInStock;
    }

    public ProductNutrition getNutrition()
    {
        return mNutrition;
    }

    public List<Specification> getSpecifications()
    {
        return mSpecifications;
    }

    public RestMapImage getMainImage()
    {
        return mMainImage;
    }

    public void setMainImage(RestMapImage mainImage) {
        this.mMainImage = mainImage;
    }

    public String getComposition()
    {
        return mComposition;
    }

    public String getImageUrl()
    {
        return mImageUrl;
    }

    public List<RestMapImage> getImages()
    {
        return mImages;
    }

    public double getRating()
    {
        return mRating;
    }

    public Integer getDiscount()
    {
        return mDiscount;
    }

    public boolean isDiscussionEnabled()
    {
        return mDiscussionEnabled;
    }

    public Review getReviewUser()
    {
        return mReviewUser;
    }

    public Long getFavoriteId()
    {
        return mFavoriteId;
    }

    public void setFavoriteId(Long mFavoriteId) {
        this.mFavoriteId = mFavoriteId;
    }

    public List<Product> getSimilar()
    {
        return mSimilar;
    }

    public ProductLoyalty getProductLoyalty()
    {
        return mProductLoyalty;
    }

    public BigDecimal getWeight()
    {
        return mWeight;
    }

    public List<Integer> getAllowShipments()
    {
        return mAllowShipments;
    }

    public int getShipmentType() {
        // Returns the single allowed shipment id when exactly one is listed, and 0 otherwise. For
        // example, [2] gives 2, while [1, 2], an empty list and null all give 0.
        return (mAllowShipments != null && mAllowShipments.size() == 1) ? mAllowShipments.get(0) : 0;
    }

    public boolean isCollect() {
        return mCollect;
    }

    public void setCollect(boolean collect) {
        this.mCollect = collect;
    }

    /**
     * Leaves every field at its Java default (null, false, 0.0), so the quantity and cart getters
     * return their fallbacks.
     */
    public Product() {

    }
    public void setPrice(String mPrice)
    {
        this.mPrice = mPrice;
    }

    public void setOldPrice(String mOldPrice)
    {
        this.mOldPrice = mOldPrice;
    }

    /**
     * Passing null or zero is allowed; getQtyStep then reports 1.
     */
    public void setQtyStep(BigDecimal mQtyStep)
    {
        this.mQtyStep = mQtyStep;
    }

    public void setMainCategory(Category mMainCategory)
    {
        this.mMainCategory = mMainCategory;
    }

    public void setSku(String mSku)
    {
        this.mSku = mSku;
    }

    public void setUrl(String mUrl)
    {
        this.mUrl = mUrl;
    }

    public void setUnit(String mUnit)
    {
        this.mUnit = mUnit;
    }

    public void setDescription(String mDescription)
    {
        this.mDescription = mDescription;
    }

    public void setInStock(BigDecimal mInStock)
    {
        this.mInStock = mInStock;
    }

    public void setNutrition(ProductNutrition mNutrition)
    {
        this.mNutrition = mNutrition;
    }

    public void setSpecifications(List<Specification> mSpecifications)
    {
        this.mSpecifications = mSpecifications;
    }

    public void setComposition(String mComposition)
    {
        this.mComposition = mComposition;
    }

    public void setImages(List<RestMapImage> mImages)
    {
        this.mImages = mImages;
    }

    public void setRating(double mRating)
    {
        this.mRating = mRating;
    }

    public void setDiscount(Integer mDiscount)
    {
        this.mDiscount = mDiscount;
    }

    public void setDiscussionEnabled(boolean mDiscussionEnabled)
    {
        this.mDiscussionEnabled = mDiscussionEnabled;
    }

    public void setReviewUser(Review mReviewUser)
    {
        this.mReviewUser = mReviewUser;
    }

    public void setSimilar(List<Product> mSimilar)
    {
        this.mSimilar = mSimilar;
    }

    public void setProductLoyalty(ProductLoyalty mProductLoyalty)
    {
        this.mProductLoyalty = mProductLoyalty;
    }

    public void setWeight(BigDecimal mWeight)
    {
        this.mWeight = mWeight;
    }

    public void setImageUrl(String mImageUrl)
    {
        this.mImageUrl = mImageUrl;
    }

    public void setScanAmount(BigDecimal amount) {
        mScanAmount = amount;
    }

    public BigDecimal getScanAmount() {
        return mScanAmount;
    }

    public String getWarehouseId() {
        return mWarehouseId;
    }

    public void setWarehouseId(String mWarehouseId) {
        this.mWarehouseId = mWarehouseId;
    }

    public BigDecimal getCountInPack() {
        return mCountInPack;
    }

    public boolean isCountByPack() {
        return isCountByPack;
    }

    public void setCountByPack(boolean countByPack) {
        isCountByPack = countByPack;
    }

    public List<ProductLabel> getLabels() {
        return mLabels;
    }

    /**
     * Rebuilds products from a Parcel through the protected constructor; also used recursively for
     * the similar list.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field written to the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in Product(Parcel) exactly; a field added
        // to one method must be added at the same position in the other, or every later field is
        // read from the wrong bytes.
        dest.writeString(mProductId);
        dest.writeString(mProductStatus);
        dest.writeString(mAllowFractionalAmount);
        dest.writeString(mDsProtein);
        dest.writeString(mDsCarbs);
        dest.writeString(mDsFats);
        dest.writeString(mDsCalorie);
        // Writes -1 for a null map, otherwise the size followed by key and value pairs, so the
        // reader can tell null apart from empty.
        dest.writeInt(mFeatures != null ? mFeatures.size() : -1);
        if(mFeatures != null) {
            for(Map.Entry<String, Feature> entry : mFeatures.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        // writeParcelable accepts null, and the reader gets null back.
        dest.writeParcelable(mSeoSnippet, flags);
        dest.writeString(mDsComposition);
        dest.writeStringList(mBarcodes);
        dest.writeString(mPrice);
        dest.writeString(mName);
        dest.writeString(mExternalName);
        dest.writeString(mId);
        dest.writeString(mOldPrice);
        // BigDecimal fields go through Java serialization, which keeps both scale and null.
        dest.writeSerializable(mQtyStep);
        dest.writeParcelable(mMainCategory, flags);
        dest.writeString(mSku);
        dest.writeString(mUrl);
        dest.writeString(mUnit);
        dest.writeString(mDescription);
        dest.writeSerializable(mAmountInCart);
        dest.writeSerializable(mAmount);
        dest.writeSerializable(mAmountOriginal);
        dest.writeSerializable(mInStock);
        dest.writeSerializable(mAmountInWarehouse);
        dest.writeParcelable(mNutrition, flags);
        dest.writeTypedList(mSpecifications);
        dest.writeParcelable(mMainImage, flags);
        dest.writeString(mComposition);
        dest.writeTypedList(mImages);
        dest.writeDouble(mRating);
        // writeValue stores a type tag, so a null Integer comes back as null instead of 0.
        dest.writeValue(mDiscount);
        // Booleans are stored as one byte, 1 for true and 0 for false, and read back as "not
        // zero".
        dest.writeByte(mDiscussionEnabled ? (byte) 1 : 0);
        dest.writeParcelable(mReviewUser, flags);
        dest.writeValue(mFavoriteId);
        // Each similar product is written with this same method, so deeply nested lists make the
        // parcel larger.
        dest.writeTypedList(mSimilar);
        dest.writeParcelable(mProductLoyalty, flags);
        dest.writeSerializable(mWeight);
        // A null list is written as a count of -1; the reader turns that into an empty list, not
        // null.
        dest.writeList(mAllowShipments);
        dest.writeString(mStatus);
        dest.writeByte(mCollect ? (byte) 0x01 : 0x00);
        dest.writeString(mImageUrl);
        dest.writeByte(mHandSet ? (byte) 0x01 : 0x00);
        dest.writeSerializable(mScanAmount);
        dest.writeList(mScanWeights);
        dest.writeString(mWarehouseId);
        dest.writeSerializable(mCountInPack);
        dest.writeByte(isCountByPack ? (byte) 0x01 : 0x00);
        dest.writeSerializable(mAvgWeightOne);
        dest.writeByte(mByCount ? (byte) 0x01 : 0x00);
        // A presence byte comes before the long so the reader knows whether to read it; 0 means
        // null.
        if (mByCountAmount == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(mByCountAmount);
        }
        dest.writeByte(mMistake ? (byte) 0x01 : 0x00);
        dest.writeString(mBySertificate);
        dest.writeString(mAlt);
        dest.writeByte(mIgnoreAmount ? (byte) 0x01 : 0x00);
        dest.writeString(mCartId);
        dest.writeString(mType);
        dest.writeString(mBarcode);
        dest.writeSerializable(mSubtotal);
        dest.writeTypedList(mLabels);
        // Same presence-byte pattern as mByCountAmount, here followed by an int.
        if (mQuantityDiscountPercent == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(mQuantityDiscountPercent);
        }
        dest.writeTypedList(mQtyDiscounts);
        dest.writeString(mGuid);
        dest.writeString(mWasCollected);
        // The last fields are written after all the older ones; reading them relies on the
        // identical tail order in the constructor.
        dest.writeSerializable(mInStockWarehouse);
        dest.writeSerializable(mQtyMin);
        dest.writeSerializable(mQtyMax);
        dest.writeString(mSector);
    }

    /**
     * Called only from CREATOR; reads each value in the same order writeToParcel wrote it.
     */
    protected Product(Parcel in) {
        mProductId = in.readString();
        mProductStatus = in.readString();
        mAllowFractionalAmount = in.readString();
        mDsProtein = in.readString();
        mDsCarbs = in.readString();
        mDsFats = in.readString();
        mDsCalorie = in.readString();
        // -1 means the map was null, so mFeatures stays null; 0 gives an empty map.
        int mFeaturesSize = in.readInt();
        if(mFeaturesSize != -1) {
            mFeatures = new HashMap<>(mFeaturesSize);
            for (int i = 0; i < mFeaturesSize; i++) {
                // Java evaluates arguments from left to right, so the key is read before the
                // value, in the order they were written; splitting this into separate statements
                // must keep that order.
                mFeatures.put(in.readString(), in.readParcelable(Feature.class.getClassLoader()));
            }
        }
        mSeoSnippet = in.readParcelable(SeoSnippet.class.getClassLoader());
        mDsComposition = in.readString();
        // Returns null when a null list was written, so mBarcodes keeps its null state.
        mBarcodes = in.createStringArrayList();
        mPrice = in.readString();
        mName = in.readString();
        mExternalName = in.readString();
        mId = in.readString();
        mOldPrice = in.readString();
        mQtyStep = (BigDecimal) in.readSerializable();
        mMainCategory = in.readParcelable(Category.class.getClassLoader());
        mSku = in.readString();
        mUrl = in.readString();
        mUnit = in.readString();
        mDescription = in.readString();
        mAmountInCart = (BigDecimal) in.readSerializable();
        mAmount = (BigDecimal) in.readSerializable();
        mAmountOriginal = (BigDecimal) in.readSerializable();
        mInStock = (BigDecimal) in.readSerializable();
        mAmountInWarehouse = (BigDecimal) in.readSerializable();
        mNutrition = in.readParcelable(ProductNutrition.class.getClassLoader());
        // Typed lists written as null come back as null, and as empty when they were empty.
        mSpecifications = in.createTypedArrayList(Specification.CREATOR);
        mMainImage = in.readParcelable(RestMapImage.class.getClassLoader());
        mComposition = in.readString();
        mImages = in.createTypedArrayList(RestMapImage.CREATOR);
        mRating = in.readDouble();
        // readValue returns the boxed type written by writeValue, or null, hence the cast.
        mDiscount = (Integer) in.readValue(Integer.class.getClassLoader());
        mDiscussionEnabled = in.readByte() != 0;
        mReviewUser = in.readParcelable(Review.class.getClassLoader());
        mFavoriteId = (Long) in.readValue(Long.class.getClassLoader());
        // Recursion mirrors the write side; each nested product goes through this constructor
        // again.
        mSimilar = in.createTypedArrayList(Product.CREATOR);
        mProductLoyalty = in.readParcelable(ProductLoyalty.class.getClassLoader());
        mWeight = (BigDecimal) in.readSerializable();
        // readList fills a list that must already exist, so a fresh one is created first; a null
        // list on the write side therefore ends up as an empty list here.
        mAllowShipments = new ArrayList<>();
        in.readList(mAllowShipments, Integer.class.getClassLoader());
        mStatus = in.readString();
        mCollect = in.readByte() != 0x00;
        mImageUrl = in.readString();
        mHandSet = in.readByte() != 0x00;
        mScanAmount = (BigDecimal) in.readSerializable();
        mScanWeights = new ArrayList<>();
        in.readList(mScanWeights, String.class.getClassLoader());
        mWarehouseId = in.readString();
        mCountInPack = (BigDecimal) in.readSerializable();
        isCountByPack = in.readByte() != 0x00;
        mAvgWeightOne = (BigDecimal) in.readSerializable();
        mByCount = in.readByte() != 0x00;
        // Reads the presence byte first; only a non-zero byte is followed by a long.
        if (in.readByte() == 0x00) {
            mByCountAmount = null;
        } else {
            mByCountAmount = in.readLong();
        }
        mMistake = in.readByte() != 0x00;
        mBySertificate = in.readString();
        mAlt = in.readString();
        mIgnoreAmount = in.readByte() != 0x00;
        mCartId = in.readString();
        mType = in.readString();
        mBarcode = in.readString();
        mSubtotal = (BigDecimal) in.readSerializable();
        mLabels = in.createTypedArrayList(ProductLabel.CREATOR);
        // Same presence check as mByCountAmount, with an int payload.
        if (in.readByte() == 0x00) {
            mQuantityDiscountPercent = null;
        } else {
            mQuantityDiscountPercent = in.readInt();
        }
        mQtyDiscounts = in.createTypedArrayList(QtyDiscount.CREATOR);
        mGuid = in.readString();
        mWasCollected = in.readString();
        mInStockWarehouse = (BigDecimal) in.readSerializable();
        // These two limits are read near the end because that is where writeToParcel puts them.
        mQtyMin = (BigDecimal) in.readSerializable();
        mQtyMax = (BigDecimal) in.readSerializable();
        mSector = in.readString();
    }

    /**
     * Two products are equal when their classes match and this object's mProductId, or mId if that
     * is null, equals the other's getId() ignoring case. For example, "a1" matches "A1". If this
     * object has neither id, the result is false unless both references are the same object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Product product = (Product) o;

        if (mProductId != null) {
            return mProductId.equalsIgnoreCase(product.getId());
        } else if (mId != null) {
            return mId.equalsIgnoreCase(product.getId());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same id preference as equals: mProductId's hash, then mId's hash, then 0 when
        // both are null.
        if (mProductId != null) {
            return mProductId.hashCode();
        }

        if (mId != null) {
            return mId.hashCode();
        }

        return 0;
    }

    public boolean isHandSet() {
        return mHandSet;
    }

    /**
     * App-side flag with no JSON key; it is carried through the parcel as one byte.
     */
    public void setHandSet(boolean mHandSet) {
        this.mHandSet = mHandSet;
    }

    public List<String> getScanWeights() {
        return mScanWeights;
    }

    /**
     * The list passed in is stored as given; after a parcel round trip a null list comes back
     * empty.
     */
    public void setScanWeights(List<String> scanWeights) {
        this.mScanWeights = scanWeights;
    }

    public BigDecimal getAvgWeightOne() {
        return mAvgWeightOne;
    }

    public boolean isByCount() {
        return mByCount;
    }

    public void setByCount(boolean mByCount) {
        this.mByCount = mByCount;
    }

    /**
     * May be null; the parcel keeps null apart from zero with its presence byte.
     */
    public Long getByCountAmount() {
        return mByCountAmount;
    }

    public boolean isMistake() {
        return mMistake;
    }

    public void setMistake(boolean mistake) {
        mMistake = mistake;
    }

    public String getBySertificate() {
        return mBySertificate;
    }

    public String getAlt() {
        return mAlt;
    }

    /**
     * App-side flag with no JSON key; parceled as one byte.
     */
    public void setIgnoreAmount(boolean mIgnoreAmount) {
        this.mIgnoreAmount = mIgnoreAmount;
    }

    public boolean getIgnoreAmount() {
        return mIgnoreAmount;
    }

    public String getCartId() {
        return mCartId;
    }

    /**
     * Stored as given and written to the parcel as a string; null is kept.
     */
    public void setCartId(String cartId) {
        this.mCartId = cartId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getBarcode() {
        return mBarcode;
    }

    public void setBarcode(String mBarcode) {
        this.mBarcode = mBarcode;
    }

    public BigDecimal getSubtotal() {
        return mSubtotal;
    }

    public Integer getQuantityDiscountPercent() {
        return 3; // fixed value; mQuantityDiscountPercent is not used here
    }

    public List<QtyDiscount> getQtyDiscounts() {
        return mQtyDiscounts;
    }

    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String guid) {
        this.mGuid = guid;
    }

    public String getWasCollected() {
        return mWasCollected;
    }

    public void setWasCollected(String mWasCollected) {
        this.mWasCollected = mWasCollected;
    }

    public void setInStockWarehouse(BigDecimal mInStockWarehouse) {
        this.mInStockWarehouse = mInStockWarehouse;
    }

    /**
     * Parceled through Java serialization, so null and scale are kept across a round trip.
     */
    public BigDecimal getInStockWarehouse() {
        return mInStockWarehouse;
    }
}
