package com.vellaza.baselib.model.crm_model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * A deal count paired with a revenue figure and a text entry.
 */
public class DealMetric {
  @c_2(a = "deals")
  @a_2
  private Integer deals;
  /**
   * A Double, so null means no value, which is not the same as 0.0.
   */
  @c_2(a = "revenue")
  @a_2
  private Double revenue;
  @c_2(a = "text")
  @a_2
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
