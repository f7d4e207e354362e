/*
 * One local cart line in Room: a product, its quantity, two counting flags and whether the server
 * already holds the line.
 */
package ru.zenrivia.store.api.database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.math.BigDecimal;

/**
 * Товар в локальной корзине. send - позиция уже отправлена на сервер, cartId - её идентификатор в
 * корзине на сервере. Количество хранится строкой через BigDecimalConverter.
 */
@Entity(tableName = "cart")
public class CartEntity {
    /**
     * Inserting with id 0 lets Room generate the key.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String productId;
    private String cartId;
    private BigDecimal amount;
    /**
     * Defaults to false, so a newly built entity counts as not yet sent until setSend(true) is
     * called.
     */
    private boolean send;
    private boolean byCount;
    /**
     * 1 - товар считается упаковками, 0 - нет.
     */
    private int countPack;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public boolean isByCount() {
        return byCount;
    }

    public void setByCount(boolean byCount) {
        this.byCount = byCount;
    }

    /**
     * True only when countPack is exactly 1; 0, 2 or any other value gives false, so the int and
     * the boolean view disagree for values other than 0 and 1.
     */
    public boolean isCountPack() {
        return countPack == 1;
    }

    /**
     * Raw stored value behind isCountPack.
     */
    public int getCountPack() {
        return countPack;
    }

    public void setCountPack(int countPack) {
        this.countPack = countPack;
    }
}
