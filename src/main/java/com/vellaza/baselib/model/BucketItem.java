/*
 * Bucket entry with a Sender name, id, label, image URL, an update time kept as a raw string and a
 * page count, plus a factory for filler entries.
 */
package com.vellaza.baselib.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BucketItem {
    private Sender name;
    private int id;
    private String label;
    private String image_url;
    private String updated_at;
    @SerializedName("page_count")
    private int page_count;

    /**
     * Builds numOfItem filler entries with ids 1 through numOfItem, each named " - " and dated " -
     * "; for 3 the ids are 1, 2 and 3, and zero or a negative count gives an empty list.
     */
    public static List<BucketItem> createBucketItem(int numOfItem, int pageCount){
        List<BucketItem> list= new ArrayList<>();
        // One Sender instance is shared by every placeholder, so changing it changes all of them.
        Sender searchNameObj = new Sender();
        searchNameObj.setText(" - ");
        for(int i=1;i<=numOfItem;i++){
            // Label, image URL and page count are left at null and 0.
            BucketItem bucketItem = new BucketItem();
            bucketItem.setId(i);
            bucketItem.setName(searchNameObj);
            bucketItem.setUpdatedAt(" - ");
            list.add(bucketItem);
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLabel() {
        return label;
    }

    public Sender getName() {
        return name;
    }

    public int getPage_count() {
        return page_count;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(Sender name) {
        this.name = name;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updated_at = updatedAt;
    }
}
