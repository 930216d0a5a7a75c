/*
 * A RecyclerView adapter for the match dialog's member rows that reports the tapped member and its
 * position to onItemClick.
 */
package com.dradaria.scale.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dradaria.health.R
import com.dradaria.scale.db.entitiy.ScaleUser

/** The members to pick from in the match dialog; a tap hands the member and its row on. */
class MatchUserListAdapter(
    private val users: List<ScaleUser>,
    private val onItemClick: (ScaleUser, Int) -> Unit
) : RecyclerView.Adapter<MatchUserListAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_match_user, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = users[position]
        holder.itemView.findViewById<TextView>(R.id.tv_user_name).text = user.displayName
        /**
         * adapterPosition is read at tap time, so it reflects moves made since the bind. It is
         * RecyclerView.NO_POSITION (-1) while the row is being removed.
         */
        holder.itemView.setOnClickListener { onItemClick(user, holder.adapterPosition) }
    }

    override fun getItemCount() = users.size
}
