/*
 * Read-only response holder for the product catalogue: the category list plus two order charges,
 * each paired with a boolean saying whether it is set, and a threshold for dropping the additional
 * charge. Only getters are declared, and the charge amounts and the threshold are plain ints.
 */
package com.vellaza.baselib.model.category_list_model;

import java.util.List;

/**
 * The product catalogue with its order charges: a minimum order charge, and an additional charge
 * (named) that falls away above a given total.
 */
public class CategoryListModel {
    private List<ProductCategory> product_categories;
    private boolean has_minimum_order_charge;
    private int minimum_order_charge;
    private boolean has_additional_charge;
    private int additional_charge;
    private String additional_charge_name;
    /**
     * The int below defaults to 0 when it is not set, so without this flag an unset threshold
     * can't be told apart from a threshold of zero.
     */
    private boolean has_no_additional_charge_setting;
    private int no_additional_charge_above;

    public List<ProductCategory> getProductCategories() {
        return product_categories;
    }

    public boolean hasMinimumOrderCharge() {
        return has_minimum_order_charge;
    }

    public int getMinimumOrderCharge() {
        return minimum_order_charge;
    }

    public boolean hasAdditionalCharge() {
        return has_additional_charge;
    }

    public int getAdditionalCharge() {
        return additional_charge;
    }

    public String getAdditionalChargeName() {
        return additional_charge_name;
    }

    public boolean hasNoAdditionalChargeSetting() {
        return has_no_additional_charge_setting;
    }

    public int getNoAdditionalChargeAbove() {
        return no_additional_charge_above;
    }
}
