/*
 * A search suggestion that is either a remote product or a locally stored search entry, and that
 * can be passed through Android Parcels. setProduct and setSearchEntity each fill the id, text and
 * local flag from their source, and only setProduct stores a Product. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order.
 */
package ru.zenrivia.store.api.entities.pojo.search;

import android.os.Parcel;
import android.os.Parcelable;

import ru.zenrivia.store.api.database.entities.SearchEntity;

import shop.tornado.base.api.entities.pojo.product.Product;

public class SearchItem implements Parcelable {

    private String mId;
    private String mText;
    private boolean isLocal;
    private Product mProduct;


    public SearchItem() {

    }

    public void setProduct(Product product) {
        mId = product.getId();
        mText = product.getName();
        isLocal = false;
        mProduct = product;
    }

    /**
     * mProduct is left as it was, so calling this after setProduct keeps the earlier product while
     * the flag says local.
     */
    public void setSearchEntity(SearchEntity searchEntity) {
        // String.valueOf turns the entity id into text, so both sources share the String id field.
        mId = String.valueOf(searchEntity.getId());
        mText = searchEntity.getText();
        isLocal = true;
    }

    public String getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public Product getProduct() {
        return mProduct;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order id, text, product, flag, and the Parcel constructor
        // reads them in exactly that order. The boolean is stored as the byte 1 or 0.
        dest.writeString(this.mId);
        dest.writeString(this.mText);
        dest.writeParcelable(this.mProduct, flags);
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected SearchItem(Parcel in) {
        this.mId = in.readString();
        this.mText = in.readString();
        // Product's class loader is needed to rebuild the nested Parcelable. A product written as
        // null reads back as null.
        this.mProduct = in.readParcelable(Product.class.getClassLoader());
        this.isLocal = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SearchItem> CREATOR = new Parcelable.Creator<SearchItem>() {
        @Override
        public SearchItem createFromParcel(Parcel source) {
            return new SearchItem(source);
        }

        @Override
        public SearchItem[] newArray(int size) {
            return new SearchItem[size];
        }
    };
}
