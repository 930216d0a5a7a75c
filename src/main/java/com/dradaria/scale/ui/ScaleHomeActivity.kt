/*
 * Runs the body-scale home screen for one selected family member. The user list comes from the
 * view model; choosing a user (`currUser`) starts a data sync, watches that user's scale records
 * and redraws the standard ranges. Each record list is split into a weight list and a body-fat
 * list and handed to two chart fragments in a view pager. A point picked in the visible chart
 * becomes `currBodyData`, whose setter redraws the body-data panels. A popup menu switches users,
 * and dialogs offer scale binding or a manual weight entry.
 */
package com.dradaria.scale.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import cn.dradaria.health.R
import com.dradaria.scale.ScaleManager
import com.dradaria.scale.ScaleRepository
import com.dradaria.scale.bmiStandard
import com.dradaria.scale.bmrStandard
import com.dradaria.scale.bmrStandardForWeight
import com.dradaria.scale.bodyFatStandard
import com.dradaria.scale.bodyStandardLevels
import com.dradaria.scale.bonePercentageStandard
import com.dradaria.scale.boneStandard
import com.dradaria.scale.boneStandardForWeight
import com.dradaria.scale.calculateBodyData
import com.dradaria.scale.dismissSafely
import com.dradaria.scale.loseFatStandard
import com.dradaria.scale.loseFatStandardForWeight
import com.dradaria.scale.muscleStandard
import com.dradaria.scale.muscleStandardForWeight
import com.dradaria.scale.proteinStandard
import com.dradaria.scale.runAsync
import com.dradaria.scale.runInBackground
import com.dradaria.scale.runOnUi
import com.dradaria.scale.visceralFatLevelStandard
import com.dradaria.scale.visceralFatPercentageStandard
import com.dradaria.scale.waterStandard
import com.dradaria.scale.db.entitiy.ScaleData
import com.dradaria.scale.db.entitiy.ScaleUser
import com.dradaria.scale.db.model.DeviceType
import com.dradaria.view.BodyDataView
import com.talletia.mifavor.widget.MifavorAlertDialog
import com.talletia.mifavor.widget.NumberPickerZTE
import cn.dradaria.health.R.id as ResourceIds
import com.talletia.sports.home.health.ViewType
import com.talletia.sports.utils.Logs
import com.talletia.sports.widget.MyViewPager
import com.talletia.sports.widget.SegmentScrollView
import com.talletia.sports.widget.SegmentSelector

import viewmodel.ScaleHomeViewModel
import com.talletia.sports.cloud.UserCenterMgr
import androidx.core.content.ContextCompat
import z6.HealthPagerAdapter

/**
 * The layout must contain every view id looked up through `findCachedView`; each lookup is cast to
 * a non-null type, so a missing id throws when it is first used.
 */
class ScaleHomeActivity : FragmentActivity() {

    /**
     * Created in `onCreate` before any observer is registered, so every later use of it runs after
     * that point.
     */
    private lateinit var viewModel: ScaleHomeViewModel

    /**
     * Holds the member id asked for by the launching intent until a loaded user list contains that
     * id. `userListObserver` clears it once the match is selected.
     */
    private var currentUserId: String? = null // 待选中的用户ID
    /**
     * Every non-null assignment does the same chain of work: redraw the standard ranges, sync that
     * member in the background, observe their records, and rebuild the menu so the name in the
     * action view changes.
     */
    private var currUser: ScaleUser? = null // 当前选中的用户
        set(value) {
            field = value
            // Assigning null stores null but skips the whole refresh, so the screen keeps showing
            // the previous user's views.
            value ?: return

            // Posted to the UI thread because the setter is also reached from callbacks that may
            // not run on it.
            runOnUiThread {

                updateBodyDataViews(value)
            }
            // Syncs the network and local records only for this member. `syncMemberScaleData` does
            // the same for the whole list.
            runInBackground {
                ScaleRepository.syncNetAndLocalScaleData(value.memberId)
            }
            // Each selection adds another observer on the view model for this user, and they all
            // share `scaleDataObserver`.
            fetchScaleData(value)

            // Makes the system call `onCreateOptionsMenu` again, which writes `currUser`'s display
            // name into the action view.
            invalidateOptionsMenu()
        }

    // 设置后在主线程刷新身体数据
    private var currBodyData: ScaleData? = null
        set(value) {
            // The field is set at once, but the panel redraw is posted through `runOnUi`. Code
            // that reads the field right after a set already sees the new value.
            field = value
            runOnUi {
                updateBodyData(value)
            }
        }

    /**
     * 浮层
     */
    private var bindDialog: Dialog? = null
    /**
     * Kept so that `onStop` can dismiss it. It is replaced each time the manual-entry view is
     * tapped.
     */
    private var weightInputDialog: Dialog? = null


    /**
     * Created on first lookup and keyed by view id. A null result is stored but looked up again on
     * the next call, because only a null entry triggers `findViewById`.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Replaced in full by each emission of `scaleDataObserver`. It holds the raw list, including
     * records that are missing from the fat chart.
     */
    private val scaleDataList = ArrayList<ScaleData>() // 当前用户所有体重体脂数据
    private val userList = ArrayList<ScaleUser>() // 所有用户

    /**
     * 图表事件响应
     */
    private val chartListener = object : ScaleFragment.OnSelectedListener {
        // Both chart fragments report picks here. A pick changes the body panels only when it
        // comes from the chart on the page now shown.
        override fun onSelected(chartType: ScaleFragment.ChartType, data: ScaleData?) {
            Logs.e(TAG, "chartType $chartType $data")
            (findCachedView(ResourceIds.main_health_viewpager) as MyViewPager?)?.let {
                // Page 0 pairs with the weight chart and page 1 with the fat chart. For example, a
                // pick in the fat chart while page 0 is shown is logged and then ignored.
                if (it.currentItem == 0 && chartType == ScaleFragment.ChartType.WEIGHT_TYPE
                    || it.currentItem == 1 && chartType == ScaleFragment.ChartType.FAT_TYPE
                ) {
                    currBodyData = data
                }
            }
        }
    }

    /**
     * 底部fragment tab
     */
    private val fragments = ArrayList<Fragment>().apply {
        // The list order sets the pager order and the indices used by `scaleDataObserver`: index 0
        // is weight and index 1 is fat.
        ScaleFragment.newInstance(ScaleFragment.ChartType.WEIGHT_TYPE).let {
            it.listener = chartListener
            add(it)
        }

        ScaleFragment.newInstance(ScaleFragment.ChartType.FAT_TYPE).let {
            it.listener = chartListener
            add(it)
        }
    }

    /**
     * The clicked view's tag is parsed as the page index. It then scrolls the segment strip, moves
     * the pager and tells that fragment it was selected. A tag that is not a number throws
     * `NumberFormatException`.
     */
    private val segmentClickListener = View.OnClickListener { v ->
        val selectedPosition = Integer.parseInt(v.tag.toString())
        (findCachedView(ResourceIds.segment_scroll_view) as SegmentScrollView).scrollToPosition(selectedPosition)
        (findCachedView(ResourceIds.main_health_viewpager) as MyViewPager).setCurrentItem(selectedPosition)
        (fragments[selectedPosition] as ScaleFragment).notifySelected()

    }

    /**
     * Lazy, so the adapter is built on first use in `setupViews`, after `fragments` may already
     * have been swapped for restored pages.
     */
    private val mHealthFragmentAdapter: HealthPagerAdapter by lazy {
        HealthPagerAdapter(supportFragmentManager, fragments)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On re-creation, the fragment manager may already hold the pager's fragments. This hands
        // them to the helper with a lambda that sets `chartListener` on each `ScaleFragment` it is
        // given.
        if (savedInstanceState != null) {
            takeRestoredPages<ScaleFragment>(ResourceIds.main_health_viewpager, fragments) { it.listener = chartListener }
        }
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(ScaleHomeViewModel::class.java)
        val intent = intent
        // A missing extra becomes an empty string, so no member id will match it in
        // `userListObserver`.
        currentUserId = intent.getStringExtra("userId") ?: ""

        // Must run before `setupViews` and `observeUsers`, because both reach views through
        // `findCachedView`.
        setContentView(R.layout.activity_scale_home)

        setupActionBar()

        setupViews()

        observeUsers()

        // Shows the bind dialog at start-up when `ScaleManager.isBleSupported()` returns false.
        if (!ScaleManager.isBleSupported()) {
            showBindDialog()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing extra again becomes an empty string, which overwrites any id still waiting.
        currentUserId = intent?.getStringExtra("userId") ?: ""
        // When no id was sent and no user is selected yet, there is nothing to switch to.
        if (currentUserId!!.isEmpty() && currUser == null) {
            //没有需要切换的用户和当前用户，不处理
            return
        }
        // Looks only in the list already loaded. If no user matches, the id stays in
        // `currentUserId`, and `userListObserver` uses it only when a later list no longer
        // contains `currUser`.
        val newSelectedUser = userList.firstOrNull { it.memberId == currentUserId }
        newSelectedUser?.let {
            currUser = it
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.scale_home, menu)
        val changeUser: MenuItem? = menu?.findItem(R.id.action_change_user)
        changeUser?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        changeUser?.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)

        // Kept as the anchor for the user popup in `showUserMenu`. It is null until the menu has
        // been created.
        userActionView = changeUser?.let { item ->
            item.actionView?.also { v ->
                v.setOnClickListener {
                    // Clicks on a custom action view do not reach the menu callback by themselves,
                    // so they are forwarded here by hand.
                    onOptionsItemSelected(item)
                }
                val tvMenuUser: TextView = v.findViewById(R.id.tv_menu_user)
                // Shows an empty name until a user is selected. The next `invalidateOptionsMenu`
                // from the `currUser` setter fills it in.
                tvMenuUser.text = currUser?.displayName ?: ""
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_change_user -> {
                showUserMenu()
                true
            }

            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Dispatches on the view id for three entries: history, measuring and manual weight entry. Any
     * other id does nothing.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.tv_weight_history -> {
                launchActivity(ScaleHistoryListActivity::class.java)
            }

            // Opens measuring only if a scale is bound. Otherwise it asks the user to bind one
            // first.
            R.id.tv_weight_show -> {
                //如果没有绑定体脂秤，提示绑定；绑定过，跳到体重测量界面
                ScaleRepository.hasScale { hasScale ->
                    if (hasScale) {
                        // 绑定了体脂秤
                        launchActivity(ScaleMeasureActivity::class.java)
                    } else {
                        showBindDialog()
                    }
                }
            }

            R.id.tv_weight_input -> {
                // The dialog view is inflated fresh on every tap, so the pickers start from their
                // defaults each time.
                val inflate = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_weight_input, null)

                val npWeight = inflate.findViewById<NumberPickerZTE>(R.id.np_weight)
                val npSubWeight = inflate.findViewById<NumberPickerZTE>(R.id.np_sub_weight)
                with(npWeight) {
                    // The whole-kilogram picker covers 10 to 150.
                    maxValue = 150
                    minValue = 10
                }

                with(npSubWeight) {
                    // The tenths picker covers 0 to 9, its minimum being left at the widget's
                    // default.
                    maxValue = 9
                }

                with(npWeight) {
                    setTextColors(
                        ContextCompat.getColor(this@ScaleHomeActivity, R.color.sports_main_txt_color),
                        ContextCompat.getColor(
                            this@ScaleHomeActivity,
                            R.color.sports_main_txt_color
                        )
                    )
                    // The dialog opens at 50.0 kg.
                    value = 50
                }
                with(npSubWeight) {
                    value = 0
                    setTextColors(
                        ContextCompat.getColor(this@ScaleHomeActivity, R.color.sports_main_txt_color),
                        ContextCompat.getColor(
                            this@ScaleHomeActivity,
                            R.color.sports_main_txt_color
                        )
                    )
                    // Shows the tenths digit with a leading dot, for example 5 as ".5", so the two
                    // pickers read like one decimal number.
                    setFormatter(object : NumberPickerZTE.Formatter {
                        override fun format(newVal: Int): String? = ".$newVal"
                    })
                }

                weightInputDialog = MifavorAlertDialog.Builder(this)
                    .setView(inflate)
                    .setTitle(R.string.weight)
                    .setPositiveButton(
                        R.string.ok,
                        DialogInterface.OnClickListener { dialog, which ->
                            runAsync {
                                // Reads the user when OK is pressed, not when the dialog opened,
                                // so a switch made in between is honoured.
                                val user = currUser
                                Logs.e(
                                    TAG,
                                    "${npWeight.value} . ${npSubWeight.value}"
                                )
                                // Adds the whole kilograms to the tenths, for example 72 and 5
                                // give 72 + 0.5 = 72.5 kg.
                                val weightKg: Double = npWeight.value.toDouble() +
                                        npSubWeight.value / 10.0

                                // Tagged as `DeviceType.INPUT`, so `scaleDataObserver` puts it in
                                // the weight list only. With no user selected, `userId` is an
                                // empty string.
                                val scaleData = ScaleData(
                                    macAddress = UserCenterMgr.get().deviceCode ?: "",
                                    userId = user?.memberId ?: "",
                                    date = System.currentTimeMillis(),
                                    accountUserId = ScaleRepository.getCurrentUserId(),
                                    scaleType = DeviceType.INPUT,
                                    weight = weightKg
                                )
                                // Derived body values need the user's profile. Without a user, the
                                // record is saved with weight alone.
                                if (user != null) {
                                    scaleData.calculateBodyData(user)
                                }

                                // The new record is expected to come back to the screen through
                                // `scaleDataObserver` once the view model emits it.
                                ScaleRepository.insertScaleData(scaleData, user)
                            }

                        })
                    .setNegativeButton(R.string.dialog_button_cancel, DialogInterface.OnClickListener { _, _ -> })
                    .create()

                // Closes only through its buttons, so a tap outside cannot drop a half-chosen
                // weight.
                weightInputDialog?.setCanceledOnTouchOutside(false)

                weightInputDialog?.show()
                // Set after `show()`, because the dialog's window is ready to position by then.
                weightInputDialog?.window?.setGravity(Gravity.BOTTOM)
            }
        }
    }

    /**
     * 获取用户名列表，并更新UI
     */
    private fun observeUsers() {

        // The list is observed for this activity's lifecycle, and `userListObserver` runs on every
        // emission.
        viewModel.observeUserList(this, userListObserver)
    }

    /**
     * 从服务获取到该用户的数据变化
     */
    private val scaleDataObserver = Observer<List<ScaleData>> { list ->
        currUser?.let { user ->
            //更新数据
            val weightList = ArrayList<ScaleData>()
            val fatList = ArrayList<ScaleData>()

            // Every record goes into the weight list. Only body-scale records with a positive fat
            // percentage also go into the fat list. For example, a manual 60 kg entry, a
            // body-scale record at 22% fat, and a body-scale record with 0% or no fat give 3
            // weight points and 1 fat point.
            list.forEach { scale ->
                weightList.add(scale)

                if (scale.scaleType == DeviceType.BODY_SCALE) {
                    // Missing body values are computed in place on the emitted objects, using the
                    // current user's profile.
                    if (scale.bodyData == null) {
                        // 计算各项指标
                        scale.calculateBodyData(user)
                    }

                    // A missing body-data object or percentage counts as 0, which leaves the
                    // record out of the fat chart.
                    if ((scale.bodyData?.bodyFatPercentage ?: 0.0) > 0) {
                        fatList.add(scale)
                    }
                }
            }

            //保存
            scaleDataList.clear()
            // Keeps the unsplit list, including the manual entries that the fat chart leaves out.
            scaleDataList.addAll(list)

            // A safe cast and `getOrNull` mean that a missing or different fragment at that index
            // is skipped instead of throwing.
            val weightFragment = fragments.getOrNull(0) as? ScaleFragment
            val fatFragment = fragments.getOrNull(1) as? ScaleFragment
            weightFragment?.setDataList(weightList)
            fatFragment?.setDataList(fatList)

            // Falls back to page 0 when the pager is not found.
            val currentItem =
                (findCachedView(ResourceIds.main_health_viewpager) as MyViewPager?)?.currentItem ?: 0

            //选中数据，默认选中最后一个，用触发显示的指标更新body data views
            currBodyData = if (currentItem == 0) weightList.lastOrNull() else fatList.lastOrNull()
            // Draws the panels at once on this thread. The setter above has also posted the same
            // redraw.
            updateBodyData(currBodyData)

        }
    }

    /**
     * Runs on each emission of the user list and keeps `userList` in step with it before deciding
     * which user is selected.
     */
    private val userListObserver = Observer<List<ScaleUser>> { users ->
        Logs.e(TAG, "userList : $users")
        userList.clear()
        userList.addAll(users)
        when {
            // 之前选择的还在
            currUser != null && userList.contains(currUser!!) -> {
                // The selection stays as it is, but all members are synced again on every
                // emission.
                syncMemberScaleData(userList)
                return@Observer
            }
            // 选中用户
            else -> {
                // A pending id from the intent wins. Otherwise the account owner's own member is
                // chosen. If neither exists, `currUser` becomes null and nothing is redrawn.
                val selectE = userList.firstOrNull {
                    it.memberId == currentUserId
                }

                if (selectE != null) {
                    // Cleared, so a later list emission does not pull the selection back to the
                    // requested member.
                    currentUserId = null
                    currUser = selectE
                } else {
                    currUser = userList.firstOrNull {
                        it.isSelfAccount
                    }
                }

                // Both branches end by starting a background sync for every member in the list.
                syncMemberScaleData(userList)
            }
        }
    }

    /**
     * 获取该用户不同指标下的数据，并拆分
     */
    private fun fetchScaleData(user: ScaleUser) {
        // Registers with the view model for this user and this lifecycle. The results arrive in
        // `scaleDataObserver`, which reads `currUser` at that moment.
        viewModel.observeScaleData(user, this, scaleDataObserver)
    }

    /**
     * 按用户信息显示各项指标的标准范围
     */
    private fun updateBodyDataViews(user: ScaleUser) {

        //预测(初始状态)
        (findCachedView(ResourceIds.bdv_bmi) as BodyDataView)
            .setData(user.bmiStandard(), topUnit = "")
        (findCachedView(ResourceIds.bdv_body_warn_bmi) as BodyDataView)
            .setData(user.bmiStandard(), topUnit = "")
        (findCachedView(ResourceIds.bdv_body_warn_fat) as BodyDataView)
            .setData(user.bodyFatStandard(), topUnit = "")
        (findCachedView(ResourceIds.bdv_body_warn_muscle_kg) as BodyDataView)
            .setData(user.muscleStandard(), topUnit = "")
        (findCachedView(ResourceIds.bdv_body_warn_bone) as BodyDataView)
            .setData(user.boneStandard(), topUnit = "")
        (findCachedView(ResourceIds.bdv_body_warn_bone_percentage) as BodyDataView)
            .setData(user.bonePercentageStandard(), topUnit = "")
        (findCachedView(ResourceIds.bdv_body_warn_protein) as BodyDataView)
            .setData(user.proteinStandard(), topUnit = "")
        (findCachedView(ResourceIds.bdv_body_warn_water) as BodyDataView)
            .setData(user.waterStandard(), topUnit = "")

        (findCachedView(ResourceIds.bdv_dynamic_metabolism) as BodyDataView)
            .setData(user.bmrStandard(), topUnit = "")

        (findCachedView(ResourceIds.bdv_body_warn_visceral_grade) as BodyDataView)
            .setData(user.visceralFatLevelStandard(), topUnit = "")

        (findCachedView(ResourceIds.bdv_body_warn_visceral_fat_percentage) as BodyDataView)
            .setData(user.visceralFatPercentageStandard(), topUnit = "")

        (findCachedView(ResourceIds.bdv_body_warn_lose_fat) as BodyDataView)
            .setData(user.loseFatStandard(), topUnit = "")

        (findCachedView(ResourceIds.bdv_body_warn_body_score_description) as BodyDataView)
            .setData(user.bodyStandardLevels(), topUnit = "")
    }

    /**
     * Syncs each member one after another on a single background task.
     */
    private fun syncMemberScaleData(userList: ArrayList<ScaleUser>) {
        // Copies the list first, because `userListObserver` may clear and refill `userList` on the
        // main thread while the loop runs.
        val members = ArrayList(userList)
        runInBackground {
            members.forEach { user ->
                ScaleRepository.syncNetAndLocalScaleData(user.memberId)
            }
        }
    }

    /**
     * Builds the two segments, links the pager to the selector and fills the pager.
     * `setNoScroll(true)` is called on it, so page changes here come from the segment clicks.
     */
    private fun setupViews() {
        (findCachedView(ResourceIds.segment_selector) as SegmentSelector)
            .addItem(
                ViewType.DAY.ordinal, getString(R.string.scale_weight_label),
                segmentClickListener
            )
        (findCachedView(ResourceIds.segment_selector) as SegmentSelector)
            .addItem(
                ViewType.WEEK.ordinal, getString(R.string.scale_fat_label),
                segmentClickListener
            )
        (findCachedView(ResourceIds.segment_selector) as SegmentSelector)
            .setSelectedItemPosition(ViewType.DAY.ordinal)

        (findCachedView(ResourceIds.main_health_viewpager) as MyViewPager).setNoScroll(true)

        (findCachedView(ResourceIds.main_health_viewpager) as MyViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the segment highlight in step whenever the pager changes page, including
            // through `segmentClickListener`.
            override fun onPageSelected(position: Int) {
                (findCachedView(ResourceIds.segment_selector) as SegmentSelector)
                    .setSelectedItemPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        (findCachedView(ResourceIds.main_health_viewpager) as MyViewPager).setAdapter(mHealthFragmentAdapter)
        (findCachedView(ResourceIds.main_health_viewpager) as MyViewPager).setCurrentItem(0)
        // Tints the highlight behind the selected segment with the title background colour.
        val ivSelectedItemBg = findCachedView(ResourceIds.segment_selected_item_bg) as ImageView
        ivSelectedItemBg.setImageTintList(
            ColorStateList.valueOf(getColor(R.color.common_health_activity_title_bg))
        )
    }

    /**
     * Picks one of three states. With no record, both panels are hidden. With impedance 0 or no
     * body data, only the weight panel shows, with BMI. Otherwise the full body-fat panel shows,
     * with standards recomputed for this weight.
     */
    private fun updateBodyData(scale: ScaleData?) {
        val bodyData = scale?.bodyData

        // For example, an empty list for the current page makes `currBodyData` null and hides both
        // panels.
        if (scale == null) {
            (findCachedView(ResourceIds.ll_normal_body_data) as LinearLayout).visibility = View.GONE
            (findCachedView(ResourceIds.ll_fat_body_data) as LinearLayout).visibility = View.GONE

        } else if (scale.impedance == 0 || bodyData == null) {
            //预测(初始状态)
            (findCachedView(ResourceIds.ll_normal_body_data) as LinearLayout).visibility = View.VISIBLE
            (findCachedView(ResourceIds.ll_fat_body_data) as LinearLayout).visibility = View.GONE
            (findCachedView(ResourceIds.bdv_body_warn_bmi) as BodyDataView).updateValue(
                scale.bmi
            )
            // Only BMI is updated in this state, and the other indicator views keep whatever they
            // showed before.
            return
        } else {
            // 初始化数据，判断严重程度
            // 显示各项数值
            currUser?.let {
                (findCachedView(ResourceIds.bdv_body_warn_lose_fat) as BodyDataView)
                    .setData(it.loseFatStandardForWeight(scale.weight), topUnit = "")

                (findCachedView(ResourceIds.bdv_body_warn_bone) as BodyDataView)
                    .setData(it.boneStandardForWeight(scale.weight), topUnit = "")

                (findCachedView(ResourceIds.bdv_dynamic_metabolism) as BodyDataView)
                    .setData(it.bmrStandardForWeight(scale.weight), topUnit = "")

                (findCachedView(ResourceIds.bdv_body_warn_muscle_kg) as BodyDataView)
                    .setData(it.muscleStandardForWeight(scale.weight), topUnit = "")
            }

            (findCachedView(ResourceIds.ll_normal_body_data) as LinearLayout).visibility = View.GONE
            (findCachedView(ResourceIds.ll_fat_body_data) as LinearLayout).visibility = View.VISIBLE

            (findCachedView(ResourceIds.tv_score_value) as TextView).text = "${bodyData.bodyScore}"
            (findCachedView(ResourceIds.bdv_bmi) as BodyDataView).updateValue(
                scale.bmi
            )

            (findCachedView(ResourceIds.bdv_body_warn_fat) as BodyDataView).updateValue(
                bodyData.bodyFatPercentage
            )

            (findCachedView(ResourceIds.bdv_body_warn_muscle_kg) as BodyDataView).updateValue(
                bodyData.muscleKg
            )
            (findCachedView(ResourceIds.bdv_body_warn_bone) as BodyDataView).updateValue(
                bodyData.boneKg
            )
            (findCachedView(ResourceIds.bdv_body_warn_bone_percentage) as BodyDataView).updateValue(
                bodyData.bonePercentage
            )
            (findCachedView(ResourceIds.bdv_body_warn_protein) as BodyDataView).updateValue(
                bodyData.proteinPercentage
            )
            (findCachedView(ResourceIds.bdv_body_warn_water) as BodyDataView).updateValue(
                bodyData.waterPercentage
            )
            (findCachedView(ResourceIds.bdv_dynamic_metabolism) as BodyDataView).updateValue(
                bodyData.bmr.toDouble()
            )
            (findCachedView(ResourceIds.bdv_body_warn_visceral_grade) as BodyDataView).updateValue(
                bodyData.visceralFatLevel.toDouble()
            )

            (findCachedView(ResourceIds.bdv_body_warn_body_score_description) as BodyDataView)
                .updateValue(scale.weight, bodyData.bodyStandard)

            //显示各项提醒
            (findCachedView(ResourceIds.tv_body_age) as TextView).text = bodyData.bodyAge.toString()
            (findCachedView(ResourceIds.tv_body_des) as TextView).text = when (bodyData.bodyType) {
                // Body type codes 0 to 8 each map to their own text. Any other code shows the
                // undefined description.
                0 -> getString(R.string.body_des_thin)
                1 -> getString(R.string.body_des_thin_muscular)
                2 -> getString(R.string.body_des_muscular)
                3 -> getString(R.string.body_des_lack_exercise)
                4 -> getString(R.string.body_des_standard)
                5 -> getString(R.string.body_des_standard_muscle)
                6 -> getString(R.string.body_des_obese_fat)
                7 -> getString(R.string.body_des_fat_muscle)
                8 -> getString(R.string.body_des_muscle_fat)
                else -> getString(R.string.body_des_undefine)
            }
            (findCachedView(ResourceIds.bdv_body_warn_visceral_fat_percentage) as BodyDataView).updateValue(
                bodyData.visceralFatPercentage
            )

            (findCachedView(ResourceIds.bdv_body_warn_lose_fat) as BodyDataView).updateValue(
                bodyData.loseFatWeight
            )
        }
    }

    /**
     * Set by `onCreateOptionsMenu` and read by `showUserMenu`.
     */
    private var userActionView: View? = null

    /**
     * Loads every user off the main thread, then builds and shows the popup back on it.
     */
    private fun showUserMenu() {
        runAsync {
            val allUsers = ScaleRepository.getAllUsers()
            runOnUiThread {
                // The `!!` needs the options menu to have been created first. The item that opens
                // this popup exists only then.
                val popupMenu = PopupMenu(this, userActionView!!)
                val menu = popupMenu.menu
                //去掉当前选中的用户行
                val selectE = ArrayList<ScaleUser>().apply {
                    allUsers.forEach {
                        if (it.memberId != currUser?.memberId) {
                            add(it)
                        }
                    }
                }

                // Each user's item id is the hash code of its member id. The click handler below
                // matches users back by that same hash.
                selectE.forEachIndexed { _, user ->
                    menu.add(0, user.memberId.hashCode(), 0, user.displayName)
                }

                // Id 0 is reserved for the member-management entry, which is added after the
                // users.
                menu.add(0, 0, 0, baseContext.getString(R.string.member_manager))

                // Any items in the inflated empty menu resource are added after the entries built
                // above.
                menuInflater.inflate(R.menu.empty_menu, menu)
                popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        Logs.e(TAG, "item ${item.itemId}  ${item.title}")
                        when (item.itemId) {
                            // Item 0 opens member management and leaves the selection unchanged.
                            0 -> {
                                //跳转至成员管理界面
                                this@ScaleHomeActivity.launchActivity(
                                    ScaleMemberListActivity::class.java
                                )
                            }

                            else -> {
                                //切换用户
                                val selectU = allUsers.firstOrNull {
                                    // Searches the full list from `showUserMenu`, not the filtered
                                    // one. If more than one user has the same hash, the first in
                                    // that list is picked.
                                    it.memberId.hashCode() == item.itemId
                                }
                                // Goes through the `currUser` setter, which redraws, syncs,
                                // observes and rebuilds the menu for the chosen user.
                                currUser = selectU
                            }
                        }
                        return true
                    }

                })
                popupMenu.show()
            }
        }
    }

    /**
     * Shows the title and an up arrow in place of the home icon. `onOptionsItemSelected` turns
     * that arrow's `android.R.id.home` into a back press.
     */
    private fun setupActionBar() {
        actionBar?.let {
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayShowHomeEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.arrow_back)
        }

        window?.let {
            it.statusBarColor = Color.TRANSPARENT
            // Clears the action bar background, so the bar shows through the transparent status
            // bar. This throws if the activity has no action bar.
            actionBar!!.setBackgroundDrawable(null)
        }
    }

    /**
     * Offers to open device binding, using a bottom-aligned dialog that only its buttons can
     * close.
     */
    private fun showBindDialog() {
        // Dismisses any earlier bind dialog before making a new one, so they do not pile up.
        dismissSafely(bindDialog)
        bindDialog = MifavorAlertDialog.Builder(this)
            .setMessage(R.string.dialog_bind_scale_msg)
            .setPositiveButton(
                R.string.ok,
                DialogInterface.OnClickListener { _, _ ->
                    this@ScaleHomeActivity.launchActivity(
                        NewScaleDeviceActivity::class.java
                    )
                })
            .setNegativeButton(R.string.dialog_button_cancel, DialogInterface.OnClickListener { _, _ -> })
            .create()

        bindDialog?.setCanceledOnTouchOutside(false)

        bindDialog?.show()

        bindDialog?.window?.setGravity(Gravity.BOTTOM)
    }

    /**
     * Dismisses any dialog that is still open once the screen is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        bindDialog?.let {
            dismissSafely(it)
        }

        weightInputDialog?.let {
            dismissSafely(it)
        }
    }

    /**
     * Every view lookup in this class goes through here, so each id is searched in the layout at
     * most once after it is found.
     */
    private fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }


    companion object {
        private const val TAG = "ScaleHomeActivity"

        /**
         * Puts the member id under the same "userId" key that `onCreate` and `onNewIntent` read,
         * and passes the bundle to `launchActivity`.
         */
        fun start(aty: Activity, userId: String) {
            val bundle = Bundle().apply {
                putString("userId", userId)
            }
            aty.launchActivity(ScaleHomeActivity::class.java, bundle)
        }
    }


}
