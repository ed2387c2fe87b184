/*
 * Implements TextWatcher with all three callbacks doing nothing, and the city field attaches one.
 */
package com.norvirex.norvirex.booking

import android.text.Editable
import android.text.TextWatcher

class NoOpTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable) = Unit
}
