package com.vellaza.baselib.model.task_model;

/**
 * The author of a CRM record; no screen in this app reads its fields.
 */
public class Author {
}
