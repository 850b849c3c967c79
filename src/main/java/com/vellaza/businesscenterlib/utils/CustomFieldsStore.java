package com.vellaza.businesscenterlib.utils;

import com.vellaza.baselib.model.business_center_model.BusinessCenterField;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The order custom fields the server sent and the values typed into them, kept between visits of
 * the order summary.
 */
public class CustomFieldsStore {
    private static final CustomFieldsStore INSTANCE = new CustomFieldsStore();
    /**
     * Null until the fields are saved.
     */
    private ArrayList<BusinessCenterField> customFields;
    /**
     * Starts empty, not null. Saving replaces the whole map and does not merge into it.
     */
    private HashMap<String, String> customFieldValues = new HashMap<>();

    public static CustomFieldsStore getInstance() {
        return INSTANCE;
    }

    public ArrayList<BusinessCenterField> getCustomFields() {
        return customFields;
    }

    public void saveCustomFields(ArrayList<BusinessCenterField> customFields) {
        this.customFields = customFields;
    }

    public HashMap<String, String> getCustomFieldValues() {
        return customFieldValues;
    }

    public void saveCustomFieldValues(HashMap<String, String> customFieldValues) {
        this.customFieldValues = customFieldValues;
    }
}
