/*
 * Declares the local cart operations for Room. It is an abstract class so that
 * updateSendAndCartIds can carry its own loop over the abstract update. Reads return Singles and
 * writes block. The filtered queries split unsent rows by whether their numeric amount is above
 * zero: one side gives the items still to add on the server, the other gives the server cart ids
 * still to remove.
 */
package ru.zenrivia.store.api.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import ru.zenrivia.store.api.database.entities.CartEntity;
import ru.zenrivia.store.api.entities.pojo.cart.ProductInCartIds;

/**
 * Объект доступа к локальной корзине. send = 0 - позиция ещё не отправлена на сервер. Количество
 * хранится строкой, поэтому для сравнения с нулём оно приводится к числу.
 */
@Dao
public abstract class CartDao {

    /**
     * EXISTS yields a single 0 or 1, which is read as false or true.
     */
    @Query("SELECT EXISTS(SELECT * FROM cart)")
    public abstract Single<Boolean> isNotEmpty();

    @Query("SELECT * FROM cart")
    public abstract Single<List<CartEntity>> getAll();

    /**
     * Several rows can share a productId, so a list is returned; the update queries below likewise
     * change every matching row.
     */
    @Query("SELECT * FROM cart WHERE productId = :productId")
    public abstract Single<List<CartEntity>> findByProductId(String productId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(CartEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<CartEntity> entities);

    /**
     * Rows are matched on their primary key; an entity whose key is not in the table changes
     * nothing.
     */
    @Update
    public abstract void update(List<CartEntity> entities);

    @Query("UPDATE cart SET amount = :amount WHERE productId = :productId")
    public abstract void updateAmount(String productId, String amount);

    @Query("UPDATE cart SET countPack = :countPack WHERE productId = :productId")
    public abstract void updateCountPack(String productId, int countPack);

    @Query("UPDATE cart SET byCount = :byCount WHERE productId = :productId")
    public abstract void updateByCount(String productId, boolean byCount);

    //Идентификаторы товаров, ещё не отправленных на сервер
    @Query("SELECT productId FROM cart WHERE send = 0 AND CAST(amount AS REAL) > 0")
    public abstract Single<List<String>> getIdsByNotSendAndAmountPositive();

    /**
     * CAST turns the text amount into a number: "2.5" passes and "0" does not, while NULL fails
     * both this filter and the <= 0 one.
     */
    @Query("SELECT * FROM cart WHERE send = 0 AND CAST(amount AS REAL) > 0")
    public abstract Single<List<CartEntity>> getEntitiesByNotSendAndAmountPositive();

    @Query("SELECT EXISTS(SELECT * FROM cart WHERE send = 0 AND CAST(amount AS REAL) > 0)")
    public abstract Single<Boolean> isNotEmptyIdsByNotSendAndAmountPositive();

    //Идентификаторы в корзине сервера для позиций, удалённых локально
    @Query("SELECT cartId FROM cart WHERE send = 0 AND CAST(amount AS REAL) <= 0 AND cartId IS NOT NULL")
    public abstract Single<List<String>> getCartIdsByNotSendAndAmountNegative();

    /**
     * Отмечает товары отправленными и запоминает их идентификаторы в корзине сервера.
     *
     * @param cartIds идентификатор товара -> идентификатор в корзине сервера
     */
    @Transaction
    public void updateSendAndCartIds(ProductInCartIds cartIds) {
        // Runs one UPDATE per map entry; an empty map changes nothing, and @Transaction makes all
        // entries commit together.
        for (Map.Entry<String, String> entry : cartIds.getCartIds().entrySet()) {
            updateSendAndCartId(entry.getKey(), entry.getValue());
        }
    }

    @Query("UPDATE cart SET send = 1, cartId = :cartId WHERE productId = :productId")
    public abstract void updateSendAndCartId(String productId, String cartId);

    /**
     * Room expands the list into one placeholder per element.
     */
    @Query("DELETE FROM cart WHERE cartId IN (:cartIds)")
    public abstract void removeByCartIds(List<String> cartIds);

    @Query("DELETE FROM cart WHERE productId IN (:productIds)")
    public abstract void removeByProductIds(List<String> productIds);
}
