/*
 * Shows recommended dial plate subjects in a vertical list, with the banners delivered to the
 * adapter as a separate subject. onViewCreated binds the view, gets the view model and adapter,
 * registers observers tied to the view lifecycle, and then requests banners and subjects. A scroll
 * offset can be stored in the companion through its setters. It is applied once, on the next
 * resume of any instance that has an adapter.
 */
package com.talletia.sports.home.dialplate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dradaria.health.R
import com.talletia.sports.home.dialplate.entity.DialPlateSubject
import com.talletia.sports.utils.Logs
import com.talletia.sports.widget.banner.BannerData
import databinding.FragmentRecommendDialPlateBinding
import adapters.DialPlateSubjectAdapter
import viewmodel.RecommendDialPlateViewModel

class RecommendDialPlateFragment : Fragment() {

    companion object {
        /**
         * These fields live in the companion, so they are shared by every instance. They are set
         * from outside and read only in onResume.
         */
        private var savedX: Int = 0
        private var savedY: Int = 0
        private var restoreScroll: Boolean = false

        fun setSavedY(y: Int) {
            savedY = y
        }

        fun setRestoreScroll(restore: Boolean) {
            restoreScroll = restore
        }

        fun setSavedX(x: Int) {
            savedX = x
        }
    }

    private var binding: FragmentRecommendDialPlateBinding? = null

    private var viewModel: RecommendDialPlateViewModel? = null


    var adapter: DialPlateSubjectAdapter? = null
        private set

    private var cachedViews: HashMap<Any?, Any?>? = null

    fun observeData() {
        // Uses viewLifecycleOwner, so observeData must run only after the view exists, as it does
        // in onViewCreated. Each banner list, with null entries removed, is wrapped in a new
        // DialPlateSubject and passed to updateBanner.
        viewModel!!.banners.observe(this.viewLifecycleOwner, Observer<List<BannerData?>?> { banners ->
            Logs.b("RecommendDialPlateFragment", "Banner data changed: $banners")
            val subject = DialPlateSubject()
            subject.listBannerData = banners?.filterNotNull()
            if (adapter != null) {
                adapter!!.updateBanner(subject)
            }
        })
        // The subject list goes to updateSubjects as delivered, including any null entries or a
        // null list.
        viewModel!!.subjects.observe(this.viewLifecycleOwner, Observer<List<DialPlateSubject?>?> { subjects ->
            Logs.b("RecommendDialPlateFragment", "Dial plate subject data changed: $subjects")
            if (adapter != null) {
                adapter!!.updateSubjects(subjects)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recommend_dial_plate, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The pending flag is cleared only after scrollBy has actually run. Without an adapter,
        // the saved offset stays pending for a later resume.
        if (restoreScroll) {
            if (adapter != null) {
                adapter!!.scrollBy(savedX, savedY)
                restoreScroll = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentRecommendDialPlateBinding.bind(view)
        viewModel =
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
                RecommendDialPlateViewModel::class.java
            )
        val layoutManager = LinearLayoutManager(activity)
        binding!!.recyclerView.setLayoutManager(layoutManager)
        adapter = DialPlateSubjectAdapter(
                view.context // context
            )
        binding!!.recyclerView.setAdapter(adapter)
        // Observers are registered before the loads are requested, so the load calls come after
        // the adapter and observers are in place.
        observeData()
        viewModel!!.loadBanners()
        viewModel!!.loadSubjects()
    }

    fun clearCachedViews() {
        if (cachedViews != null) {
            cachedViews!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
