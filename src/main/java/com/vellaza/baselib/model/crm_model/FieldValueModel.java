/*
 * Holds one answer for a deal request field: the field type, a single string answer and a list of
 * integer answers. DealRequestModel stores these as map values, and nothing checks which answer
 * form is filled.
 */
package com.vellaza.baselib.model.crm_model;

import java.util.ArrayList;

public class FieldValueModel {
  String field_type;
  String answer;
  ArrayList<Integer> answer_array;

  public String getAnswer() {
    return answer;
  }

  public ArrayList<Integer> getAnswerArray() {
    return answer_array;
  }

  public String getFieldType() {
    return field_type;
  }

  public void setAnswer(String answer) {
    this.answer = answer;
  }

  public void setAnswerArray(ArrayList<Integer> answer_array) {
    this.answer_array = answer_array;
  }

  public void setFieldType(String field_type) {
    this.field_type = field_type;
  }
}
