/*
 * Declares Room queries over the scanner_product table: lookups by product id, barcode and shop, a
 * send flag that marks rows not yet sent, and inserts that replace conflicting rows. Methods
 * returning Single run their query when subscribed, while findByProductIds and every write run on
 * the calling thread.
 */
package ru.zenrivia.store.api.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

import ru.zenrivia.store.api.database.entities.ScannerProductEntity;

@Dao
public interface ScannerProductDao {
    /**
     * Sorted by productName; findByProductId and findByProductBarcode return every row that shares
     * the matched row's name.
     */
    @Query("SELECT * FROM scanner_product order by productName asc")
    Single<List<ScannerProductEntity>> getAll();

    //Получение продукта по идентификатору продукта
    @Query("SELECT * FROM scanner_product WHERE " +
            "productName = (select productName from scanner_product where productId = :productId) " +
            "order by productId asc")
    Single<List<ScannerProductEntity>> findByProductId(final String productId);

    //Получение продуктов по идентификаторам продуктов
    @Query("SELECT * FROM scanner_product WHERE productId IN (:productIds) order by productName asc")
    List<ScannerProductEntity> findByProductIds(final List<String> productIds);

    //Получение продукта по штрихкоду продукта
    @Query("SELECT * FROM scanner_product WHERE " +
            "productName = (select productName from scanner_product where barcode = :barcode limit 1) " +
            "order by barcode asc")
    Single<List<ScannerProductEntity>> findByProductBarcode(final String barcode);

    //Получение неотправленных продуктов
    @Query("SELECT * FROM scanner_product WHERE send = 0")
    Single<List<ScannerProductEntity>> getUnsend();

    //Получить продукты для текущего хранилища
    @Query("SELECT * from scanner_product where shopId = :shopId")
    Single<List<ScannerProductEntity>> getAllByShopId(final String shopId);

    /**
     * OR REPLACE overwrites a row that conflicts on a key, so re-scanning an existing product
     * updates its row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<ScannerProductEntity> productEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ScannerProductEntity productEntity);

    /**
     * Removes the rows with this productId; a null id matches nothing.
     */
    @Query("DELETE FROM scanner_product where productId = :productId")
    void removeByProductId(final String productId);

    //Update barcode amount
    @Query("UPDATE scanner_product SET amount = :amount WHERE barcode = :barcode")
    void updateAmountByBarcode(final String barcode, final String amount);

    //Update product amount
    @Query("UPDATE scanner_product SET amount = :amount WHERE productId = :productId")
    void updateAmount(final String productId, final String amount);

    //Update send for barcode
    @Query("UPDATE scanner_product SET send = :send WHERE barcode IN (:barcode)")
    void updateSendByBarcode(final List<String> barcode, final int send);

    //Update send for barcode
    @Query("UPDATE scanner_product SET send = :send WHERE barcode = :barcode")
    void updateSendByBarcode(final String barcode, final int send);

    /**
     * Deletes every row with this barcode, including rows of other shops.
     */
    @Query("DELETE FROM scanner_product where barcode = :barcode")
    public void removeProductByBarcode(final String barcode);

    /**
     * Clears only the given shop's rows; removeAll clears all shops.
     */
    @Query("DELETE FROM scanner_product where shopId = :shopId")
    void removeAllByShopId(final String shopId);

    /**
     * Empties the table, so isNotEmpty afterwards emits false.
     */
    @Query("DELETE FROM scanner_product")
    void removeAll();

    /**
     * EXISTS yields 1 or 0, mapped to true when at least one row is stored and to false for an
     * empty table.
     */
    @Query("SELECT EXISTS(SELECT * FROM scanner_product)")
    Single<Boolean> isNotEmpty();
}
