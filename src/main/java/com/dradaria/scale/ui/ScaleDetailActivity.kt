/*
 * Shows one scale passed in as the parcelable "scale" extra and lets the user change its merge
 * setting and weight unit, or unbind it. onCreate reads the extra, then sets up the action bar and
 * binds the views. The listeners set up in bindScaleDetails first change the in-memory scale and
 * then pass only the new value to ScaleRepository on a background thread through AsyncRunner. The
 * unit picker dialog is kept in a field so that its buttons and onStop can close it. Unbinding
 * deletes the scale through ScaleLocalDataSource in the background and closes the screen.
 */
package com.dradaria.scale.ui

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import cn.dradaria.health.R
import com.dradaria.scale.AsyncRunner
import com.dradaria.scale.ScaleRepository
import com.dradaria.scale.db.ScaleLocalDataSource
import com.dradaria.scale.db.entitiy.Scale
import com.dradaria.scale.db.entitiy.ScaleUnit
import com.dradaria.scale.db.model.DeviceType
import com.dradaria.scale.db.model.MergeStrategy
import com.talletia.mifavor.widget.SwitchZTE
import cn.dradaria.health.R.id as ResourceIds
import com.talletia.sports.utils.Logs

class ScaleDetailActivity : FragmentActivity() {

	/**
	 * Holds the most recently created unit dialog; it stays null until the unit label is first
	 * tapped.
	 */
	private var dialog: Dialog? = null
	private lateinit var scale: Scale
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_scale_detail)

		// The launching intent must carry a Scale under the key "scale"; without it the !! throws
		// and the activity fails to start.
		scale = intent.getParcelableExtra<Scale>("scale")!!
		Logs.e(TAG, "scale: $scale")

		setupActionBar()
		bindScaleDetails()
	}

	private fun bindScaleDetails() {
		// Body scales get one picture, and every other device type gets the weight-only picture.
		findViewById<ImageView>(ResourceIds.iv_scale).setImageResource(
			if (scale.scaleType == DeviceType.BODY_SCALE) R.drawable.ic_scale_big
			else R.drawable.ic_scale_big_weight
		)

		findViewById<SwitchZTE>(ResourceIds.sv_merge).isChecked = scale.mergeStrategy == MergeStrategy.MERGE_30

		findViewById<TextView>(ResourceIds.tv_unit).text = scale.unit.des
		
		findViewById<TextView>(ResourceIds.tv_unit).text = scale.unit.des
		findViewById<TextView>(ResourceIds.tv_version).text = scale.deviceVersion
		findViewById<TextView>(ResourceIds.tv_mac).text = scale.macAddress

		// The checked state is set before the listener is attached on the next statement, so this
		// initial value does not trigger a save.
		findViewById<SwitchZTE>(ResourceIds.sv_merge).isChecked = when (scale.mergeStrategy) {
			MergeStrategy.MERGE_30 -> true
			MergeStrategy.NO_MERGE -> false
		}

		// Each toggle updates the in-memory scale first and then stores only the strategy value in
		// the background.
		findViewById<SwitchZTE>(ResourceIds.sv_merge).setOnCheckedChangeListener { _, isChecked ->
			scale.mergeStrategy = when (isChecked) {
				true -> MergeStrategy.MERGE_30
				false -> MergeStrategy.NO_MERGE
			}
			updateScaleMerge(scale.mergeStrategy)
		}

		findViewById<TextView>(ResourceIds.tv_unit).setOnClickListener {
			// A fresh dialog view is inflated on every tap. Each unit button updates the scale,
			// the label and the stored unit, then closes the dialog.
			val view = LayoutInflater.from(baseContext).inflate(R.layout.dialog_unit, null)
			view.findViewById<TextView>(ResourceIds.tv_kg).setOnClickListener {
				scale.unit = ScaleUnit.KG
				findViewById<TextView>(ResourceIds.tv_unit).text = scale.unit.des
				updateScaleUnit(scale.unit)
				dialog?.dismiss()
			}
			view.findViewById<TextView>(ResourceIds.tv_pan).setOnClickListener {
				scale.unit = ScaleUnit.PAN
				findViewById<TextView>(ResourceIds.tv_unit).text = scale.unit.des
				updateScaleUnit(scale.unit)
				dialog?.dismiss()
			}
			view.findViewById<TextView>(ResourceIds.tv_jin).setOnClickListener {
				scale.unit = ScaleUnit.JIN
				findViewById<TextView>(ResourceIds.tv_unit).text = scale.unit.des
				updateScaleUnit(scale.unit)
				dialog?.dismiss()
			}
			view.findViewById<TextView>(ResourceIds.tv_cancel).setOnClickListener {
				dialog?.dismiss()
			}
			
			// This replaces any earlier dialog reference, so the dismiss calls reach only the
			// latest dialog.
			dialog = AlertDialog.Builder(this).setView(view).create()
			dialog?.show()
			// Anchors the dialog to the bottom of the screen over a transparent window background.
			dialog?.window?.run {
				setGravity(Gravity.BOTTOM)
				setBackgroundDrawableResource(R.color.transparent)
			}
		}
	}

	/**
	 * The repository call gets only the new strategy, not the scale it belongs to.
	 */
	private fun updateScaleMerge(mergeStrategy: MergeStrategy) {
		AsyncRunner.runInBackground { ScaleRepository.setMergeStrategy(mergeStrategy) }
	}

	private fun updateScaleUnit(unit: ScaleUnit) {
		AsyncRunner.runInBackground { ScaleRepository.updateScaleUnit(unit) }
	}

	/**
	 * Does nothing when the activity has no framework action bar; taps on the up arrow are handled
	 * in onOptionsItemSelected.
	 */
	fun setupActionBar() {
		val actionBar = actionBar
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(true)
			actionBar.setDisplayShowHomeEnabled(false)
			actionBar.setDisplayHomeAsUpEnabled(true)
			actionBar.setHomeAsUpIndicator(R.drawable.arrow_back)
			actionBar.title = getString(R.string.scale_detail_title)
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			finish()
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	/**
	 * Only the unbind button is handled, and any other view id is ignored.
	 */
	fun onClick(v: View) {
		if (v.id == R.id.btn_unbind)
		{
			// The delete runs asynchronously, and finish() does not wait for it.
			AsyncRunner.runInBackground {
				ScaleLocalDataSource.deleteScale(scale)
			}
			finish()
		}
	}

	/**
	 * An open unit dialog is dismissed before stopping so that it is not left attached to the
	 * stopped activity.
	 */
	override fun onStop() {
		if (dialog?.isShowing == true) {
			dialog?.dismiss()
		}
		super.onStop()
	}

	companion object {
		private const val TAG = "ScaleDetailActivity"
	}
}
