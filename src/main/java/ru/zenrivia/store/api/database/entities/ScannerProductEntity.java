/*
 * A Room row in the `scanner_product` table that holds a scanned product's catalog data, barcode,
 * shop, cart amount, guid, cart id and an int send value. It has plain getters and setters and no
 * other logic. Columns take the field names, except where @ColumnInfo renames them to productId,
 * productName, amount, barcode and shopId. Queries must use those stored names.
 */
package ru.zenrivia.store.api.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.math.BigDecimal;

@Entity(tableName = "scanner_product")
public class ScannerProductEntity {
    /**
     * The database generates the id on insert when it is left at 0.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    @ColumnInfo(name = "productId")
    private String mProductId;
    @ColumnInfo(name = "productName")
    private String mName;
    /**
     * Prices are kept as text exactly as set, with no parsing, while quantities, stock and weight
     * are BigDecimal.
     */
    private String mPrice;
    private String mImagesUrl;
    private String mOldPrice;
    private BigDecimal mQtyStep;
    private String mSku;
    private String mUrl;
    private String mUnit;
    /**
     * Despite its name, mAmountInCart is the `amount` column, while mAmount keeps its own column
     * name `mAmount`; the two are easy to mix up in queries.
     */
    @ColumnInfo(name = "amount")
    private BigDecimal mAmountInCart;
    private BigDecimal mAmount;
    private BigDecimal mInStock;
    private String mComposition;
    /**
     * The primitive double here and the int send field default to 0 and can never be null, unlike
     * the Integer discount, which stays null until set.
     */
    private double mRating;
    private Integer mDiscount;
    @ColumnInfo(name = "barcode")
    private String mBarcode;
    private BigDecimal mWeight;
    @ColumnInfo(name = "shopId")
    private String mShopId;
    private String mType;
    private String mGuid;
    private String mCartId;
    /**
     * A primitive int that reads 0 until setSend is called.
     */
    private int send;

    /**
     * Guid and cart id are stored as given, with no link enforced to any other table.
     */
    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    public String getCartId() {
        return mCartId;
    }

    public void setCartId(String cartId) {
        mCartId = cartId;
    }

    public long getId() {
        return id;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getName() {
        return mName;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getImagesUrl() {
        return mImagesUrl;
    }

    public String getOldPrice() {
        return mOldPrice;
    }

    public BigDecimal getQtyStep() {
        return mQtyStep;
    }

    public String getSku() {
        return mSku;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUnit() {
        return mUnit;
    }

    public BigDecimal getAmountInCart() {
        return mAmountInCart;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public BigDecimal getInStock() {
        return mInStock;
    }

    public String getComposition() {
        return mComposition;
    }

    public double getRating() {
        return mRating;
    }

    public Integer getDiscount() {
        return mDiscount;
    }

    public BigDecimal getWeight() {
        return mWeight;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public void setImagesUrl(String imagesUrl) {
        mImagesUrl = imagesUrl;
    }

    public void setOldPrice(String oldPrice) {
        mOldPrice = oldPrice;
    }

    public void setQtyStep(BigDecimal qtyStep) {
        mQtyStep = qtyStep;
    }

    public void setSku(String sku) {
        mSku = sku;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

    public void setAmountInCart(BigDecimal amountInCart) {
        mAmountInCart = amountInCart;
    }

    public void setAmount(BigDecimal amount) {
        mAmount = amount;
    }

    public void setInStock(BigDecimal inStock) {
        mInStock = inStock;
    }

    public void setComposition(String composition) {
        mComposition = composition;
    }

    public void setRating(double rating) {
        mRating = rating;
    }

    public void setDiscount(Integer discount) {
        mDiscount = discount;
    }

    public String getBarcode() {
        return mBarcode;
    }

    public void setBarcode(String barcode) {
        this.mBarcode = barcode;
    }

    public void setWeight(BigDecimal weight) {
        mWeight = weight;
    }

    public String getShopId() {
        return mShopId;
    }

    public void setShopId(String shopId) {
        mShopId = shopId;
    }

    public int getSend() {
        return send;
    }

    public void setSend(int send) {
        this.send = send;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }


}
