/*
 * Immutable pair that carries a custom-fields response model together with an int position; both
 * values are fixed by the constructor and are read only through the getters.
 */
package com.vellaza.businesscenterlib.event;

import com.vellaza.baselib.model.business_center_model.BusinessCenterCustomFieldsResponseModel;

public class CustomFieldsWithPosition {

private final BusinessCenterCustomFieldsResponseModel model;
private final int position;

public CustomFieldsWithPosition(BusinessCenterCustomFieldsResponseModel model, int position) {
    this.model = model;
    this.position = position;
}

public BusinessCenterCustomFieldsResponseModel getModel() {
    return model;
}

public int getPosition() {
    return position;
}
}
