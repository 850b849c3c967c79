package com.vellaza.baselib.model.interlink_model;

import java.util.List;

/**
 * The links to other screens that a broadcast, payment link or product category carries.
 */
public class Interlink {
    /**
     * This stays null unless the response holds the items, so check it before iterating.
     */
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
