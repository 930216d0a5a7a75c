/*
 * Lays out the dial market's front page as one list with three row kinds: an optional banner, a
 * fixed entries row, and one row a subject. Positions shift by whether banner data is present,
 * which hasBanner reads afresh on every call, so counts, types and subject indexes agree with the
 * current banner. Each subject row owns a horizontal DialPlateAdapter created with its view and
 * refilled on each bind.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dradaria.health.R
import com.talletia.sports.home.dialplate.CategoryDialPlateActivity
import com.talletia.sports.home.dialplate.GridDialPlateActivity
import com.talletia.sports.home.dialplate.entity.DialPlateSubject
import com.talletia.sports.widget.banner.BaseBannerView
import com.talletia.sports.widget.banner.BannerData

/**
 * The dial market's front page: the banners (while there are any), the entries to the newest,
 * hottest and category lists, then one row a subject with its first dials and a "more" link.
 */
class DialPlateSubjectAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var banner: DialPlateSubject? = null
    private var subjects: List<DialPlateSubject?> = emptyList()
    private var recyclerView: RecyclerView? = null

    /**
     * True only when the banner subject exists and has at least one banner entry; an update with
     * an empty list drops the banner row.
     */
    private val hasBanner: Boolean
        get() = !banner?.listBannerData.isNullOrEmpty()

    fun updateBanner(subject: DialPlateSubject) {
        banner = subject
        notifyDataSetChanged()
    }

    fun updateSubjects(list: List<DialPlateSubject?>?) {
        subjects = list ?: emptyList()
        notifyDataSetChanged()
    }

    /** Scrolls the list by x, y pixels, e.g. back to where it was left. */
    fun scrollBy(x: Int, y: Int) {
        // Does nothing until the adapter has been attached to a RecyclerView.
        recyclerView?.scrollBy(x, y)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    /**
     * The entries row always counts; e.g. banner plus three subjects gives 2 + 3 = 5 rows.
     */
    override fun getItemCount(): Int = (if (hasBanner) 2 else 1) + subjects.size

    override fun getItemViewType(position: Int): Int = when {
        hasBanner && position == 0 -> TYPE_BANNER
        // The entries row sits at 1 after a banner, otherwise at 0; every later position is a
        // subject.
        position == (if (hasBanner) 1 else 0) -> TYPE_ENTRIES
        else -> TYPE_SUBJECT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            TYPE_BANNER -> R.layout.layout_dial_plate_banner
            TYPE_ENTRIES -> R.layout.layout_dial_plate_entries
            else -> R.layout.layout_dial_plate_subject
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // Entry clicks need no row data, so they are wired once here; banner and subject rows get
        // their data in onBindViewHolder.
        if (viewType == TYPE_ENTRIES) {
            view.findViewById<View>(R.id.dial_plate_new).setOnClickListener { GridDialPlateActivity.startNew(context) }
            view.findViewById<View>(R.id.dial_plate_hot).setOnClickListener { GridDialPlateActivity.startHot(context) }
            view.findViewById<View>(R.id.dial_plate_category).setOnClickListener { CategoryDialPlateActivity.startNew(context) }
        } else if (viewType == TYPE_SUBJECT) {
            val dials = view.findViewById<RecyclerView>(R.id.recycler_view)
            dials.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // One inner adapter a holder; onBindViewHolder casts back to it and only swaps its
            // list.
            dials.adapter = DialPlateAdapter(context)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (holder.itemViewType) {
            TYPE_BANNER -> @Suppress("UNCHECKED_CAST")
                (view.findViewById<View>(R.id.banner_view) as BaseBannerView<BannerData>).setData(banner?.listBannerData)
            TYPE_SUBJECT -> {
                // Skips the rows ahead of the subjects: with a banner, position 4 reads
                // subjects[2]; without, position 4 reads subjects[3].
                val subject = subjects[position - if (hasBanner) 2 else 1]
                view.findViewById<TextView>(R.id.subject_name).text = subject?.name
                view.findViewById<View>(R.id.subject_more).setOnClickListener {
                    GridDialPlateActivity.startCategory(context, subject?.id, subject?.name)
                }
                (view.findViewById<RecyclerView>(R.id.recycler_view).adapter as DialPlateAdapter)
                    .submitDialList(subject?.listDialPlate)
            }
        }
    }

    companion object {
        private const val TYPE_BANNER = 0
        private const val TYPE_ENTRIES = 1
        private const val TYPE_SUBJECT = 2
    }
}
