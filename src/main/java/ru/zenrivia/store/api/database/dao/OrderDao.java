package ru.zenrivia.store.api.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

import ru.zenrivia.store.api.database.entities.OrderEntity;

/**
 * Объект доступа к сохранённым заказам (общий для базы заказов и базы активных заказов).
 */
@Dao
public interface OrderDao {
    @Query("SELECT * FROM orders")
    Single<List<OrderEntity>> getAll();

    /**
     * @return заказ или null, если его нет
     */
    @Query("SELECT * FROM orders WHERE orderId = :orderId LIMIT 1")
    OrderEntity selectOrder(String orderId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(OrderEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<OrderEntity> entities);

    @Query("DELETE FROM orders WHERE orderId = :orderId")
    void deleteCart(String orderId);

    @Query("DELETE FROM orders")
    int deleteAll();
}
