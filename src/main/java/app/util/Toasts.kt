package app.util

import android.content.Context
import com.norvirex.android.util.ToastUtils

/** Shows the message as the app's toast. */
fun Context.showToast(message: String?) = ToastUtils.showToast(this, message)
