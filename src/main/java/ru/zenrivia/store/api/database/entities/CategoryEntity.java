package ru.zenrivia.store.api.database.entities;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.entities.pojo.image.RestMapImage;

/**
 * The unique index means two rows can never share a categoryId.
 */
@Entity(tableName = "category", indices = {@Index(value = {"categoryId"}, unique = true)})
public class CategoryEntity {
    // With autoGenerate, an id of 0 counts as unset and the database assigns one on insert.
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String categoryId;
    private String nameCategory;
    private String parentCategoryId;
    private RestMapImage mainImage;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getNameCategory() {
        return nameCategory;
    }

    public void setNameCategory(String nameCategory) {
        this.nameCategory = nameCategory;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public RestMapImage getMainImage() {
        return mainImage;
    }

    public void setMainImage(RestMapImage mainImage) {
        this.mainImage = mainImage;
    }

    // The parent id comes from the caller, not from the Category. The row id stays 0, so inserting
    // this entity creates a new generated id.
    public static CategoryEntity createCategoryEntity(Category category, String parentId) {
        CategoryEntity categoryEntity = new CategoryEntity();
        categoryEntity.categoryId = category.getId();
        categoryEntity.mainImage = category.getMainImage();
        categoryEntity.nameCategory = category.getName();
        categoryEntity.parentCategoryId = parentId;

        return categoryEntity;
    }

    // Only id, image and name are copied back, so a round trip through the entity loses
    // parentCategoryId and the row id.
    public static Category createCategory(CategoryEntity categoryEntity) {
        Category category = new Category();
        category.setId(categoryEntity.categoryId);
        category.setMainImage(categoryEntity.mainImage);
        category.setName(categoryEntity.nameCategory);

        return category;
    }
}
