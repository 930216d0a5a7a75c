/*
 * Draws a bar chart of ChartEntry values inside a FrameLayout, with dashed guidelines, right-side
 * value labels, bottom axis labels and a data-bound info popup child shown above a touched bar.
 * Callers first call setDateAndType, which picks per-type bar sizing, builds the axis labels and
 * sets barCount, then setData, which derives the guideline step and valueScale. onMeasure turns
 * barCount and the available width into barWidth and barStep, and onDraw lays out bars with them
 * and records each bar's rectangle in barRects. The touch listener hit-tests those rectangles to
 * fill and place the popup, and drawSelectionLine joins the selected bar to it. Subclasses supply
 * the bar colors, the popup unit and background, and the selection line color.
 */
package com.talletia.sports.widget.histogram;

import util.DateUtils;
import a8.DeviceUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import cn.dradaria.health.R;

import com.talletia.mifavor.widget.DensityUtils;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.home.health.ViewType;
import com.talletia.sports.watch.operator.data.ChartEntry;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import databinding.ItemBarInfoLayoutBinding;

public abstract class HistogramView extends FrameLayout {

    /**
     * Computed once when the class loads, from SportsApplication.appContext, so that context must
     * already be set; loadDimensions copies it into barMaxWidth as the width used until
     * setDateAndType picks a per-type maximum.
     */
    private static int defaultBarWidth;
    static {
        defaultBarWidth = DensityUtils.dp(SportsApplication.appContext, 8);
    }

    private int guidelineColor;
    private Paint paint;
    private PathEffect dashEffect;
    private int strokeWidth;
    /**
     * Reused on every draw; holds the top line plus one segment per guideline value.
     */
    private Path guidelinePath = new Path();
    private float barMaxWidth;
    private float barWidth = 0;
    /**
     * Entries from setData; each entry's index is its slot on the x axis, 0-based for DAY and
     * 1-based otherwise, as drawBars and showBarInfo read it.
     */
    private List<ChartEntry> bars = new ArrayList<>();
    private int axisTextColor;
    /**
     * Plot area in pixels, set in onMeasure: it starts below the popup's height, ends above the
     * axis labels and leaves room on the right for the value labels.
     */
    private RectF contentRect = new RectF();
    private Rect labelPadding = new Rect();
    private int labelHeight;
    private int labelWidth;
    private int barMaxHeight;
    private float textSize;
    private String guidelineText;
    /**
     * Pixels per data unit, chosen in setData so the third guideline sits barMaxHeight above
     * contentRect.bottom.
     */
    private float valueScale = 0;
    private boolean hasData = false;
    /**
     * Always three multiples of one step, e.g. 334, 668, 1002.
     */
    private List<Integer> guidelineValues = new ArrayList<>();
    private List<AxisLabel> axisLabels = new ArrayList<>();
    private ViewType viewType;
    /**
     * The type the axis labels and popup dates were built for; set only by buildAxisLabels.
     */
    private ViewType axisViewType;
    private LocalDate date;
    /**
     * Parallel to bars and rebuilt on each drawBars, so index i here is bars.get(i); the touch
     * listener reads it, so it stays empty until the first draw with data.
     */
    private List<RectF> barRects = new ArrayList<>();
    /**
     * -1 means no bar is selected; set by alignInfoView and cleared on finger up or cancel.
     */
    private int selectedIndex = -1;
    private int timeLabelHeight;
    protected int barStartColor;
    protected int barEndColor;
    private float barMinSpace;
    /**
     * Color resource for the vertical line from the selected bar to the popup; resolved on every
     * drawSelectionLine.
     */
    protected abstract int getSelectBarLineColorRes();
    /**
     * Distance in pixels between the left edges of neighboring bars.
     */
    private float barStep;
    /**
     * Number of x-axis slots, set by buildAxisLabels: 24, 7, the days in the month, or 12.
     */
    private int barCount;
    /**
     * Info popup inflated as a child in onFinishInflate; measure, draw and touch code all read it,
     * so the view must be inflated from a layout.
     */
    private ItemBarInfoLayoutBinding binding;

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called from the constructor through init, before a subclass's own field initializers run, so
     * implementations can rely only on the resources passed in.
     */
    protected abstract void loadBarColors(Resources resources);

    /**
     * Called once, right after the popup is inflated in onFinishInflate.
     */
    protected abstract void bindInfoView(ItemBarInfoLayoutBinding binding);

    private void init() {
        Resources resources = getResources();
        // A ViewGroup skips onDraw by default; clearing that flag lets the chart draw beneath its
        // popup child.
        setWillNotDraw(false);
        loadDimensions(resources);
        loadColors(resources);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("HistogramView", "Bar Rect size " + barRects.size());
                        // Stops a scrolling parent from taking the gesture, so dragging across
                        // bars keeps updating the popup; there is no break, so a press also runs
                        // the hit test below.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    case MotionEvent.ACTION_MOVE:
                        float x = event.getX();
                        float y = event.getY();
                        // The first bar whose rectangle holds the point wins; entries with no
                        // value have empty rectangles, which never contain a point.
                        for (int i = 0; i < barRects.size(); i++) {
                            if (barRects.get(i).contains(x, y)) {
                                showBarInfo(i);
                                Log.d("HistogramView", "onItemBarSelected : " + i);
                                // The popup is re-aligned only when the bar changes; alignInfoView
                                // also stores the new selectedIndex.
                                if (i != selectedIndex) {
                                    alignInfoView(i);
                                }
                                return true;
                            }
                        }
                        // A point between bars leaves the current popup as it is.
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Lifting or cancelling hides the popup and redraws to remove the
                        // selection line.
                        if (selectedIndex != -1) {
                            selectedIndex = -1;
                            binding.root.setVisibility(GONE);
                            invalidate();
                        }
                }
                return true;
            }
        });
    }

    /**
     * Fills the popup for bars.get(index) with its value and a date label built from the entry's
     * index and the axis type; an index outside bars shows nothing.
     */
    private void showBarInfo(int index) {
        if (index < 0 || index >= bars.size()) {
            return;
        }
        ChartEntry bar = bars.get(index);
        int xPos = bar.index;
        binding.root.setVisibility(VISIBLE);
        binding.valueText.setText(String.valueOf(bar.value));
        switch (axisViewType) {
            case DAY:
                // Index 9 passes 9 and 10 to the interval string.
                binding.dateText.setText(getContext().getString(R.string.day_time_interval, xPos, xPos + 1));
                break;
            case WEEK:
            case MONTH:
                if (date != null) {
                    // Position 1 maps to the week's Monday or the month's first day, as the axis.
                    LocalDate barDate = (axisViewType == ViewType.WEEK ? DateUtils.weekStart(date, 0, DayOfWeek.MONDAY)
                            : date.withDayOfMonth(1)).plusDays(xPos - 1);
                    // E.g. a month view with xPos 15 gives day 15 of that month.
                    String month = barDate.getMonth().getDisplayName(TextStyle.SHORT, Locale.getDefault());
                    int day = barDate.getDayOfMonth();
                    binding.dateText.setText(getContext().getString(R.string.time_month_day, month, day));
                }
                break;
            case YEAR:
                if (date != null) {
                    // Only the month of this date is shown, so index 1 gives January and index 12
                    // December; date is checked for null but not read.
                    LocalDate barDate = LocalDate.of(2021, Month.JANUARY, 1).plusMonths(xPos - 1);
                    String month = barDate.getMonth().getDisplayName(TextStyle.SHORT, Locale.getDefault());
                    binding.dateText.setText(getContext().getString(R.string.time_month, month));
                }
                break;
        }
    }

    private void loadColors(Resources resources) {
        loadBarColors(resources);
        // Bar colors come from the subclass; axis text and guideline colors are shared by all
        // variants.
        axisTextColor = resources.getColor(R.color.axis_text_color);
        guidelineColor = resources.getColor(R.color.guideline_color);
    }

    /**
     * Resets barMaxWidth and barMinSpace to their defaults, so a call after setDateAndType, as
     * setDataId makes, replaces the per-type values until the next setDateAndType.
     */
    private void loadDimensions(Resources resources) {
        barMaxWidth = defaultBarWidth;
        labelPadding.left = DensityUtils.dp(SportsApplication.appContext, 4);
        labelPadding.right = DensityUtils.dp(SportsApplication.appContext, 7);
        labelPadding.bottom = resources.getDimensionPixelSize(R.dimen.form_margin_bottom);
        barMinSpace = resources.getDimensionPixelSize(R.dimen.bar_min_inner_space);
        textSize = resources.getDimensionPixelSize(R.dimen.step_axis_label_size);
        guidelineText = String.valueOf(resources.getInteger(R.integer.step_guideline));
        // 0.25 dp stroke for the guidelines and the axis line.
        strokeWidth = DeviceUtils.dpToPx(0.25f);
        int dp1 = DensityUtils.dp(getContext(), 1);
        // Dashes and gaps of 1 dp each.
        dashEffect = new DashPathEffect(new float[]{dp1, dp1}, 0);

        Rect rect = new Rect();
        paint = new Paint();
        paint.setTextSize(textSize);
        // Axis text height comes from a sample time string's bounds; onMeasure reserves it under
        // the plot.
        paint.getTextBounds("00:00", 0, 5, rect);
        timeLabelHeight = rect.height();

        barMaxHeight = resources.getDimensionPixelOffset(R.dimen.step_bar_max_height);

        paint.setTextSize(textSize);
        // labelWidth is the width of the guideline reference number in the axis text size;
        // onMeasure reserves it on the right for the value labels.
        paint.getTextBounds(guidelineText, 0, guidelineText.length(), rect);
        labelHeight = rect.height();
        labelWidth = rect.width();
    }

    /**
     * Stores the date and type for showBarInfo, sets barCount and builds the labels; each label
     * position is a 0-based bar slot.
     */
    private void buildAxisLabels(LocalDate date, ViewType viewType) {
        Resources resources = getResources();
        axisLabels.clear();
        axisViewType = viewType;
        this.date = date;
        switch (viewType) {
            case WEEK:
                barCount = 7;
                // Seven labels, one per day from Monday, each showing its day of month.
                LocalDate firstDayOfWeek = DateUtils.weekStart(date, 0, DayOfWeek.MONDAY);
                for (int i = 0; i < barCount; i++) {
                    axisLabels.add(new AxisLabel(i, String.valueOf(firstDayOfWeek.plusDays(i).getDayOfMonth())));
                }
                break;
            case MONTH:
                barCount = date.lengthOfMonth();
                // For 31 days quarter is 10, giving labels 1, 11, 21 at slots 0, 10, 20 plus 31 at
                // slot 30; 28 days gives slots 0, 9, 18 and 27.
                int quarter = barCount / 3;
                for (int i = 0; i < 3; i++) {
                    axisLabels.add(new AxisLabel(i * quarter, String.valueOf(i * quarter + 1)));
                }
                axisLabels.add(new AxisLabel(barCount - 1, String.valueOf(barCount)));
                break;
            case YEAR:
                barCount = 12;
                List<String> yearLabels = DeviceUtils.getStringList(resources, R.array.heart_rate_year_axis);
                // One label per slot, taken from the array in order.
                for (int i = 0; i < yearLabels.size(); i++) {
                    axisLabels.add(new AxisLabel(i, yearLabels.get(i)));
                }
                break;
            case DAY:
                barCount = 24;
                int quarterHour = barCount / 4;
                List<String> hours = DeviceUtils.getStringList(resources, R.array.heart_rate_day_axis);
                for (int i = 0; i < hours.size(); i++) {
                    int xPos = i * quarterHour;
                    // Labels fall every 6 hours; slot 24 would be past the last bar, so a fifth
                    // label moves to slot 23.
                    xPos = (xPos == barCount) ? xPos - 1 : xPos;
                    axisLabels.add(new AxisLabel(xPos, hours.get(i)));
                }
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawValueLabels(canvas);
        drawGuidelines(canvas);
        if (hasData) {
            drawBars(canvas);
            drawSelectionLine(canvas);
        }
        drawAxisLabels(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attached as a child, so super.onMeasure measures it before its height is read in
        // onMeasure.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_bar_info_layout, this, true);
        bindInfoView(binding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int infoViewH = binding.root.getMeasuredHeight();
        // Height without the popup: tallest bar, axis text and vertical padding; the popup's
        // height is added on top.
        int chartH = barMaxHeight + timeLabelHeight + labelPadding.top + labelPadding.bottom + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(widthMeasureSpec,
                FrameLayout.resolveSizeAndState(chartH + infoViewH, heightMeasureSpec, 0)
        );

        // The plot starts below the popup so it has room above the tallest bar.
        contentRect.top = getPaddingTop() + infoViewH + labelPadding.top;
        contentRect.left = getPaddingLeft() + labelPadding.left;
        contentRect.right = getMeasuredWidth() - labelWidth - labelPadding.right - getPaddingRight();
        contentRect.bottom = getMeasuredHeight() - timeLabelHeight - labelPadding.bottom - getPaddingBottom();

        // Shares the width among barCount bars with at least barMinSpace between them, then caps
        // at barMaxWidth; e.g. 300 px, 7 bars and 10 px space give (300 - 60) / 7 ≈ 34.3 before
        // the cap.
        barWidth = (contentRect.width() - barMinSpace * (barCount - 1)) / barCount;
        barWidth = barWidth > barMaxWidth ? barMaxWidth : barWidth;
        // Spreads any spare width into the gaps so the first bar starts at contentRect.left and
        // the last ends at contentRect.right.
        barStep = (contentRect.width() - barWidth) / (barCount - 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Copies the entries, with null counted as empty, picks a guideline step and scale, and
     * redraws.
     */
    public void setData(List<ChartEntry> data) {
        bars.clear();
        if (data != null) {
            bars.addAll(data);
        }
        hasData = bars.size() > 0;
        // Starting at 3 keeps the step at least 1.
        float max = 3;
        int maxValue; // 辅助线数值间隔, 共3条辅助线
        if (!hasData) {
            // No data gives step 1 and guidelines 1, 2, 3.
            maxValue = (int) (max / 2);
        } else {
            for (ChartEntry bar : bars) {
                max = Math.max(bar.value, max);
            }
            // The step rounds up a third of the largest value, e.g. max 1000 gives 334 and
            // guidelines 334, 668, 1002; values up to 3 give step 1.
            maxValue = (int) Math.ceil(max / 3);
        }
        guidelineValues.clear();
        for (int i = 0; i < 3; i++) {
            guidelineValues.add((i + 1) * maxValue);
        }
        // The third guideline maps to barMaxHeight, so a value of 1002 in the example reaches full
        // height.
        valueScale = (float) barMaxHeight / (3 * maxValue);

        invalidate();
    }

    public void setDataId(long dataId) {
        // Dimensions are reloaded only when DateUtils.isDataChanged reports a change, and that
        // also resets the per-type bar sizing.
        if (DateUtils.isDataChanged(dataId)) {
            loadDimensions(getResources());
            invalidate();
        }
    }

    /**
     * Sets bar sizing for the view type and rebuilds the axis labels. barWidth and barStep are
     * recomputed only in onMeasure, so a layout is requested.
     */
    public void setDateAndType(LocalDate localDate, ViewType viewType) {
        // viewType sets the bar offset in drawBars, while axisViewType, set in buildAxisLabels,
        // drives the labels and popup dates.
        this.viewType = viewType;
        Context context = SportsApplication.appContext;
        switch (viewType) {
            case DAY:
                barMaxWidth = context.getResources().getDimension(R.dimen.day_bar_max_width);
                barMinSpace = context.getResources().getDimension(R.dimen.day_bar_min_space);
                break;
            case WEEK:
                barMaxWidth = context.getResources().getDimension(R.dimen.week_bar_max_width);
                barMinSpace = context.getResources().getDimension(R.dimen.week_bar_min_space);
                break;
            case MONTH:
                barMaxWidth = context.getResources().getDimension(R.dimen.month_bar_max_width);
                barMinSpace = context.getResources().getDimension(R.dimen.month_bar_min_space);
                break;
            case YEAR:
                barMaxWidth = context.getResources().getDimension(R.dimen.year_bar_max_width);
                barMinSpace = context.getResources().getDimension(R.dimen.year_bar_min_space);
                break;
        }
        buildAxisLabels(localDate, viewType);
        requestLayout();
        // Drops the previous bars so they are not drawn against the new axis; guidelines fall back
        // to 1, 2, 3.
        setData(null);
    }

    private void drawAxisLabels(Canvas canvas) {
        paint.reset();
        paint.setColor(axisTextColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        float x = contentRect.left;
        float barHalfWidth = barWidth / 2;
        for (int i = 0; i < axisLabels.size(); i++) {
            AxisLabel label = axisLabels.get(i);
            if (label != null) {
                int pos = label.getPosition();
                // Center of the label's bar slot.
                float curX = contentRect.left + pos * barStep + barHalfWidth;
                if (i == 0) {
                    // The first label is centered on its bar unless that would start it left of x
                    // = 0; then its center is half its width, putting its left edge at 0.
                    x = paint.measureText(axisLabels.get(0).getText()) / 2;
                    x = x > contentRect.left + barHalfWidth ? x : curX;
                } else {
                    x = curX;
                }
            }
            // The baseline is labelPadding.bottom below the plot minus the font ascent, so the
            // text's top sits at that gap.
            canvas.drawText(axisLabels.get(i).getText(), x, contentRect.bottom + labelPadding.bottom - paint.getFontMetrics().ascent, paint);
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(guidelineColor);
        paint.setXfermode(null);
        // Axis line along the plot bottom, in the thin stroke and guideline color.
        canvas.drawLine(contentRect.left, contentRect.bottom, contentRect.right, contentRect.bottom, paint);
    }

    private void drawSelectionLine(Canvas canvas) {
        // Nothing is drawn without a selection or when barRects has no entry for it.
        if (selectedIndex == -1 || selectedIndex >= barRects.size()) {
            return;
        }
        RectF rect = barRects.get(selectedIndex);
        int lineWidth = DensityUtils.dp(getContext(), 2);
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(getContext().getColor(getSelectBarLineColorRes()));
        Path path = new Path();
        path.moveTo(rect.centerX(), rect.top);
        // Vertical line from the bar top up to the middle of the popup's height.
        path.lineTo(rect.centerX(), getPaddingTop() + binding.root.getMeasuredHeight() * 0.5f);
        canvas.drawPath(path, paint);
    }

    /**
     * Draws each entry with a value above 0 as a gradient bar with rounded top corners, and
     * records rectangles in the same order as bars.
     */
    private void drawBars(Canvas canvas) {
        barRects.clear();
        paint.reset();

        float radius = barWidth / 2; // 柱条圆角半径
        float barBottom;
        Path clipPath = new Path();
        // Top-left and top-right corners use the radius; the bottom corners stay square.
        float[] radii = {radius, radius, radius, radius, 0, 0, 0, 0};
        // Non-DAY indexes start at 1, so they shift back one slot; DAY indexes start at 0.
        int posOffset = viewType == ViewType.DAY ? 0 : -1;
        for (ChartEntry bar : bars) {
            int val = bar.value;
            if (val <= 0) {
                // The empty placeholder keeps barRects indexed like bars, so a touched index
                // matches its entry.
                barRects.add(new RectF());
                continue;
            }
            float barH = val * valueScale;
            // The shortest bar is barWidth tall, so both corner arcs of radius barWidth / 2 fit.
            barH = barH < barWidth ? barWidth : barH;
            barBottom = contentRect.bottom - barH;
            // E.g. WEEK index 3 lands at contentRect.left + 2 * barStep, the third slot.
            float x = contentRect.left + barStep * (bar.index + posOffset);
            canvas.save();

            clipPath.reset();
            clipPath.addRoundRect(x, barBottom, x + barWidth, contentRect.bottom, radii, Path.Direction.CW);
            // Clipping to the rounded shape rounds the rectangle fill; save and restore undo the
            // clip for each bar.
            canvas.clipPath(clipPath);

            // 绘制柱子
            paint.setShader(new LinearGradient(x, contentRect.bottom, x, barBottom,
                    barStartColor, barEndColor, Shader.TileMode.CLAMP));
            // The gradient runs from barStartColor at the base to barEndColor at this bar's top,
            // so each bar holds the full color range.
            canvas.drawRect(x, barBottom, x + barWidth, contentRect.bottom, paint);

            canvas.restore();
            // The stored rectangle is the unclipped bar bounds, used for hit tests and the
            // selection line.
            barRects.add(new RectF(x, barBottom, x + barWidth, contentRect.bottom));
        }
    }

    /**
     * Builds one dashed path, a top line plus one line per guideline value, using the paint left
     * by drawValueLabels with stroke, dash and color set here.
     */
    private void drawGuidelines(Canvas canvas) {

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth); // 线宽半径，从中线绘制
        paint.setPathEffect(dashEffect); // 辅助线条为虚线

        // 计算线条位置
        guidelinePath.reset();
        // contentRect.top minus the popup height equals the top padding plus labelPadding.top; the
        // stroke width moves the line just below that.
        guidelinePath.moveTo(contentRect.left, contentRect.top - binding.root.getMeasuredHeight() + strokeWidth);
        guidelinePath.lineTo(contentRect.right, contentRect.top - binding.root.getMeasuredHeight() + strokeWidth);
        for (Integer guideline : guidelineValues) {
            // Same mapping as the bars, so a bar equal to a guideline value reaches its line.
            float pos = contentRect.bottom - guideline * valueScale;
            guidelinePath.moveTo(contentRect.left, pos);
            guidelinePath.lineTo(contentRect.right, pos);
        }

        paint.setColor(guidelineColor);
        canvas.drawPath(guidelinePath, paint);
    }

    private void drawValueLabels(Canvas canvas) {
        paint.reset();
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(textSize);
        paint.setColor(axisTextColor);

        for (Integer guideline : guidelineValues) {
            float y = contentRect.bottom - guideline * valueScale;
            // Right-aligned to the end of the label column; adding labelHeight drops the text
            // below its line, so the line runs along the text's top.
            canvas.drawText(String.valueOf(guideline), contentRect.right + labelPadding.right + labelWidth, y + labelHeight, paint);
        }

    }

    /**
     * Records the selection and, after the next layout, centers the popup over the bar, since the
     * popup's width is known only once its new text is measured.
     */
    private void alignInfoView(int index) {
        selectedIndex = index;
        binding.root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RectF rect = barRects.get(index);
                int infoWidth = binding.root.getMeasuredWidth();
                float x = rect.centerX() - infoWidth / 2f;
                // Clamped between the view's left edge and contentRect.right, e.g. a bar centered
                // at 20 px under a 100 px popup gives -30, moved to 0.
                if (x < 0) {
                    x = 0;
                } else if (x + infoWidth > contentRect.right) {
                    x = contentRect.right - infoWidth;
                }
                binding.root.setTranslationX(x);
                // Removing itself makes the listener run once per selection.
                binding.root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Text of one axis label and the 0-based bar slot it is centered under.
     */
    private static class AxisLabel {

        private int position;
        private String text;

        public AxisLabel(int pos, String label) {
            position = pos;
            text = label;
        }

        public int getPosition() {
            return position;
        }

        public String getText() {
            return text;
        }
    }
}
