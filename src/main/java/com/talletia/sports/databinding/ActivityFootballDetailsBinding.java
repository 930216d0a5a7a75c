/*
 * Gives typed access to the views of the activity_football_details layout and to the football
 * workout values it shows. Each public final field holds one view from that layout, passed in once
 * through the constructor. The @Bindable protected fields hold the current values of the layout
 * variables. Getters read those fields directly, but every setter is abstract, so the concrete
 * subclass decides how a value is stored and pushed to the views. Callers get an instance from the
 * inflate overloads, which build a new view tree, or from bind, which wraps a tree already
 * inflated. Both routes pass through DataBindingUtil or ViewDataBinding with the layout id.
 */
package com.talletia.sports.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.mapapi.map.MapView;
import com.talletia.mifavor.widget.TextViewZTE;
import com.talletia.sports.R;
import com.talletia.sports.widget.InterceptScrollView;

/**
 * The instance that inflate or bind returns is a subclass supplying the setter bodies; the
 * ViewDataBinding base handles root tracking and rebinding.
 */
public abstract class ActivityFootballDetailsBinding extends ViewDataBinding {
  /**
   * View fields are final and assigned only in the constructor, so each keeps the same view for
   * the life of the binding.
   */
  @NonNull
  public final TextView avgHr;

  @NonNull
  public final Barrier barrier5;

  @NonNull
  public final TextView calorieValue;

  /**
   * distanceUnit, distanceValue and textViewZTE are typed as TextViewZTE, so its own methods can
   * be called on them without a cast.
   */
  @NonNull
  public final TextViewZTE distanceUnit;

  @NonNull
  public final TextViewZTE distanceValue;

  @NonNull
  public final TextView duration;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  /**
   * The binding only keeps this reference and calls no MapView method itself.
   */
  @NonNull
  public final MapView mapview;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final ProgressBar progressBar4;

  @NonNull
  public final ProgressBar progressBar5;

  @NonNull
  public final ProgressBar progressBar6;

  /**
   * Typed as InterceptScrollView so its own methods can be called without a cast.
   */
  @NonNull
  public final InterceptScrollView rootView;

  /**
   * Numbered fields take their names from ids in the layout; the numbers have gaps and carry no
   * order, so check the layout before relying on which view is which.
   */
  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView textView44;

  @NonNull
  public final TextView textView45;

  @NonNull
  public final TextView textView46;

  @NonNull
  public final TextView textView47;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final TextView textView49;

  @NonNull
  public final TextView textView50;

  @NonNull
  public final TextView textView51;

  @NonNull
  public final TextView textView52;

  @NonNull
  public final TextView textView53;

  @NonNull
  public final TextView textView54;

  @NonNull
  public final TextView textView55;

  @NonNull
  public final TextView textView56;

  @NonNull
  public final TextView textView57;

  @NonNull
  public final TextView textView58;

  @NonNull
  public final TextView textView59;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextViewZTE textViewZTE;

  /**
   * textViewZTE1 is a plain TextView even though textViewZTE is a TextViewZTE; the field types
   * follow the layout's view types, not the ids.
   */
  @NonNull
  public final TextView textViewZTE1;

  /**
   * Each bindable field starts at its Java default, null for strings and 0 for ints, until its
   * setter runs.
   */
  @Bindable
  protected String mDistance;

  @Bindable
  protected String mFootballDate;

  @Bindable
  protected String mDurationString;

  /**
   * Duration is held both as text in mDurationString and as an int here; the two are set
   * separately and nothing in this class keeps them in step.
   */
  @Bindable
  protected int mDurationSecond;

  @Bindable
  protected int mCal;

  @Bindable
  protected String mAvgPace;

  @Bindable
  protected String mAvgSpeed;

  /**
   * Steps and average step frequency are separate ints with no link checked between them.
   */
  @Bindable
  protected int mStep;

  @Bindable
  protected int mAvgStepFrequency;

  /**
   * Average, minimum and maximum heart rate each have their own setter; no ordering between them
   * is enforced.
   */
  @Bindable
  protected int mAvgHr;

  @Bindable
  protected int mMinHr;

  @Bindable
  protected int mMaxHr;

  /**
   * Five per-zone minute counts follow, each set on its own; nothing checks that they sum to the
   * duration.
   */
  @Bindable
  protected int mExtremeMnt;

  @Bindable
  protected int mAnaerobicMnt;

  @Bindable
  protected int mAerobicMnt;

  @Bindable
  protected int mFatBurningMnt;

  @Bindable
  protected int mWarmUpMnt;

  /**
   * Receives each view already located by the subclass, plus _localFieldCount for the base class;
   * the parameter order matches the field list, so a view added to the layout changes this
   * signature.
   */
  protected ActivityFootballDetailsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView avgHr, Barrier barrier5, TextView calorieValue,
      TextViewZTE distanceUnit, TextViewZTE distanceValue, TextView duration, Guideline guideline3,
      ImageView imageView2, ImageView imageView3, LinearLayout linearLayout,
      LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4,
      LinearLayout linearLayout5, LinearLayout linearLayout6, MapView mapview,
      ProgressBar progressBar2, ProgressBar progressBar3, ProgressBar progressBar4,
      ProgressBar progressBar5, ProgressBar progressBar6, InterceptScrollView rootView,
      TextView textView12, TextView textView13, TextView textView14, TextView textView15,
      TextView textView16, TextView textView17, TextView textView18, TextView textView19,
      TextView textView24, TextView textView25, TextView textView26, TextView textView27,
      TextView textView28, TextView textView31, TextView textView32, TextView textView33,
      TextView textView34, TextView textView35, TextView textView36, TextView textView37,
      TextView textView38, TextView textView40, TextView textView42, TextView textView44,
      TextView textView45, TextView textView46, TextView textView47, TextView textView48,
      TextView textView49, TextView textView50, TextView textView51, TextView textView52,
      TextView textView53, TextView textView54, TextView textView55, TextView textView56,
      TextView textView57, TextView textView58, TextView textView59, TextView textView7,
      TextView textView9, TextViewZTE textViewZTE, TextView textViewZTE1) {
    // The base constructor must run before the fields are assigned; it records the root view and
    // sets up tracking for _localFieldCount observables.
    super(_bindingComponent, _root, _localFieldCount);
    this.avgHr = avgHr;
    this.barrier5 = barrier5;
    this.calorieValue = calorieValue;
    this.distanceUnit = distanceUnit;
    this.distanceValue = distanceValue;
    this.duration = duration;
    this.guideline3 = guideline3;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.mapview = mapview;
    this.progressBar2 = progressBar2;
    this.progressBar3 = progressBar3;
    this.progressBar4 = progressBar4;
    this.progressBar5 = progressBar5;
    this.progressBar6 = progressBar6;
    this.rootView = rootView;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView28 = textView28;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.textView33 = textView33;
    this.textView34 = textView34;
    this.textView35 = textView35;
    this.textView36 = textView36;
    this.textView37 = textView37;
    this.textView38 = textView38;
    this.textView40 = textView40;
    this.textView42 = textView42;
    this.textView44 = textView44;
    this.textView45 = textView45;
    this.textView46 = textView46;
    this.textView47 = textView47;
    this.textView48 = textView48;
    this.textView49 = textView49;
    this.textView50 = textView50;
    this.textView51 = textView51;
    this.textView52 = textView52;
    this.textView53 = textView53;
    this.textView54 = textView54;
    this.textView55 = textView55;
    this.textView56 = textView56;
    this.textView57 = textView57;
    this.textView58 = textView58;
    this.textView59 = textView59;
    this.textView7 = textView7;
    this.textView9 = textView9;
    this.textViewZTE = textViewZTE;
    this.textViewZTE1 = textViewZTE1;
  }

  /**
   * Each getter returns only what the subclass setter stored; nothing in this class writes a value
   * to a view.
   */
  public abstract void setDistance(@Nullable String distance);

  @Nullable
  public String getDistance() {
    return mDistance;
  }

  public abstract void setFootballDate(@Nullable String FootballDate);

  @Nullable
  public String getFootballDate() {
    return mFootballDate;
  }

  public abstract void setDurationString(@Nullable String durationString);

  @Nullable
  public String getDurationString() {
    return mDurationString;
  }

  /**
   * Ints here and in the other int setters cannot be null, so 0 is the only "unset" value and is
   * indistinguishable from a real zero.
   */
  public abstract void setDurationSecond(int durationSecond);

  public int getDurationSecond() {
    return mDurationSecond;
  }

  public abstract void setCal(int Cal);

  public int getCal() {
    return mCal;
  }

  public abstract void setAvgPace(@Nullable String avgPace);

  @Nullable
  public String getAvgPace() {
    return mAvgPace;
  }

  public abstract void setAvgSpeed(@Nullable String avgSpeed);

  @Nullable
  public String getAvgSpeed() {
    return mAvgSpeed;
  }

  public abstract void setStep(int step);

  public int getStep() {
    return mStep;
  }

  public abstract void setAvgStepFrequency(int avgStepFrequency);

  public int getAvgStepFrequency() {
    return mAvgStepFrequency;
  }

  public abstract void setAvgHr(int avgHr);

  public int getAvgHr() {
    return mAvgHr;
  }

  public abstract void setMinHr(int minHr);

  public int getMinHr() {
    return mMinHr;
  }

  public abstract void setMaxHr(int maxHr);

  public int getMaxHr() {
    return mMaxHr;
  }

  public abstract void setExtremeMnt(int extremeMnt);

  public int getExtremeMnt() {
    return mExtremeMnt;
  }

  public abstract void setAnaerobicMnt(int anaerobicMnt);

  public int getAnaerobicMnt() {
    return mAnaerobicMnt;
  }

  public abstract void setAerobicMnt(int aerobicMnt);

  public int getAerobicMnt() {
    return mAerobicMnt;
  }

  public abstract void setFatBurningMnt(int fatBurningMnt);

  public int getFatBurningMnt() {
    return mFatBurningMnt;
  }

  public abstract void setWarmUpMnt(int warmUpMnt);

  public int getWarmUpMnt() {
    return mWarmUpMnt;
  }

  /**
   * Delegates with DataBindingUtil.getDefaultComponent(), so any default component set app-wide
   * applies here.
   */
  @NonNull
  public static ActivityFootballDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFootballDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // root supplies layout parameters even when attachToRoot is false; the cast relies on
    // DataBindingUtil mapping this layout id to a subclass of this type.
    return (ActivityFootballDetailsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_football_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFootballDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the overload below but with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFootballDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the root view gets no layout parameters until it is added to a
    // container.
    return (ActivityFootballDetailsBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_football_details, null, false, component);
  }

  /**
   * Wraps an existing tree instead of inflating one; the view must have been inflated from
   * activity_football_details.
   */
  public static ActivityFootballDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityFootballDetailsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Passes this layout id to the static ViewDataBinding.bind; the cast assumes the returned
    // binding belongs to that layout.
    return (ActivityFootballDetailsBinding)bind(component, view, R.layout.activity_football_details);
  }
}
