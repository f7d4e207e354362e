/*
 * Declares the Room queries for the `category` cache. It covers a bulk insert that replaces
 * conflicting rows, deletes of all rows or of one category, and lookups by category or by parent.
 * Both the blocking and the Single lookups sort subcategories by ascending `id`.
 */
package ru.zenrivia.store.api.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

import ru.zenrivia.store.api.database.entities.CategoryEntity;

/**
 * Объект доступа к кешу категорий. Подкатегории возвращаются в порядке сохранения.
 */
@Dao
public interface CategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<CategoryEntity> entities);

    @Query("DELETE FROM category")
    void deleteAll();

    @Query("SELECT * FROM category WHERE parentCategoryId = :parentCategoryId ORDER BY id ASC")
    List<CategoryEntity> getSubCategoriesList(String parentCategoryId);

    /**
     * @return количество удалённых записей
     */
    @Query("DELETE FROM category WHERE categoryId = :categoryId")
    int removeCategory(String categoryId);

    /**
     * Emits a list rather than one entity, so a missing category arrives as an empty list instead
     * of an error.
     */
    @Query("SELECT * FROM category WHERE categoryId = :categoryId")
    Single<List<CategoryEntity>> getCategoryById(String categoryId);

    @Query("SELECT * FROM category WHERE parentCategoryId = :parentCategoryId ORDER BY id ASC")
    Single<List<CategoryEntity>> getSubCategories(String parentCategoryId);
}
