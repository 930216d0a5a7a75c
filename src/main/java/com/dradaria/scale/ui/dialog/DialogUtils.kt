/*
 * Builds and shows a dialog listing the given users in a vertical RecyclerView, anchored to the
 * bottom of the window with a transparent background and side padding. Picking a row or tapping
 * the cancel text dismisses the dialog and then runs the matching callback, and a cancel of the
 * dialog itself also runs onCancel.
 */
package com.dradaria.scale.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dradaria.health.R
import com.dradaria.scale.DialogHelper
import com.dradaria.scale.db.entitiy.ScaleUser
import com.dradaria.view.px
import ktx.inflateView

fun showMatchUserListDialog(
    baseContext: Context,
    userList: List<ScaleUser>,
    onItemClick: (user: ScaleUser, index: Int) -> Unit,
    onCancel: () -> Unit
): Dialog {
    // Declared before the listeners so their lambdas capture it; it is assigned below, before
    // show(), so it is set by the time any row or cancel click fires.
    var dialog: Dialog? = null
    val dlgView = baseContext.inflateView(R.layout.dialog_match_user_list)
    val rv = dlgView.findViewById<RecyclerView>(R.id.rv_matched_user)
    val cancelView = dlgView.findViewById<TextView>(R.id.tv_cancel)
    cancelView.setOnClickListener {
        DialogHelper.dismissDialog(dialog)
        onCancel.invoke()
    }
    rv.adapter = MatchUserListAdapter(userList) { user, index ->
        DialogHelper.dismissDialog(dialog)
        onItemClick(user, index)
    }
    rv.layoutManager = LinearLayoutManager(baseContext)

    dialog = AlertDialog.Builder(baseContext)
        .setView(dlgView).create()
    // Outside touches are ignored, while other cancels still reach the listener below.
    dialog.setCanceledOnTouchOutside(false)
    dialog.setOnCancelListener {
        onCancel()
    }
    dialog.show()
    // 20f is passed through px(), truncated to an Int, and used as left and right padding of the
    // window's decor view.
    val p = 20f.px().toInt()
    dialog.window?.let { window ->
        window.setGravity(Gravity.BOTTOM)
        window.setBackgroundDrawableResource(R.color.transparent)
        window.decorView.setPadding(p, 0, p, 0)
    }
    return dialog
}
