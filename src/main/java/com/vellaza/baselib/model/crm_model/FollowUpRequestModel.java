/*
 * Pairs a follow-up note with a follow-up time string under the JSON keys follow_up_note and
 * follow_up_time.
 */
package com.vellaza.baselib.model.crm_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java object serialization; both fields are
 * Strings, which are serializable themselves.
 */
public class FollowUpRequestModel implements Serializable {
  @SerializedName("follow_up_note")
  @Expose
  private String followUpNote;
  @SerializedName("follow_up_time")
  @Expose
  private String followUpTime;

  /**
   * This is the only constructor, so both values must be supplied when the object is created.
   */
  public FollowUpRequestModel(String followUpNote, String followUpTime) {
    this.followUpNote = followUpNote;
    this.followUpTime = followUpTime;
  }

  public String getFollowUpNote() {
    return followUpNote;
  }

  public String getFollowUpTime() {
    return followUpTime;
  }

  public void setFollowUpNote(String followUpNote) {
    this.followUpNote = followUpNote;
  }

  public void setFollowUpTime(String followUpTime) {
    this.followUpTime = followUpTime;
  }
}
