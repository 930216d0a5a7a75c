/*
 * Shows market dials in a list, converting each entry to a dial plate on every bind to read its
 * name, preview address and id. The download mark hides once the dial's resources are found on the
 * phone, and a tap opens the preview screen with the converted dial as an extra. submitDialList
 * replaces the whole list and redraws every row.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dradaria.health.R
import com.bumptech.glide.Glide
import com.talletia.sports.home.dialplate.DialPlatePreViewActivity
import com.talletia.sports.iot.request.fetched.data.CommonDialListResponse
import com.talletia.sports.utils.Utils

/**
 * Market dials as tiles (preview picture, name, a download mark until the dial's files are on the
 * phone); a tap opens the dial's preview.
 */
class DialPlateAdapter(private val context: Context) : RecyclerView.Adapter<DialPlateAdapter.Holder>() {
    private var dialList: List<CommonDialListResponse.DialObject> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val preview: ImageView = view.findViewById(R.id.dial_preview_img)
        val downloadIcon: ImageView = view.findViewById(R.id.dial_download_icon)
        val name: TextView = view.findViewById(R.id.dial_plate_name)
    }

    fun submitDialList(list: List<CommonDialListResponse.DialObject>?) {
        // A null list shows as empty, so callers can pass a missing answer field straight through.
        dialList = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dialList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.online_dial_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val dial = dialList[position].toOnlineDialPlate()
        holder.name.text = dial.description
        // Checked only when the row binds, so after a download the mark goes once the row is bound
        // again, e.g. after submitDialList.
        holder.downloadIcon.visibility =
            if (Utils.dialResExists(dial.onlineDialPlateId)) View.GONE else View.VISIBLE
        Glide.with(context).load(dial.picUrl).into(holder.preview)
        holder.itemView.setOnClickListener {
            val intent = Intent(context, DialPlatePreViewActivity::class.java)
            intent.putExtra(DialPlatePreViewActivity.LOCAL_DIAL_PLATE_EXTRA, dial)
            context.startActivity(intent)
        }
    }
}
