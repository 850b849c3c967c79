/*
 * Read-only holder for one custom field that an order asks for: its id, display name, type string,
 * mandatory flag and, for a select field, its choice options. Only getters are declared, and there
 * are no setters.
 */
package com.vellaza.baselib.model.business_center_model;

import com.vellaza.baselib.model.ChoiceOptions;

import java.util.List;

/**
 * A custom field of an order: "select" (with options), "date" or text.
 */
public class BusinessCenterField {
    private int id;
    private String name;
    private String field_type;
    private boolean is_mandatory;
    private List<ChoiceOptions> options;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFieldType() {
        return field_type;
    }

    public boolean getIsMandatory() {
        return is_mandatory;
    }

    public List<ChoiceOptions> getOptions() {
        return options;
    }
}
