/*
 * Holds one metric row from JSON: a deal count, a revenue amount and an accompanying text, all
 * boxed so that missing keys stay null.
 */
package com.vellaza.baselib.model.crm_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DealMetric {
  @SerializedName("deals")
  @Expose
  private Integer deals;
  /**
   * A Double holds revenue as binary floating point, so an amount like 0.1 is not stored exactly.
   */
  @SerializedName("revenue")
  @Expose
  private Double revenue;
  @SerializedName("text")
  @Expose
  private String text;

  public Integer getDeals() {
    return deals;
  }

  public Double getRevenue() {
    return revenue;
  }

  public String getText() {
    return text;
  }

  public void setDeals(Integer deals) {
    this.deals = deals;
  }

  public void setRevenue(Double revenue) {
    this.revenue = revenue;
  }

  public void setText(String text) {
    this.text = text;
  }
}
