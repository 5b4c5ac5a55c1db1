package beltenix.omnicomm.fragment.car

import android.text.Editable
import android.text.TextWatcher

/**
 * Hands the whole search text to onTextChange after every change; an empty field gives "".
 */
class SearchTextWatcher(private val onTextChange: (String) -> Unit) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        onTextChange(s?.toString() ?: "")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
