/*
 * Checks the bar charts' geometry and axis labels in Robolectric by reading private fields through
 * reflection. The weekly chart is measured at 700 px wide, laid out and drawn to a bitmap so that
 * its bar rectangles exist. The base view's loadAxisLabels is checked for a week that crosses a
 * month end and for a whole month.
 */
package com.talletia.sports.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.talletia.sports.home.health.ViewType;
import com.talletia.sports.watch.operator.data.BarData;
import com.talletia.sports.widget.histogram.WeeklyHistogramView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistogramRulesTest {

    @SuppressWarnings("unchecked")
    private static <T> T field(Object view, Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(view);
    }

    /** The highest of data and target spans the bar height; tiny values keep a round cap. */
    @Test
    public void weeklyBarsScaleToTheLargerOfPeakAndTarget() throws Exception {
        WeeklyHistogramView view = new WeeklyHistogramView(RuntimeEnvironment.getApplication(), null);
        view.setDateAndViewType(LocalDate.of(2024, 3, 4), ViewType.WEEKLY_STEP);
        view.setData(Arrays.asList(new BarData(0, 12000), new BarData(1, 0), new BarData(2, 1),
                new BarData(6, 6000)), 8000);
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 700, view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(700, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));

        List<RectF> bars = field(view, WeeklyHistogramView.class, "barRects");
        RectF form = field(view, WeeklyHistogramView.class, "formRect");
        int maxHeight = field(view, WeeklyHistogramView.class, "barMaxHeight");
        float barWidth = field(view, WeeklyHistogramView.class, "barWidth");
        // The peak of 12000 beats the target of 8000, so 12000 fills barMaxHeight, 6000 fills half
        // of it, 0 gives an empty rect and 1 is raised to barWidth tall.
        assertEquals(4, bars.size());
        assertEquals(maxHeight, bars.get(0).height(), 0.5f);
        assertTrue(bars.get(1).isEmpty());
        assertEquals(barWidth, bars.get(2).height(), 0.01f);
        assertEquals(maxHeight / 2f, bars.get(3).height(), 0.5f);
        // column 6 ends at the right edge of the chart
        assertEquals(form.right, bars.get(3).right, 0.5f);
        // Only the target appears as a grid value.
        assertEquals(Arrays.asList(8000), field(view, WeeklyHistogramView.class, "gridValues"));
    }

    /** Week columns run Monday to Sunday around the given day, also across a month end. */
    @Test
    public void weekAndMonthAxesStartWhereTheyShould() throws Exception {
        BaseHistogramView view = new BaseHistogramView(RuntimeEnvironment.getApplication(), null);
        // 3 March 2024 is a Sunday, so the week runs from Monday 26 February through leap day 29
        // February to the 3rd.
        view.loadAxisLabels(LocalDate.of(2024, 3, 3), ViewType.WEEK);
        assertEquals(7, view.barCount);
        assertEquals(Arrays.asList("26", "27", "28", "29", "1", "2", "3"), texts(view));
        view.loadAxisLabels(LocalDate.of(2023, 2, 10), ViewType.MONTH);
        // February 2023 has 28 days, and the labels fall every ninth day: 1, 10, 19, 28.
        assertEquals(28, view.barCount);
        assertEquals(Arrays.asList("1", "10", "19", "28"), texts(view));
    }

    private static List<String> texts(BaseHistogramView view) throws Exception {
        List<Object> labels = field(view, BaseHistogramView.class, "labels");
        String[] out = new String[labels.size()];
        for (int i = 0; i < out.length; i++) {
            // The label type is not named here, so text is read from each label's runtime class.
            Field text = labels.get(i).getClass().getDeclaredField("text");
            text.setAccessible(true);
            out[i] = (String) text.get(labels.get(i));
        }
        return Arrays.asList(out);
    }
}
