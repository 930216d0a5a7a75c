/*
 * Shows one type of scale history as a RecyclerView list with per-row selection and deletion. The
 * type lives in the fragment arguments, so a fragment rebuilt through the no-argument constructor
 * keeps it. The view model is created per type in onViewCreated and feeds data to dataObserver,
 * which rebuilds items while keeping rows that were selected. items is shared with the adapter, so
 * each change to it is followed by an adapter refresh. Selection changes go out through
 * selectListener, and the host calls selectAll, deleteSelected and setSelectMode, which need the
 * view to exist first.
 */
package com.dradaria.scale.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dradaria.health.R
import com.dradaria.scale.AsyncRunner
import com.dradaria.scale.ScaleRepository
import com.dradaria.scale.db.entitiy.ScaleData
import com.talletia.mifavor.widget.DensityUtils
import cn.dradaria.health.R.id as ResourceIds
import com.talletia.sports.utils.Logs
import viewmodel.ScaleHistoryListViewModel

class ScaleHistoryListFragment() : Fragment() {

    constructor(type: Int) : this() {
        arguments = Bundle().apply { putInt("type", type) }
    }

    /**
     * requireArguments throws if the fragment was built without arguments.
     */
    val type: Int get() = requireArguments().getInt("type")

    interface SelectionListener {
        fun onSelectAllChanged(type: Int, allSelected: Boolean)
        fun onItemsDeleted(type: Int)
    }

    var selectListener: SelectionListener? = null
    private lateinit var viewModel : ScaleHistoryListViewModel
    private val items = mutableListOf<ScaleHistoryItem>()
    /**
     * Lazy so type is read from the arguments only after construction, and so itemSelectHandler,
     * declared further down, is already initialized when the adapter receives it.
     */
    private val adapter by lazy {
        ScaleHistoryListAdapter(type, items, itemSelectHandler)
    }


    private fun getSelectedData(): List<ScaleData> {
        val selectedItems = mutableListOf<ScaleHistoryItem>()
        items.forEach {
            if (it.isSelected()) selectedItems.add(it)
        }
        val selectedData = mutableListOf<ScaleData>()
        selectedItems.forEach {
            selectedData.add(it.getScaleData())
        }
        return selectedData
    }

    private val dataObserver = object : Observer<List<ScaleData>> {
        override fun onChanged(scaleData: List<ScaleData>) {
            // keep the current selection across data updates
            val selectedData = getSelectedData()
            AsyncRunner.runOnMain {
                items.clear()
                // Selection carries over by ScaleData equality: if the row for data A was selected
                // and the new list holds an equal A, its new item starts selected. selectedData is
                // read on the observer's thread, before the main-thread block replaces items.
                items.addAll(scaleData.map { ScaleHistoryItem(it, selectedData.contains(it)) })
                adapter.notifyDataChanged()
            }
        }

    }

    /**
     * The adapter calls this when a row's selection changes, and it reports the state of the whole
     * page, not of that single item.
     */
    private val itemSelectHandler: (ScaleHistoryItem) -> Unit = { _ ->
        selectListener?.onSelectAllChanged(type, isAllSelected())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.scale_history_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keyed to this fragment, so each page gets its own view model, built by the factory for
        // its type.
        viewModel = ViewModelProvider(this, ScaleHistoryListViewModel.Factory(type)).get(ScaleHistoryListViewModel::class.java)
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).also {
            it.adapter = adapter
            val layoutManager = LinearLayoutManager(it.context)
            it.layoutManager = layoutManager
        }
        viewModel.observeScaleData(this, dataObserver)
    }

    fun isAllSelected(): Boolean {
        // allMatch returns true for an empty list, so an empty page reports as all selected.
        return items.stream().allMatch(ScaleHistoryItem::isSelected)
    }

    private fun getSelectedItems(): List<ScaleHistoryItem> {
        return items.filter {
            val selected = it.isSelected();
            selected
        }
    }

    fun deleteSelected() {
        // filter returns a new list, so removing entries from items during deletion does not
        // change the list being deleted.
        val selectedItems = getSelectedItems()
        AsyncRunner.runAsync {
            // The selection is read before the async block. Each deleted item is removed and the
            // list refreshed. The last callback tells the listener.
            ScaleRepository.deleteScaleDataList(selectedItems, {
                items.remove(it)
                adapter.notifyDataChanged()
            }, {
                selectListener?.onItemsDeleted(type)
            })
        }

    }

    fun selectAll(selected: Boolean) {
        items.forEach {
            it.setSelected(selected)
        }
        // Does not call selectListener, because the caller already holds the checkbox state.
        adapter.refresh()
    }

    fun setSelectMode(enable: Boolean) {
        Logs.e("ScaleHistoryListFragmen","notifySelectMode :"+ enable)
        if (enable) {
            requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).apply {
                // Adds 56 dp of bottom padding while the host shows its select bar, so the last
                // rows can still scroll into view above it.
                setPadding(0, 0, 0, DensityUtils.dp2px(56F).toInt())
            }
            adapter.setSelectMode(enable)
            adapter.refresh()

        } else {
            requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).apply {
                setPadding(0, 0, 0, 0)
            }
            // Leaving select mode clears every selection, so the next select mode starts with
            // nothing selected.
            items.forEach { it.setSelected(false) }
            adapter.setSelectMode(enable)
            adapter.refresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
