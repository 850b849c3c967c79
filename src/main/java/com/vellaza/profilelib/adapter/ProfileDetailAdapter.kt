/*
 * Renders a list of ProfileDetail entries as a form, with a spinner for entries whose item_type is
 * "select" and a text input for all others. Edits are written back into the same details list:
 * text through a per-holder watcher that tracks the bound position, and choices through a listener
 * set at bind time. getDetailList therefore returns the edited values. Each row shows a required
 * marker and a locked or editable look driven by isNonEditable. After setShowErrors(true), rows
 * also show error styling for empty mandatory values.
 */
package com.vellaza.profilelib.adapter

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vellaza.baselib.model.ProfileDetail
import com.vellaza.language.widget.ApplicationTextInputEditText
import com.vellaza.language.widget.ApplicationTextView
import com.vellaza.profilelib.R

class ProfileDetailAdapter(private val context: Context, private val details: MutableList<ProfileDetail>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays false until setShowErrors is called, and while false no row shows field or category
     * error styling.
     */
    private var showErrors = false

    companion object {
        /**
         * View type codes returned by getItemViewType and matched in onCreateViewHolder.
         */
        private var TYPE_NORMAL = 1
        private var TYPE_SELECT = 2
    }

    private inner class SpinnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mainLayout: LinearLayout =
            itemView.findViewById(R.id.llMainItemLayout) as LinearLayout
        private var titleView: ApplicationTextView =
            itemView.findViewById(R.id.txtTitle) as ApplicationTextView
        private var requireView: ApplicationTextView =
            itemView.findViewById(R.id.txtRequire) as ApplicationTextView
        private var categoryErrorView: ApplicationTextView =
            itemView.findViewById(R.id.txtCategoryError) as ApplicationTextView
        private var spinner: Spinner =
            itemView.findViewById(R.id.spnProfile) as Spinner

        fun getTitleView(): ApplicationTextView {
            return titleView
        }

        fun getCategoryErrorView(): ApplicationTextView {
            return categoryErrorView
        }

        fun getRequireView(): ApplicationTextView {
            return requireView
        }

        fun getMainLayout(): LinearLayout {
            return mainLayout
        }

        fun getSpinner(): Spinner {
            return spinner
        }
    }

    /**
     * The watcher is created together with the holder and stays with its view across rebinds; only
     * the watcher's position changes from one bind to the next.
     */
    private inner class EditTextViewHolder(itemView: View, private val watcher: CustomEditTextWatcher) :
        RecyclerView.ViewHolder(itemView) {
        private var titleView: ApplicationTextView =
            itemView.findViewById(R.id.txtTitle) as ApplicationTextView
        private var fieldErrorView: ApplicationTextView =
            itemView.findViewById(R.id.txtFieldError) as ApplicationTextView
        private var requireView: ApplicationTextView =
            itemView.findViewById(R.id.txtRequire) as ApplicationTextView
        private var inputView: ApplicationTextInputEditText =
            itemView.findViewById(R.id.edtInputProfile) as ApplicationTextInputEditText
        private var mainLayout: LinearLayout =
            itemView.findViewById(R.id.llMainItemLayout) as LinearLayout

        init {
            // The watcher is attached once, at construction, so rebinding a recycled view never
            // stacks extra watchers on it.
            inputView.addTextChangedListener(watcher)
        }

        fun getTitleView(): ApplicationTextView {
            return titleView
        }

        fun getFieldErrorView(): ApplicationTextView {
            return fieldErrorView
        }

        fun getRequireView(): ApplicationTextView {
            return requireView
        }

        fun getInputView(): ApplicationTextInputEditText {
            return inputView
        }

        fun getWatcher(): CustomEditTextWatcher {
            return watcher
        }
    }

    /**
     * Writes one input's text back into details at the watcher's current position. The position is
     * 0 until onBindViewHolder calls setPosition.
     */
    private inner class CustomEditTextWatcher : TextWatcher {

        private var position: Int = 0

        fun setPosition(position: Int) {
            this.position = position
        }

        override fun afterTextChanged(editable: Editable) {}

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        /**
         * Both branches store the text as itemValue, and an emptied field is stored as "". The
         * entry is mutated in place and then assigned back to the same index.
         */
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            if (charSequence.toString().isNotEmpty()) {
                var detail = details!![position]
                detail.itemValue = charSequence.toString()
                details[position] = detail
            } else {
                var detail = details!![position]
                detail.itemValue = ""
                details[position] = detail
            }
        }
    }

    /**
     * Each input holder gets its own watcher instance, so each input writes only to the position
     * its own holder was last bound to.
     */
    private fun createItemInputViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val v = inflater.inflate(R.layout.edit_profile_item_input_layout, parent, false)
        val customEditTextWatcher = CustomEditTextWatcher()
        return EditTextViewHolder(v, customEditTextWatcher)
    }

    private fun createSpinnerViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val v = inflater.inflate(R.layout.onboarding_profile_spinner_layout, parent, false)
        return SpinnerViewHolder(v)
    }

    override fun getItemCount(): Int {
        return details?.size ?: 0
    }

    /**
     * A null item_type, or any value other than exactly "select", maps to TYPE_NORMAL; for
     * example, "Select" becomes a text input.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            details!![position].item_type == null -> TYPE_NORMAL
            details[position].item_type == "select" -> TYPE_SELECT
            else -> TYPE_NORMAL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            viewType == TYPE_NORMAL -> {
                createItemInputViewHolder(inflater, parent)
            }
            viewType == TYPE_SELECT -> {
                createSpinnerViewHolder(inflater, parent)
            }
            else -> {
                // getItemViewType returns only the two known codes, so this branch is reached only
                // when some other view type is passed in.
                val message =
                    "there is no type that matches the type $viewType + make sure your using types correctly"
                throw RuntimeException(message)
            }
        }
    }

    /**
     * Adds a default option to the beginning of the option list
     * @param context Context
     * @param options Options to show
     * @return List with default option added at the beginning
     */
    fun prependDefaultOption(context: Context, options: ArrayList<String>) : ArrayList<String> {
        // Builds a new list instead of changing options, so profileDetail.optionList never gains
        // the default entry across rebinds. For example, ["A","B"] becomes [default, "A", "B"].
        val optionList = ArrayList<String>()
        optionList.add(0, context.resources.getString(R.string.report_category_default))
        optionList.addAll(options)
        return optionList
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding happens only for positions below getItemCount, which is 0 when details is null.
        val profileDetail = details!![position]
        when (holder) {
            is EditTextViewHolder -> {
                // The position must be set before setText, because setText fires onTextChanged;
                // otherwise the bound value would be written into the entry this holder showed
                // before.
                holder.getWatcher().setPosition(position)
                holder.getTitleView().text = profileDetail.itemTitle
                // Null and empty values both display as empty text.
                val value = if (profileDetail.itemValue != null && profileDetail.itemValue != "") {
                    profileDetail.itemValue
                } else {
                    ""
                }
                holder.getInputView().setText(value)
                if (profileDetail.isMandatory)
                    holder.getRequireView().visibility = View.VISIBLE
                else
                    holder.getRequireView().visibility = View.GONE
                // When isNonEditable is false, the input is disabled, not focusable and shown at
                // half opacity. When it is true, the input is enabled at full opacity. Both
                // branches set every property, so a recycled view carries no earlier state.
                if (!profileDetail.isNonEditable) {
                    holder.getInputView().background = ContextCompat.getDrawable(
                        context,
                        R.drawable.profile_edittext_nonedit_bg
                    )
                    holder.getInputView().isEnabled = false
                    holder.getInputView().isFocusable = false
                    holder.getInputView().isFocusableInTouchMode = false
                    holder.getInputView().isClickable = false
                    holder.getTitleView().alpha = 0.50f
                    holder.getInputView().alpha = 0.50f
                } else {
                    holder.getInputView().background = ContextCompat.getDrawable(context, R.drawable.profile_edittext_bg)
                    holder.getInputView().isEnabled = true
                    holder.getInputView().isFocusable = true
                    holder.getInputView().isFocusableInTouchMode = true
                    holder.getInputView().isClickable = true
                    holder.getTitleView().alpha = 1.0f
                    holder.getInputView().alpha = 1.0f
                }
                // Show error for empty mandatory fields only while errors are enabled
                if (showErrors && profileDetail.isMandatory && profileDetail.isNonEditable && TextUtils.isEmpty(profileDetail.itemValue)) {
                    holder.getInputView().background = ContextCompat.getDrawable(context, R.drawable.error_profile_edittext_bg)
                    holder.getFieldErrorView().visibility = View.VISIBLE
                } else {
                    holder.getFieldErrorView().visibility = View.GONE
                    // Reapplies the same background chosen above, which replaces any error
                    // background a recycled view still carries.
                    val drawableRes = if (!profileDetail.isNonEditable) {
                        R.drawable.profile_edittext_nonedit_bg
                    } else {
                        R.drawable.profile_edittext_bg
                    }
                    holder.getInputView().background = ContextCompat.getDrawable(context, drawableRes)
                }
            }
            is SpinnerViewHolder -> {
                holder.getTitleView().text = profileDetail.itemTitle

                val optionList = prependDefaultOption(context, profileDetail.optionList)

                // A fresh adapter is built on every bind from the list with the default option
                // prepended, so index 0 is always the default.
                val spinnerArrayAdapter = ArrayAdapter(context, R.layout.spinner_item, optionList)
                spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item)
                holder.getSpinner().adapter = spinnerArrayAdapter

                // Every option is checked and the last match wins. If nothing matches, the spinner
                // stays at index 0, the default. For example, itemValue "B" with [default, "A",
                // "B"] selects index 2.
                for (i in 0 until optionList.size) {
                    if (holder.getSpinner().getItemAtPosition(i) == profileDetail.itemValue) {
                        holder.getSpinner().setSelection(i)
                    }
                }
                // Captures this bind's position and adapter. A chosen option containing the
                // default text is stored as "", and any other option is stored as its own text.
                holder.getSpinner().onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(adapterView: AdapterView<*>) {}

                    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, index: Int, id: Long) {
                        val selectedValue = adapterView.getItemAtPosition(index).toString()

                        val detailModel = details [position]
                        // The test uses contains rather than equality, so any option whose text
                        // includes the default string is also stored as "".
                        detailModel.itemValue = if (selectedValue.contains(
                                context.resources.getString(
                                    R.string.report_category_default
                                )
                            )
                        ) {
                            ""
                        } else {
                            selectedValue
                        }
                        details[position] = detailModel
                        spinnerArrayAdapter.notifyDataSetChanged()
                    }
                }

                // Show require label
                if (profileDetail.isMandatory) {
                    holder.getRequireView().visibility = View.VISIBLE
                } else {
                    holder.getRequireView().visibility = View.GONE
                }

                // Show editable or non editable state
                if (!profileDetail.isNonEditable) {
                    // The spinner is locked when isNonEditable is false, mirroring the input rows.
                    holder.getSpinner().isEnabled = false
                    holder.getSpinner().background = ContextCompat.getDrawable(context, R.drawable.profile_spinner_non_editable_bg)
                    holder.getMainLayout().alpha = 0.5f
                    // The return skips the error check, so a locked spinner never shows the error
                    // styling, nor a recycled view's earlier error.
                    holder.getCategoryErrorView().visibility = View.GONE
                    return
                } else {
                    holder.getMainLayout().alpha = 1.0f
                    holder.getSpinner().isEnabled = true
                }

                // This is read after the selection loop, so it reflects itemValue; when nothing
                // matched, it is the default option, which triggers the error for mandatory rows
                // once errors are shown.
                val currentSelectedValue = holder.getSpinner().selectedItem.toString()
                // Show error for mandatory fields left at the default option only while errors are enabled
                if (showErrors && profileDetail.isMandatory && currentSelectedValue.contains(context.resources.getString(R.string.report_category_default))) {
                    holder.getSpinner().background = ContextCompat.getDrawable(context, R.drawable.error_profile_spinner_bg)
                    holder.getCategoryErrorView().visibility = View.VISIBLE
                } else {
                    holder.getCategoryErrorView().visibility = View.GONE
                    // Resets the normal background so a recycled spinner drops any earlier error
                    // styling.
                    holder.getSpinner().background = context.resources.getDrawable(R.drawable.profile_spinner_bg)
                }
            }
        }
    }

    /**
     * Validation happens only during binding, so this rebinds every row to make each one
     * re-evaluate its error condition under the new flag.
     */
    fun setShowErrors(isShown: Boolean) {
        showErrors = isShown
        notifyDataSetChanged()
    }

    /**
     * Returns user details list
     * @return List of user details
     */
    fun getDetailList() : MutableList<ProfileDetail>? {
        // This is the same list the adapter mutates in place, holding "" for cleared text and for
        // default spinner choices.
        return details
    }
}
