/*
 * Parcelable catalogue product that also carries what the user has chosen of it. Its catalogue
 * data (id, texts, three flags, and the size, colour and image lists) and its choice state (count,
 * variant map and the two selected indexes) are written by writeToParcel and read back by the
 * Parcel constructor in one fixed order, so the two methods must change together. The variant map
 * travels through Java serialisation inside the parcel. The getters hand out the stored lists and
 * map themselves, so a change made through one is seen by every holder of this object.
 */
package com.vellaza.baselib.model.category_list_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellaza.baselib.model.post_order_data_model.ProductOrderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A product of the catalogue with its sizes (price map), colours and images, and what the user has
 * chosen of it: the count, the chosen variants (product_count_map, by variant key) and the selected
 * size and colour. The spinner adapters are the screen's own and are not parcelled.
 */
public class Product implements Parcelable {
    private int id;
    private String name;
    private String description;
    private boolean has_color;
    private boolean has_size;
    private boolean has_discount;
    /**
     * The three lists start empty so a new instance's getters return non-null. The Parcel
     * constructor replaces them, and createTypedArrayList gives null when a null list was written.
     */
    private List<PriceMap> price_map_list = new ArrayList<>();
    private List<ColorMap> colors_map_list = new ArrayList<>();
    private List<DocumentList> document_list = new ArrayList<>();
    private int product_count;
    /**
     * No initializer, so this map is null until it is set. It also comes back null from a parcel
     * if null was written.
     */
    private HashMap<String, ProductOrderItem> product_count_map;
    private int selectedColorIndex;
    private int selectedSizeIndex;
    /**
     * Declared as Object, so this class does not depend on the adapter type. Neither adapter is
     * written by writeToParcel, so both are null after a Parcel round trip.
     */
    private transient Object colorSpinnerAdapter;
    private transient Object sizeSpinnerAdapter;

    /**
     * Suppresses the warning for the unchecked cast of readSerializable's result to a typed
     * HashMap.
     */
    @SuppressWarnings("unchecked")
    protected Product(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        has_color = in.readByte() != 0;
        has_size = in.readByte() != 0;
        has_discount = in.readByte() != 0;
        price_map_list = in.createTypedArrayList(PriceMap.CREATOR);
        colors_map_list = in.createTypedArrayList(ColorMap.CREATOR);
        document_list = in.createTypedArrayList(DocumentList.CREATOR);
        product_count = in.readInt();
        // The cast checks only that the object is a HashMap. A wrong key or value type would fail
        // later, when an entry is read, with a ClassCastException.
        product_count_map = (HashMap<String, ProductOrderItem>) in.readSerializable();
        selectedColorIndex = in.readInt();
        selectedSizeIndex = in.readInt();
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeByte((byte) (has_color ? 1 : 0));
        dest.writeByte((byte) (has_size ? 1 : 0));
        dest.writeByte((byte) (has_discount ? 1 : 0));
        dest.writeTypedList(price_map_list);
        dest.writeTypedList(colors_map_list);
        dest.writeTypedList(document_list);
        dest.writeInt(product_count);
        // The map is written with Java serialisation, so its keys and values must be Serializable.
        // Otherwise Parcel wraps the IOException in a RuntimeException.
        dest.writeSerializable(product_count_map);
        dest.writeInt(selectedColorIndex);
        dest.writeInt(selectedSizeIndex);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean getHasColor() {
        return has_color;
    }

    public boolean getHasSize() {
        return has_size;
    }

    public boolean getHasDiscount() {
        return has_discount;
    }

    public List<PriceMap> getPriceMapList() {
        return price_map_list;
    }

    public List<ColorMap> getColorsMapList() {
        return colors_map_list;
    }

    public List<DocumentList> getDocumentList() {
        return document_list;
    }

    /**
     * Stored apart from product_count_map; no code here keeps this count in step with the map's
     * entries.
     */
    public int getProduct_count() {
        return product_count;
    }

    public void setProduct_count(int product_count) {
        this.product_count = product_count;
    }

    /**
     * Returns the stored map itself, not a copy, so callers that change it change this product.
     */
    public HashMap<String, ProductOrderItem> getProductCountMap() {
        return product_count_map;
    }

    public void setProductCountMap(HashMap<String, ProductOrderItem> productCountMap) {
        this.product_count_map = productCountMap;
    }

    public int getSelectedColorIndex() {
        return selectedColorIndex;
    }

    public void setSelectedColorIndex(int selectedColorIndex) {
        this.selectedColorIndex = selectedColorIndex;
    }

    public int getSelectedSizeIndex() {
        return selectedSizeIndex;
    }

    public void setSelectedSizeIndex(int selectedSizeIndex) {
        this.selectedSizeIndex = selectedSizeIndex;
    }

    public Object getColorSpinnerAdapter() {
        return colorSpinnerAdapter;
    }

    public void setColorSpinnerAdapter(Object colorSpinnerAdapter) {
        this.colorSpinnerAdapter = colorSpinnerAdapter;
    }

    public Object getSizeSpinnerAdapter() {
        return sizeSpinnerAdapter;
    }

    public void setSizeSpinnerAdapter(Object sizeSpinnerAdapter) {
        this.sizeSpinnerAdapter = sizeSpinnerAdapter;
    }
}
