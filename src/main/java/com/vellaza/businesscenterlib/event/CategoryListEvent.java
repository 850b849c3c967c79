package com.vellaza.businesscenterlib.event;

import com.vellaza.baselib.model.category_list_model.CategoryListModel;

/**
 * The catalogue the server sent (null unless it succeeded) and its HTTP status (0 when it could not
 * be reached).
 */
public class CategoryListEvent {
    private final CategoryListModel categoryListModel;
    private final int responseCode;

    public CategoryListEvent(CategoryListModel categoryListModel, int responseCode) {
        this.categoryListModel = categoryListModel;
        this.responseCode = responseCode;
    }

    /**
     * Null with any failed or missing answer, so check getResponseCode first.
     */
    public CategoryListModel getCategoryListModel() {
        return categoryListModel;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
