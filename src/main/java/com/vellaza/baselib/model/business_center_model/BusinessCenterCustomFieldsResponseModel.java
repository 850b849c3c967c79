package com.vellaza.baselib.model.business_center_model;

import java.util.ArrayList;

/**
 * The custom fields an order asks for.
 */
public class BusinessCenterCustomFieldsResponseModel {
    /**
     * There is no initializer, so this stays null unless the response holds the list.
     */
    private ArrayList<BusinessCenterField> business_center_fields;

    public ArrayList<BusinessCenterField> getBusinessCenterFields() {
        return business_center_fields;
    }
}
