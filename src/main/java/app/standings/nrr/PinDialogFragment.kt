/*
 * Collects a four-digit PIN for a tournament and checks it with the server. Digits are typed into
 * the pin_hidden_edittext field. A text watcher copies each digit into four visible boxes and
 * moves the highlighted box, focus on any box sends input back to the hidden field, and a key
 * listener handles backspace. The submit button checks that the PIN is complete, then posts the
 * tournament id and PIN. On success the dialog closes and the response JSON goes to a listener
 * picked in onCreate. onViewCreated must read the arguments and wire the listeners before any
 * input arrives.
 */
package app.standings.nrr

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.merhi.R
import com.google.gson.JsonObject
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.core.content.ContextCompat
import com.norvirex.android.util.AppUtils
import app.logging.core.Logger
import app.network.ApiCallback
import app.network.ApiClient
import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is itself the focus, key and text listener, so one instance serves the hidden field
 * and all four boxes.
 */
class PinDialogFragment : DialogFragment(), View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    /**
     * Assigned in onViewCreated and used only when setPinVisible(false) masks the boxes.
     */
    private var maskTransformation: PasswordTransformationMethod? = null
    /**
     * Chosen in onCreate. verifyPin hands the successful response to it only when it is non-null.
     */
    private var listener: PinVerifyListener? = null
    /**
     * Stays 0 when the arguments have no "tournament_id". It is sent unchanged as the request's
     * tournament_id.
     */
    private var tournamentId = 0

    /**
     * Marks the box that will take the next digit. onTextChanged first resets all four to the
     * plain input drawable.
     */
    fun setActiveBackground(editText: EditText?) {
        setBackgroundCompat(editText, resources.getDrawable(R.drawable.input_active))
    }

    /**
     * Does nothing for a null field. Otherwise it asks the input method manager to show the
     * keyboard for that field, which needs the fragment to be attached to an activity.
     */
    fun showKeyboard(mPasscode: EditText?) {
        mPasscode ?: return
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.showSoftInput(mPasscode, 0)

    }

    /**
     * The listener is searched in this order: target fragment, then parent fragment, then
     * activity. The first one present must implement PinVerifyListener, or the cast failure is
     * rethrown as a ClassCastException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomAlertDialogStyle)
        try {
            if (targetFragment != null) {
                listener = targetFragment as PinVerifyListener
            } else if (parentFragment != null) {
                listener = parentFragment as PinVerifyListener
            } else {
                listener = activity as PinVerifyListener
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }
    }

    /**
     * Inflates the shared confirm-dialog layout. onViewCreated fills its title, message, note, PIN
     * boxes and buttons.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.raw_confirm_dialog_custom, container)
        return v
    }

    /**
     * Tapping any visible box redirects focus and the keyboard to the hidden field, so every digit
     * lands in one string. Only the first box also gets the active background here.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v.id) {
            R.id.pin_first_edittext -> if (hasFocus) {
                setActiveBackground(requireView().findViewById(R.id.pin_first_edittext))
                focusField(requireView().findViewById(R.id.pin_hidden_edittext))
                showKeyboard(requireView().findViewById(R.id.pin_hidden_edittext))
            }

            R.id.pin_second_edittext -> if (hasFocus) {
                focusField(requireView().findViewById(R.id.pin_hidden_edittext))
                showKeyboard(requireView().findViewById(R.id.pin_hidden_edittext))
            }

            R.id.pin_third_edittext -> if (hasFocus) {
                focusField(requireView().findViewById(R.id.pin_hidden_edittext))
                showKeyboard(requireView().findViewById(R.id.pin_hidden_edittext))
            }

            R.id.pin_forth_edittext -> if (hasFocus) {
                focusField(requireView().findViewById(R.id.pin_hidden_edittext))
                showKeyboard(requireView().findViewById(R.id.pin_hidden_edittext))
            }
        }
    }

    /**
     * Handles only ACTION_DOWN on the hidden field. For example, with "123" typed, DEL clears the
     * third box, sets the hidden text to "12" and moves the cursor to the end. That setText fires
     * onTextChanged with length 2, which highlights the third box again.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && v.id == R.id.pin_hidden_edittext) {
            // Backspace: clear the last filled box and drop the last digit of the hidden field
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text!!.length == 4) {
                    requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText("")
                } else if (requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text!!.length == 3) {
                    requireView().findViewById<EditText>(R.id.pin_third_edittext).setText("")
                } else if (requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text!!.length == 2) {
                    requireView().findViewById<EditText>(R.id.pin_second_edittext).setText("")
                } else if (requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text!!.length == 1) {
                    requireView().findViewById<EditText>(R.id.pin_first_edittext).setText("")
                }
                // Guards the subSequence so an empty field stays empty. DEL is still consumed
                // below.
                if (requireView().findViewById<EditText>(R.id.pin_hidden_edittext).length() > 0) {
                    requireView().findViewById<EditText>(R.id.pin_hidden_edittext).setText(
                        requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text!!.subSequence(
                            0,
                            requireView().findViewById<EditText>(R.id.pin_hidden_edittext).length() - 1
                        )
                    )
                    // Puts the cursor at the end so the next digit is appended, not inserted.
                    requireView().findViewById<EditText>(R.id.pin_hidden_edittext).setSelection(
                        requireView().findViewById<EditText>(
                            R.id.pin_hidden_edittext
                        ).text!!.length
                    )
                }
                // Returns true so the default delete does not also remove a character. Other keys
                // return false and are handled normally.
                return true
            }
        }
        return false
    }

    /**
     * Cancels pending requests by these two tags before the normal stop handling.
     */
    override fun onStop() {
        ApiClient.cancelRequest("getUserPaymentDetails")
        ApiClient.cancelRequest("removeRegisteredDevice")

        super.onStop()
    }

    /**
     * Runs on every edit of the hidden field. All boxes are reset to inactive, then the box for
     * the next digit is highlighted.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        setInactiveBackground(requireView().findViewById(R.id.pin_first_edittext))
        setInactiveBackground(requireView().findViewById(R.id.pin_second_edittext))
        setInactiveBackground(requireView().findViewById(R.id.pin_third_edittext))
        setInactiveBackground(requireView().findViewById(R.id.pin_forth_edittext))

        Logger.d("TExt " + s.length)

        // Mirror the hidden field's digits into the four visible boxes
        if (s.length == 0) {
            setActiveBackground(requireView().findViewById(R.id.pin_first_edittext))
            requireView().findViewById<EditText>(R.id.pin_first_edittext).setText("")
        } else if (s.length == 1) {
            setActiveBackground(requireView().findViewById(R.id.pin_second_edittext))
            requireView().findViewById<EditText>(R.id.pin_first_edittext).setText("" + s[0])
            requireView().findViewById<EditText>(R.id.pin_second_edittext).setText("")
            requireView().findViewById<EditText>(R.id.pin_third_edittext).setText("")
            requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText("")
        } else if (s.length == 2) {
            setActiveBackground(requireView().findViewById(R.id.pin_third_edittext))
            requireView().findViewById<EditText>(R.id.pin_second_edittext).setText("" + s[1])
            requireView().findViewById<EditText>(R.id.pin_third_edittext).setText("")
            requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText("")
        } else if (s.length == 3) {
            setActiveBackground(requireView().findViewById(R.id.pin_forth_edittext))
            requireView().findViewById<EditText>(R.id.pin_third_edittext).setText("" + s[2])
            requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText("")
        } else if (s.length == 4) {
            requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText("" + s[3])
            hideKeyboard(requireView().findViewById<EditText>(R.id.pin_forth_edittext))

        }
    }

    /**
     * Sets the dialog text, shows the PIN row and note, and makes the message scrollable.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.enter_pin)
        view.findViewById<TextView>(R.id.tvMsg).text = getString(R.string.verify_pin_msg)

        view.findViewById<View>(R.id.rawPinView).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tvNote).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tvNote).text = getString(R.string.verify_pin_note)
        view.findViewById<TextView>(R.id.tvMsg).movementMethod = ScrollingMovementMethod()

        view.findViewById<Button>(R.id.btnPositive).text = getString(R.string.btn_submit)
        view.findViewById<Button>(R.id.btnNegative).text = getString(R.string.btn_cancel)

        // Submits only a complete PIN. Otherwise it shows the error message and leaves the dialog
        // open.
        view.findViewById<Button>(R.id.btnPositive).setOnClickListener {
            if (!isPinComplete()) {
                AppUtils.showMessage(
                    activity,
                    getString(R.string.error_set_pin_msg),
                    1,
                    false
                )
                return@setOnClickListener
            }
            verifyPin()
        }

        view.findViewById<Button>(R.id.btnNegative).setOnClickListener {
            dialog!!.dismiss()
        }

        // Every character in a masked box is shown as the first character of this pattern.
        maskTransformation = MaskTransformation("*")

        // Without arguments, or without the key, tournamentId keeps its default of 0.
        if (arguments != null) {
            if (arguments!!.containsKey("tournament_id")) {
                tournamentId = arguments!!.getInt("tournament_id")
            }
        }
        // This is wired here because attachListeners and setPinVisible look up views through
        // requireView, which only works once the view exists.
        attachListeners()
        // Clears any transformation so the boxes show plain digits in the win_team colour.
        setPinVisible(true)
    }

    /**
     * The text watcher goes only on the hidden field. Focus listeners go on the four boxes, and
     * key listeners go on all five fields, though onKey acts only for the hidden one.
     */
    fun attachListeners() {
        requireView().findViewById<EditText>(R.id.pin_hidden_edittext).addTextChangedListener(this)
        requireView().findViewById<View>(R.id.pin_first_edittext).onFocusChangeListener = this
        requireView().findViewById<View>(R.id.pin_second_edittext).onFocusChangeListener = this
        requireView().findViewById<View>(R.id.pin_third_edittext).onFocusChangeListener = this
        requireView().findViewById<View>(R.id.pin_forth_edittext).onFocusChangeListener = this
        requireView().findViewById<View>(R.id.pin_first_edittext).setOnKeyListener(this)
        requireView().findViewById<View>(R.id.pin_second_edittext).setOnKeyListener(this)
        requireView().findViewById<View>(R.id.pin_third_edittext).setOnKeyListener(this)
        requireView().findViewById<View>(R.id.pin_forth_edittext).setOnKeyListener(this)
        requireView().findViewById<View>(R.id.pin_hidden_edittext).setOnKeyListener(this)
    }


    /**
     * The hidden text must pass AppUtils.isInvalidPin and also be exactly 4 characters long.
     */
    fun isPinComplete(): Boolean {
        if (!AppUtils.isInvalidPin(requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text!!.toString())
            && requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text!!.toString().length == 4
        ) {
            return true
        }
        return false
    }

    /**
     * Builds a JSON body of tournament_id and pin, and sends it with the auth token and the second
     * access token.
     */
    fun verifyPin() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("tournament_id", tournamentId)
        jsonObject.addProperty("pin",requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text.toString())


        val call = NorviRex.restClient.verifyTournamentPin(
            AppUtils.getAuthToken(activity),
            NorviRex.getInstance().getAccessToken2(), jsonObject
        )
        // The request is queued under the "verify-tournament-pin" tag.
        ApiClient.enqueue("verify-tournament-pin", call, object : ApiCallback {

            override fun onApiResult(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // The response can arrive after the fragment is detached. It is dropped then,
                // because the message and dismiss calls below need an attached fragment.
                if (!isAdded) {
                    return
                }
                // A server error is shown as a message and the dialog stays open, so the user can
                // retry.
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    AppUtils.showMessage(activity, errorResponse.message, 1, false)
                } else {
                    try {
                        // If reading the JSON throws JSONException, the trace is printed and the
                        // dialog stays open with no message.
                        val jObj = baseResponse!!.getJsonObject()

                        // The dialog is dismissed before the listener is called. With no listener,
                        // the dialog stays open even after a successful check.
                        if (listener != null) {
                            dialog!!.dismiss()
                            listener!!.onPinVerified(jObj)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })

    }

    /**
     * Adds the dialog with a plain add and commit. Any exception, such as committing after the
     * state is saved, is printed rather than thrown, so the dialog just doesn't appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called from onTextChanged when the fourth digit arrives. It hides the keyboard, then passes
     * the full hidden text to onPinEntered.
     */
    fun hideKeyboard(mPasscode: EditText?) {
        mPasscode ?: return
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.hideSoftInputFromWindow(mPasscode.windowToken, 0)

        onPinEntered(requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text!!.toString())
    }

    fun onPinEntered(pin: String) {
        // Nothing to do here; the pin is submitted via the positive button
    }

    fun setInactiveBackground(editText: EditText?) {
        setBackgroundCompat(editText, resources.getDrawable(R.drawable.input))
    }

    /**
     * Makes the field focusable first, so requestFocus can succeed on a field that was set up as
     * not focusable.
     */
    fun focusField(editText: EditText?) {
        editText ?: return
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
    }


    /**
     * Passing true shows digits unmasked and coloured. Passing false applies maskTransformation
     * but leaves the text colour unchanged.
     */
    fun setPinVisible(visible: Boolean) {
        if (visible) {
            requireView().findViewById<EditText>(R.id.pin_first_edittext).transformationMethod = null
            requireView().findViewById<EditText>(R.id.pin_second_edittext).transformationMethod = null
            requireView().findViewById<EditText>(R.id.pin_third_edittext).transformationMethod = null
            requireView().findViewById<EditText>(R.id.pin_forth_edittext).transformationMethod = null

            requireView().findViewById<EditText>(R.id.pin_first_edittext).setTextColor(ContextCompat.getColor(activity!!,R.color.win_team))
            requireView().findViewById<EditText>(R.id.pin_second_edittext).setTextColor(ContextCompat.getColor(activity!!,R.color.win_team))
            requireView().findViewById<EditText>(R.id.pin_third_edittext).setTextColor(ContextCompat.getColor(activity!!,R.color.win_team))
            requireView().findViewById<EditText>(R.id.pin_forth_edittext).setTextColor(ContextCompat.getColor(activity!!,R.color.win_team))
        } else {
           requireView().findViewById<EditText>(R.id.pin_first_edittext).transformationMethod = maskTransformation
            requireView().findViewById<EditText>(R.id.pin_second_edittext).transformationMethod = maskTransformation
            requireView().findViewById<EditText>(R.id.pin_third_edittext).transformationMethod = maskTransformation
            requireView().findViewById<EditText>(R.id.pin_forth_edittext).transformationMethod = maskTransformation
        }
    }



    /**
     * Skips a null view or drawable. From API 16 it sets the background property, and below that
     * it uses the older setBackgroundDrawable.
     */
    fun setBackgroundCompat(
        view: View?,
        drawable: Drawable?
    ) {
        if (view == null || drawable == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) view.background =
            drawable else {
            view.setBackgroundDrawable(drawable)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}

    /**
     * Shows every character as the pattern's first character. For example, "42" with pattern "*"
     * displays as "**", with the same length as the source.
     */
    class MaskTransformation(private val pattern: String) :
        PasswordTransformationMethod() {
        override fun getTransformation(source: CharSequence, view: View): CharSequence {
            return MaskedSequence(source)
        }

        fun getPattern(): String {
            return pattern
        }

        inner class MaskedSequence(private val source: CharSequence) :
            CharSequence {
            override fun get(index: Int): Char {
                return charAtMasked(index)
            }

            fun charAtMasked(index: Int): Char {
                return getPattern()[0]
            }

            override val length: Int
                get() = sourceLength()

            /**
             * Returns the source characters for the range, not the masked ones.
             */
            override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
                return source.subSequence(startIndex, endIndex)
            }

            fun sourceLength(): Int {
                return source.length
            }
        }
    }

    /**
     * Implemented by the target fragment, parent fragment or activity that opens the dialog. It
     * receives the JSON from a successful verification.
     */
    interface PinVerifyListener {
        fun onPinVerified(jObj: JSONObject)
    }

    companion object {
        /**
         * Sets no arguments, so the caller must add "tournament_id" before showing the dialog, or
         * 0 is sent.
         */
        fun newInstance(): PinDialogFragment {
            val pinDialogFragment = PinDialogFragment()
            return pinDialogFragment
        }
    }
}
