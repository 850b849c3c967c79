/*
 * Shows one row per product category, each with a header image, the category name and a nested
 * vertical list of the ordered variants. Binding a row first keeps only the category's products
 * whose product_count is positive. It then turns each positive-quantity entry of a product's count
 * map into a ProductOrderItem. It hands ProductSummaryAdapter two lists that grow in step, plus
 * the category and row position. The category list and context are fixed at construction, and
 * nothing else is shared between rows.
 */
package com.vellaza.businesscenterlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.vellaza.baselib.model.category_list_model.Product;
import com.vellaza.baselib.model.category_list_model.ProductCategory;
import com.vellaza.baselib.model.post_order_data_model.ProductOrderItem;
import com.vellaza.baselib.util.LogUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.language.widget.ApplicationTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = LogUtils.makeLogTag(OrderSummaryAdapter.class);
    /**
     * Callers must pass an ArrayList or null, since the constructor casts the incoming List and
     * any other List type throws ClassCastException.
     */
    private ArrayList<ProductCategory> categories;
    private Context context;

    public OrderSummaryAdapter(Context context, List<ProductCategory> list) {
        this.categories = (ArrayList<ProductCategory>) list;
        this.context = context;
    }

    private RecyclerView.ViewHolder createSummaryViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SummaryViewHolder(inflater.inflate(R.layout.order_summary_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than failing.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, so every row is a SummaryViewHolder.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSummaryViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof SummaryViewHolder) {
            // Picasso scales the header image to 100 by 100 pixels and shows the default product
            // drawable until the image loads.
            int maxWidth = 100;
            int maxHeight = 100;
            SummaryViewHolder summaryHolder = (SummaryViewHolder) viewHolder;
            final ProductCategory category = categories.get(position);
            Picasso.with(context).load(category.getImageUrl()).resize(maxWidth, maxHeight)
                    .placeholder(R.drawable.ic_default_product_image).into(summaryHolder.headerImage);
            summaryHolder.headerName.setText(category.getName());


            // getProducts() must not return null here. Products with a count of zero or less are
            // dropped before their variants are read.
            List<Product> availableProductList = new ArrayList<>();
            for (Product product : category.getProducts()) {
                if (product.getProduct_count() > 0) {
                    availableProductList.add(product);
                }
            }

            // One order item per variant key whose quantity is positive
            List<Product> cleanProductList = new ArrayList<>();
            // The two lists stay parallel: index k of cleanProductList is the product that
            // produced index k of selectedOrderItems. A product with entries S=2 and M=1 therefore
            // appears twice, while one with S=2 and M=0 appears once.
            ArrayList<ProductOrderItem> selectedOrderItems = new ArrayList<>();
            for (int i = 0; i < availableProductList.size(); i++) {
                Product product = availableProductList.get(i);
                HashMap<String, ProductOrderItem> productQuantityMap = product.getProductCountMap();
                if (productQuantityMap != null) {
                    for (Map.Entry<String, ProductOrderItem> entry : productQuantityMap.entrySet()) {
                        product = availableProductList.get(i);
                        // Looking up the entry's own key returns entry.getValue(), so every map
                        // value must be non-null or this throws.
                        if (product.getProductCountMap().get(entry.getKey()).getQuantity() > 0) {
                            cleanProductList.add(product);
                            ProductOrderItem productOrderItem = new ProductOrderItem();
                            productOrderItem.setQuantity(entry.getValue().getQuantity());
                            productOrderItem.setProductId(product.getId());
                            productOrderItem.setKey(entry.getKey());
                            // Prices come from the entry when the product has a size, with or
                            // without colour. For colour-only products and products with neither,
                            // they come from the entry only when the product has exactly one price
                            // map. Otherwise the item keeps its default prices.
                            if (product.getHasSize() && product.getHasColor()) {
                                productOrderItem.setColor(entry.getValue().getColor());
                                productOrderItem.setColorId(entry.getValue().getColorId());
                                productOrderItem.setSize(entry.getValue().getSize());
                                productOrderItem.setSizeId(entry.getValue().getSizeId());
                                // Null prices in the entry are skipped so the item's own defaults
                                // are not overwritten with null.
                                if (entry.getValue().getSellingPrice() != null) {
                                    productOrderItem.setSellingPrice(entry.getValue().getSellingPrice());
                                }
                                if (entry.getValue().getCostPrice() != null) {
                                    productOrderItem.setCostPrice(entry.getValue().getCostPrice());
                                }
                            } else if (product.getHasColor()) {
                                productOrderItem.setColor(entry.getValue().getColor());
                                productOrderItem.setColorId(entry.getValue().getColorId());
                                // A null price map list, or one with two or more entries, leaves
                                // the selling and cost prices unset on the item.
                                if (product.getPriceMapList() != null) {
                                    if (product.getPriceMapList().size() == 1) {
                                        if (entry.getValue().getSellingPrice() != null) {
                                            productOrderItem.setSellingPrice(entry.getValue().getSellingPrice());
                                        }
                                        if (entry.getValue().getCostPrice() != null) {
                                            productOrderItem.setCostPrice(entry.getValue().getCostPrice());
                                        }
                                    }
                                }
                            } else if (product.getHasSize()) {
                                productOrderItem.setSize(entry.getValue().getSize());
                                productOrderItem.setSizeId(entry.getValue().getSizeId());
                                if (entry.getValue().getSellingPrice() != null) {
                                    productOrderItem.setSellingPrice(entry.getValue().getSellingPrice());
                                }
                                if (entry.getValue().getCostPrice() != null) {
                                    productOrderItem.setCostPrice(entry.getValue().getCostPrice());
                                }
                            } else {
                                if (product.getPriceMapList() != null) {
                                    if (product.getPriceMapList().size() == 1) {
                                        if (entry.getValue().getSellingPrice() != null) {
                                            productOrderItem.setSellingPrice(entry.getValue().getSellingPrice());
                                        }
                                        if (entry.getValue().getCostPrice() != null) {
                                            productOrderItem.setCostPrice(entry.getValue().getCostPrice());
                                        }
                                    }
                                }
                            }
                            selectedOrderItems.add(productOrderItem);
                        }
                    }
                }
            }

            // A new layout manager and child adapter are attached on every bind, so a recycled row
            // never shows the previous category's variants.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            summaryHolder.childRecycler.setLayoutManager(linearLayoutManager);
            ProductSummaryAdapter productSummaryAdapter = new ProductSummaryAdapter(context, category, cleanProductList, selectedOrderItems, position);
            summaryHolder.childRecycler.setAdapter(productSummaryAdapter);
            productSummaryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches the views of order_summary_item so binding does not repeat findViewById.
     */
    public class SummaryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout summaryLayout;
        ApplicationTextView headerName;
        ImageView headerImage;
        RecyclerView childRecycler;

        public SummaryViewHolder(View itemView) {
            super(itemView);
            summaryLayout = itemView.findViewById(R.id.llSummaryItemMain);
            headerName = itemView.findViewById(R.id.txtHeaderName);
            headerImage = itemView.findViewById(R.id.imgHeaderItem);
            childRecycler = itemView.findViewById(R.id.childitemRecyclerview);
        }
    }
}
