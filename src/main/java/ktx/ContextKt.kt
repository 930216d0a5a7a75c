/*
 * Inflates a layout by id into a detached view, with no parent.
 */
package ktx

import android.content.Context
import android.view.LayoutInflater
import android.view.View

fun Context.inflateView(layoutId: Int): View = LayoutInflater.from(this).inflate(layoutId, null)
