/*
 * Holds one scanned item as it arrives from JSON and as it travels between Android components in a
 * Parcel. Gson fills the fields from the keys named in @SerializedName. The Parcel constructor and
 * writeToParcel move the same fields, so each side must list them in the same order.
 * createEmptyProduct builds a placeholder with every field null. Barcode, amount and type have no
 * final modifier, and setters let callers fill in barcode and amount after the object is built.
 */
package shop.tornado.base.api.entities.pojo.scango;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import shop.tornado.base.api.entities.pojo.product.Product;

public class ScanGoProduct implements Parcelable {

    @SerializedName("price")
    private final String mPrice;
    @SerializedName("old_price")
    private final String mOldPrice;
    @SerializedName("guid")
    private final String mGuid;
    @SerializedName("name")
    private final String mName;
    @SerializedName("subtotal")
    private final BigDecimal mSubtotal;
    @SerializedName("alco")
    private final String mAlco;
    @SerializedName("amount_in_barcode")
    private final String mAmountInBarcode;
    @SerializedName("unit")
    private final String mUnit;
    @SerializedName("product")
    private final Product mProduct;
    /**
     * Not final, so setBarcode can assign it after construction, for example once the item has
     * been scanned.
     */
    @SerializedName("barcode")
    private String mBarcode;
    @SerializedName("amount")
    private BigDecimal mAmount;
    @SerializedName("type")
    private String mType;

    /**
     * Reads fields in exactly the order writeToParcel writes them: product, name, price, unit,
     * barcode, amount-in-barcode, old price, amount, guid, alco, subtotal. Swapping any two lines
     * here without swapping them there puts values into the wrong fields or fails on a type
     * mismatch.
     */
    protected ScanGoProduct(Parcel in) {
        mProduct = in.readParcelable(Product.class.getClassLoader());
        mName = in.readString();
        mPrice = in.readString();
        mUnit = in.readString();
        mBarcode = in.readString();
        mAmountInBarcode = in.readString();
        mOldPrice = in.readString();
        // BigDecimal is not a Parcelable, so it goes through Java serialization. A null written by
        // writeSerializable comes back as null.
        mAmount = (BigDecimal) in.readSerializable();
        mGuid = in.readString();
        mAlco = in.readString();
        mSubtotal = (BigDecimal) in.readSerializable();
    }

    /**
     * Leaves barcode, amount and type unassigned, so they start as null.
     */
    private ScanGoProduct(Product product, String name, String price, String unit,
                          String amountInBarcode, String oldPrice, String guid, String alco,
                          BigDecimal subtotal) {
        mProduct = product;
        mName = name;
        mPrice = price;
        mUnit = unit;
        mAmountInBarcode = amountInBarcode;
        mOldPrice = oldPrice;
        mGuid = guid;
        mAlco = alco;
        mSubtotal = subtotal;
    }

    /**
     * Every field of the result is null. Callers must check getProduct, getName and the other
     * getters for null before using them.
     */
    public static ScanGoProduct createEmptyProduct() {
        return new ScanGoProduct(null, null, null, null, null, null, null, null, null);
    }

    public Product getProduct() {
        return mProduct;
    }

    public String getName() {
        return mName;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getType() {
        return mType;
    }

    public String getUnit() {
        return mUnit;
    }

    public String getBarcode() {
        return mBarcode;
    }

    public void setBarcode(String barcode) {
        this.mBarcode = barcode;
    }

    public String getAmountInBarcode() {
        return mAmountInBarcode;
    }

    public String getOldPrice() {
        return mOldPrice;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public void setAmount(BigDecimal amount) {
        mAmount = amount;
    }

    public String getGuid() {
        return mGuid;
    }

    public String getAlco() {
        return mAlco;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Keep this order in step with the Parcel constructor above. Each write here has a
        // matching read there.
        parcel.writeParcelable(mProduct, i);
        parcel.writeString(mName);
        parcel.writeString(mPrice);
        parcel.writeString(mUnit);
        parcel.writeString(mBarcode);
        parcel.writeString(mAmountInBarcode);
        parcel.writeString(mOldPrice);
        parcel.writeSerializable(mAmount);
        parcel.writeString(mGuid);
        parcel.writeString(mAlco);
        parcel.writeSerializable(mSubtotal);
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ScanGoProduct> CREATOR = new Creator<ScanGoProduct>() {
        @Override
        public ScanGoProduct createFromParcel(Parcel in) {
            return new ScanGoProduct(in);
        }

        @Override
        public ScanGoProduct[] newArray(int size) {
            return new ScanGoProduct[size];
        }
    };

    public BigDecimal getSubtotal() {
        return mSubtotal;
    }
}
