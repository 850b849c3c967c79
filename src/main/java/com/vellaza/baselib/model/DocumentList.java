/*
 * Metadata for one uploaded document: file name, content type, id, size and a direct upload URL.
 * It is Serializable, so it can be written with Java object serialization.
 */
package com.vellaza.baselib.model;

import java.io.Serializable;

public class DocumentList implements Serializable {
    private String upload_file_name;
    private String upload_content_type;
    private int id;
    /**
     * Size is an int, so it cannot exceed 2,147,483,647 in whatever unit it is given.
     */
    private int upload_file_size;
    private String direct_upload_url;

    /**
     * The camelCase accessor names map one to one onto the snake_case fields.
     */
    public String getDirectUploadUrl() {
        return this.direct_upload_url;
    }

    public int getId() {
        return this.id;
    }

    public String getUploadContentType() {
        return this.upload_content_type;
    }

    public String getUploadFileName() {
        return this.upload_file_name;
    }

    public int getUploadFileSize() {
        return this.upload_file_size;
    }

    public void setDirectUploadUrl(String direct_upload_url) {
        this.direct_upload_url = direct_upload_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUploadContentType(String upload_content_type) {
        this.upload_content_type = upload_content_type;
    }

    public void setUploadFileName(String upload_file_name) {
        this.upload_file_name = upload_file_name;
    }

    public void setUploadFileSize(int upload_file_size) {
        this.upload_file_size = upload_file_size;
    }
}
