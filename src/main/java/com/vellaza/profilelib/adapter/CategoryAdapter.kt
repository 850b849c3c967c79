/*
 * Shows a list of CheckboxModel entries as check boxes and keeps each model's isChecked in step
 * with its box. Binding stores the row position in the box's tag. One shared checked-change
 * listener uses that tag to find the model it updates, and clearing any box calls
 * setAllSelected(false) on the fragment. setAllChecked writes every model and then rebinds all
 * rows.
 */
package com.vellaza.profilelib.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.vellaza.baselib.model.CheckboxModel
import com.vellaza.profilelib.R
import com.vellaza.profilelib.edit.ProfileEditFragment

class CategoryAdapter(private val context: Context, private var listener: ProfileEditFragment?, private val items:  List<CheckboxModel>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One listener instance serves every row and finds its model only through the tag, so a box
     * with no tag is ignored. For example, unchecking the box tagged 3 sets items[3].isChecked to
     * false and tells the fragment that not everything is selected.
     */
    private val checkedChangeListener =
        CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.tag != null) {
                val position = compoundButton.tag as Int
                // Tags exist only on bound rows, and binding already requires items to be
                // non-null, so the !! relies on that.
                val model = items!![position]
                model.isChecked = isChecked
                if (!isChecked)
                    listener?.setAllSelected(false)
            }
        }

    private inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var checkBox: CheckBox =
            itemView.findViewById(R.id.chkCategory) as CheckBox

        fun getCheckBox(): CheckBox {
            return checkBox
        }
    }

    private fun createCategoryViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val v = inflater.inflate(R.layout.edit_profile_category_layout, parent, false)
        return CategoryViewHolder(v)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return createCategoryViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            val checkboxItem = items!![position]
            holder.getCheckBox().text = checkboxItem.text
            // The listener is attached before isChecked is set, so the isChecked assignment fires
            // it; the tag is set first, so it writes this row's own entry.
            holder.getCheckBox().tag = position
            holder.getCheckBox().setOnCheckedChangeListener(checkedChangeListener)
            holder.getCheckBox().isChecked = items[position].isChecked
        }
    }

    /**
     * Rebinding assigns isChecked while the listener is attached, so with checked false every
     * visible row's listener also reports setAllSelected(false).
     */
    fun setAllChecked(checked: Boolean) {
        items!!.forEach {
            it.isChecked=checked
        }
        notifyDataSetChanged()
    }

    fun getListener(): ProfileEditFragment? {
        return listener
    }
}
