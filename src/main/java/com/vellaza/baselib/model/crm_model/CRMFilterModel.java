package com.vellaza.baselib.model.crm_model;

/**
 * One filter of a CRM lead request; no screen in this app fills it.
 */
public class CRMFilterModel {
}
