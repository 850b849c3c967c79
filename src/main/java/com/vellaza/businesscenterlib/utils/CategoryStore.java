package com.vellaza.businesscenterlib.utils;

import com.vellaza.baselib.model.category_list_model.ProductCategory;

import java.util.List;

/**
 * Hands the catalogue, with what the user chose of it, from the product list to the order summary.
 */
public class CategoryStore {
    private static final CategoryStore INSTANCE = new CategoryStore();
    /**
     * Null until the product list stores it. The same list object is handed on, so changes show on
     * both sides.
     */
    private List<ProductCategory> categories;

    public static CategoryStore getInstance() {
        return INSTANCE;
    }

    public List<ProductCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<ProductCategory> categories) {
        this.categories = categories;
    }
}
