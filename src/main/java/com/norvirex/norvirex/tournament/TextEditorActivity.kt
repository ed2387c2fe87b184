package com.norvirex.norvirex.tournament

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import kotlinx.android.synthetic.main.activity_text_editor.*

/**
 * A full-screen editor of a long text (missing from the source; written in its plainest working
 * form): it opens on "extra_editor_text" with the title "activity_title", the hint
 * "extra_editor_hint_text" and at most "extra_max_character" characters, and Done gives the text
 * back as "extra_editor_text" with RESULT_OK.
 */
class TextEditorActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_editor)
        // With no "activity_title" extra, the title is empty.
        title = intent.getStringExtra("activity_title") ?: ""
        edtEditor.hint = intent.getStringExtra("extra_editor_hint_text")
        // An absent, zero or negative value means no length limit.
        val max = intent.getIntExtra("extra_max_character", 0)
        if (max > 0) {
            // Setting filters replaces any filters the layout set.
            edtEditor.filters = arrayOf(InputFilter.LengthFilter(max))
        }
        // The text is set after the filter, so an incoming text longer than the limit is cut to
        // the limit.
        edtEditor.setText(intent.getStringExtra("extra_editor_text") ?: "")
        btnDone.setOnClickListener {
            val data = Intent()
            // The result uses the same key as the input, so the caller reads back what it sent.
            data.putExtra("extra_editor_text", edtEditor.text.toString())
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
