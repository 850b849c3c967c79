/*
 * Renders a form of business-center fields as RecyclerView rows and collects the answers into a
 * string map keyed by each field's id. Each field's type string picks one of three row layouts: a
 * spinner of options, a date picker, or free text entry. All three row kinds read and write the
 * one shared values map, so a row rebuilt after scrolling shows what was entered before. The
 * caller reads the answers through getValues. Calling validate is what switches the rows into
 * showing errors for mandatory fields left empty.
 */
package com.vellaza.businesscenterlib.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.baselib.model.ChoiceOptions;
import com.vellaza.baselib.model.business_center_model.BusinessCenterField;
import com.vellaza.baselib.util.AppUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.language.widget.ApplicationEditText;
import com.vellaza.language.widget.ApplicationTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class BusinessFieldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<BusinessCenterField> fields;

    /**
     * Codes handed from getItemViewType to onCreateViewHolder; they only need to differ from each
     * other.
     */
    private final int INPUT_TYPE = 1, SELECT_TYPE = 2, DATE_TYPE = 3;
    /**
     * Starts false so a fresh form shows no errors. Only validate sets it, and only to true, so
     * once a check has failed every later bind marks empty mandatory fields.
     */
    private boolean showErrors = false;

    /**
     * Maps a field id, as a decimal string, to the chosen option id, the typed text or a
     * yyyy-MM-dd date; an empty string means the field was cleared.
     */
    private HashMap<String, String> values;

    /**
     * A null map is replaced by an empty one, so the binding code and validate need no null check
     * on it. A non-null map is used as is and filled in place.
     */
    public BusinessFieldAdapter(Context context, ArrayList<BusinessCenterField> fields, HashMap<String, String> values) {
        this.context = context;
        this.fields = fields;
        this.values = values != null ? values : new HashMap<>();
    }

    /**
     * Builds the stored form yyyy-MM-dd. For day 7 of the first month, Calendar gives MONTH 0 and
     * the result ends in -01-07.
     */
    private String formatDate(Calendar c) {
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1; // convert 0-based to 1-based
        int day = c.get(Calendar.DAY_OF_MONTH);

        return year + "-" + padTwoDigits(month) + "-" + padTwoDigits(day);
    }

    /**
     * Puts the default prompt at index 0 ahead of the option texts, so spinner index i + 1 matches
     * option i; the bind code and the selection listener rely on this shift.
     */
    private ArrayList<String> buildCategoryOptions(Context context, List<ChoiceOptions> options) {
        ArrayList<String> categoriesOption = new ArrayList<>();
        String defaultCategoryText = context.getResources().getString(R.string.report_category_default);
        categoriesOption.add(0, defaultCategoryText);
        for (int i = 0; i < options.size(); i++) {
            categoriesOption.add(options.get(i).getText());
        }
        return categoriesOption;
    }

    private String padTwoDigits(int value) {
        // Simple helper to zero-pad single-digit numbers
        return (value < 10 ? "0" : "") + value;
    }

    @Override
    public int getItemCount() {
        return fields.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the field type to the literal strings select and date; any other value gets a
        // text-entry row.
        if (fields.get(position).getFieldType().equals("select"))
            return SELECT_TYPE;
        else if (fields.get(position).getFieldType().equals("date"))
            return DATE_TYPE;
        else
            return INPUT_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == SELECT_TYPE) {
            return new SpinnerViewHolder(inflater.inflate(R.layout.select_type_field_recycler_item, parent, false));
        } else if (viewType == DATE_TYPE) {
            return new DateViewHolder(inflater.inflate(R.layout.date_type_field_recycler_item, parent, false));
        } else {
            // Each text row gets its own watcher, made once with the holder and pointed at a new
            // field id on every bind.
            return new InputViewHolder(inflater.inflate(R.layout.input_type_field_recycler_item, parent, false), new FieldTextWatcher());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BusinessCenterField field = fields.get(position);

        if (holder instanceof SpinnerViewHolder) {
            SpinnerViewHolder s = (SpinnerViewHolder) holder;

            s.titleView.setText(field.getName());
            if (field.getIsMandatory()) {
                s.mandatoryView.setVisibility(View.VISIBLE);
            } else {
                s.mandatoryView.setVisibility(View.GONE);
            }

            // The option list and its adapter are rebuilt on each bind, because a recycled spinner
            // may have shown another field's options.
            ArrayList<String> categoriesOption = buildCategoryOptions(context, field.getOptions());
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                    context,
                    R.layout.spinner_item,
                    categoriesOption);
            s.spinner.setAdapter(dataAdapter);

            // A stored id selects the matching option at i + 1, past the prompt; with no stored
            // value the prompt is shown.
            if (values.containsKey("" + field.getId())) {
                for (int i = 0; i < field.getOptions().size(); i++) {
                    if (field.getOptions().get(i).getId().equals(values.get("" + field.getId()))) {
                        s.spinner.setSelection(i + 1);
                        break;
                    }
                }
            } else {
                s.spinner.setSelection(0);
            }

            // Index 0 is recognised by its text: any entry containing the prompt string stores an
            // empty value, and otherwise position - 1 maps back to the option list. For example,
            // picking the third entry stores the id of option 1.
            s.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    if (adapterView.getItemAtPosition(position).toString().contains(context.getResources().getString(R.string.report_category_default))) {
                        values.put("" + field.getId(), "");
                    } else {
                        values.put("" + field.getId(), field.getOptions().get(position - 1).getId());
                    }
                    dataAdapter.notifyDataSetChanged();

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // An error shows only after validate has failed, and only for a mandatory field whose
            // value is absent or empty. The else branch resets both views, as a recycled holder
            // may still carry the error look.
            if (showErrors && field.getIsMandatory() && (!values.containsKey("" + field.getId()) || values.get("" + field.getId()).isEmpty())) {
                s.spinner.setBackground(ContextCompat.getDrawable(context, R.drawable.validation_error_spinner_bg));
                s.errorView.setVisibility(View.VISIBLE);
            } else {
                s.errorView.setVisibility(View.GONE);
                s.spinner.setBackground(context.getResources().getDrawable(R.drawable.profile_spinner_bg));
            }
        } else if (holder instanceof DateViewHolder) {

            DateViewHolder d = (DateViewHolder) holder;

            d.titleView.setText(field.getName());
            if (field.getIsMandatory()) {
                d.mandatoryView.setVisibility(View.VISIBLE);
            } else {
                d.mandatoryView.setVisibility(View.GONE);
            }

            // A stored value is shown through AppUtils.convertDateFormat in the active text
            // colour; without one the choose-date prompt is shown.
            if (values.containsKey("" + field.getId())) {
                d.dateValueView.setText(AppUtils.convertDateFormat(values.get("" + field.getId())));
                d.dateValueView.setTextColor(context.getResources().getColor(R.color.color_active_text));
            } else {
                d.dateValueView.setText(context.getResources().getString(R.string.prapatra_choose_date));
            }

            // A new Calendar per bind starts at the current date. Each pick changes it, so
            // reopening the dialog on this row starts from the last chosen day.
            final Calendar calendar = Calendar.getInstance();

            d.dateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            calendar.set(year, month, day);
                            // Shows the date day first, while formatDate stores it year first: day
                            // 5 of month index 2 shows as 05-03-<year> and is stored as
                            // <year>-03-05. The dialog's month is 0-based, hence month + 1.
                            d.dateValueView.setText("" + padTwoDigits(day) + "-" + padTwoDigits(month + 1) + "-" + year);
                            d.dateValueView.setTextColor(context.getResources().getColor(R.color.color_active_text));

                            values.put("" + field.getId(), formatDate(calendar));
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });

            if (showErrors && field.getIsMandatory() && (!values.containsKey("" + field.getId()) || values.get("" + field.getId()).isEmpty())) {
                d.dateLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.validation_error_select_date_rounded_bg));
                d.errorView.setVisibility(View.VISIBLE);
            } else {
                d.errorView.setVisibility(View.GONE);
                d.dateLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.select_date_rounded_bg));
            }

        } else {
            InputViewHolder inputViewHolder = (InputViewHolder) holder;

            // This must run before setText below. setText fires the watcher, and with a stale id
            // the new text would be written under the previous field's key.
            inputViewHolder.watcher.setPosition(field.getId());

            inputViewHolder.titleView.setText(field.getName());
            if (field.getIsMandatory()) {
                inputViewHolder.mandatoryView.setVisibility(View.VISIBLE);
            } else {
                inputViewHolder.mandatoryView.setVisibility(View.GONE);
            }
            // Setting empty text when nothing is stored stops a recycled row from showing another
            // field's text. The watcher then stores an empty string for this field.
            if (values.containsKey("" + field.getId())) {
                inputViewHolder.valueEdit.setText(values.get("" + field.getId()));
            } else {
                inputViewHolder.valueEdit.setText("");
            }

            if (showErrors == true && field.getIsMandatory() && (!values.containsKey("" + field.getId()) || values.get("" + field.getId()).isEmpty())) {
                inputViewHolder.valueEdit.setBackground(ContextCompat.getDrawable(context, R.drawable.error_profile_edittext_bg));
                inputViewHolder.errorView.setVisibility(View.VISIBLE);
            } else {
                inputViewHolder.errorView.setVisibility(View.GONE);
                inputViewHolder.valueEdit.setBackground(ContextCompat.getDrawable(context, R.drawable.profile_edittext_bg));
            }
        }
    }

    class SpinnerViewHolder extends RecyclerView.ViewHolder {

        ApplicationTextView titleView, mandatoryView, errorView;
        Spinner spinner;

        public SpinnerViewHolder(View itemView) {
            super(itemView);
            titleView = (ApplicationTextView) itemView.findViewById(R.id.tvFieldTitle);
            mandatoryView = (ApplicationTextView) itemView.findViewById(R.id.tvMandatory);
            errorView = (ApplicationTextView) itemView.findViewById(R.id.tvCategoryError);
            spinner = (Spinner) itemView.findViewById(R.id.spinnerFieldValue);
        }
    }

    class DateViewHolder extends RecyclerView.ViewHolder {

        ApplicationTextView titleView, mandatoryView, errorView, dateValueView;
        LinearLayout dateLayout;

        public DateViewHolder(View itemView) {
            super(itemView);
            titleView = (ApplicationTextView) itemView.findViewById(R.id.tvFieldTitle);
            mandatoryView = (ApplicationTextView) itemView.findViewById(R.id.tvMandatory);
            errorView = (ApplicationTextView) itemView.findViewById(R.id.tvFieldError);
            dateValueView = (ApplicationTextView) itemView.findViewById(R.id.tvDateValue);
            dateLayout = (LinearLayout) itemView.findViewById(R.id.llSelectDate);
        }
    }

    /**
     * Copies every edit of one EditText into values under the field id it was last given. Despite
     * its name, position holds that id, not an adapter position.
     */
    private class FieldTextWatcher implements TextWatcher {

        private int position = 0;

        void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Both branches store the text as is, so an emptied box leaves an empty string under
            // the key rather than removing it.
            if (editable.toString().length() > 0) {
                values.put("" + position, editable.toString());
            } else {
                values.put("" + position, "");
            }
        }
    }

    class InputViewHolder extends RecyclerView.ViewHolder {
        ApplicationTextView titleView, mandatoryView, errorView;
        ApplicationEditText valueEdit;
        private FieldTextWatcher watcher;

        public InputViewHolder(View itemView, FieldTextWatcher watcher) {
            super(itemView);
            titleView = (ApplicationTextView) itemView.findViewById(R.id.tvFieldTitle);
            mandatoryView = (ApplicationTextView) itemView.findViewById(R.id.tvMandatory);
            errorView = (ApplicationTextView) itemView.findViewById(R.id.tvFieldError);
            valueEdit = (ApplicationEditText) itemView.findViewById(R.id.etFieldValue);
            valueEdit.addTextChangedListener(watcher);
            this.watcher = watcher;
        }
    }

    /**
     * Scans the fields in order and stops at the first mandatory one whose value is missing, null
     * or empty. It then turns on showErrors and rebinds every row, so all unfilled mandatory
     * fields get marked. A null or empty field list also returns false.
     */
    public boolean validate() {
        if (fields != null && fields.size() > 0) {
            for (int i = 0; i < fields.size(); i++) {
                BusinessCenterField field = fields.get(i);
                if (field.getIsMandatory() && (!values.containsKey("" + field.getId()) || values.get("" + field.getId()) == null || values.get("" + field.getId()).isEmpty())) {
                    showErrors = true;
                    notifyDataSetChanged();
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Returns the live map, not a copy, so later edits in the rows keep changing what the caller
     * holds.
     */
    public HashMap<String, String> getValues() {
        return values;
    }
}
