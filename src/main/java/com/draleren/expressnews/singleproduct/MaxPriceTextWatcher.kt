/*
 * Keeps the highlight state in step with the max price field. The field counts as selected while
 * it holds text, and the unlimited label is selected only when both price fields are empty.
 */
package com.draleren.expressnews.singleproduct

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.belvonor.android.databinding.LayoutSpResultFilterBinding

internal class MaxPriceTextWatcher(
    private val editText: EditText,
    private val binding: LayoutSpResultFilterBinding
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    override fun afterTextChanged(editable: Editable?) {
        editText.isSelected = !(editable.isNullOrEmpty())
        if (editable.isNullOrEmpty())
            // Max has just become empty, so the label follows the min field: a min of "50" leaves
            // the label unselected.
            binding.txtUnlimit.isSelected = binding.editMinPrice.text.toString().isNullOrEmpty()
        else binding.txtUnlimit.isSelected = false
    }
}
