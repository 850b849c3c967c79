package com.vellaza.businesscenterlib.utils;

import com.vellaza.baselib.model.category_list_model.Product;
import com.vellaza.baselib.model.post_order_data_model.ProductOrderItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The order summary's own selection (chosen variants and products); the product list clears it
 * when it starts a new order.
 */
public class SummaryDataHolder {
    private static final SummaryDataHolder INSTANCE = new SummaryDataHolder();
    /**
     * Both stay null until set. Each setter replaces the held reference, and passing null clears
     * it.
     */
    private HashMap<String, ProductOrderItem> productCountMap;
    private ArrayList<Product> productList;

    public static SummaryDataHolder getInstance() {
        return INSTANCE;
    }

    public void setProductCountMap(HashMap<String, ProductOrderItem> productCountMap) {
        this.productCountMap = productCountMap;
    }

    public void setProductList(ArrayList<Product> productList) {
        this.productList = productList;
    }
}
