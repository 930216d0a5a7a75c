package com.talletia.sports;

/**
 * The attribute lists that the app's custom views read by index, from the declare-styleable
 * entries in res/values/attrs_d.xml (each keeps the order of its view's indexes).
 */
public final class StyleableAttrs {
    public static final int[] SHAPE_IMAGE_VIEW = R.styleable.ShapeImageView;
    public static final int[] SEGMENTED_GRADIENT_RING = R.styleable.SegmentedGradientRing;
    public static final int[] CHART_STYLEABLE = R.styleable.BrokenLineChartView;
    public static final int[] BodyDataView = R.styleable.BodyDataView;
    public static final int[] BodyLevelView = R.styleable.BodyLevelView;
    public static final int[] ChartView = R.styleable.ChartView;
    public static final int[] TagView = R.styleable.TagView;
    public static final int[] GIF_VIEW_ATTRS = R.styleable.GifView;

    private StyleableAttrs() {
    }
}
