/*
 * Holds the figures for a workout details screen and copies them into its views: minute counts for
 * several effort zones, heart-rate, step, pace, speed, distance, calorie and duration values, and
 * a date string. Each setter stores its value, sets one bit in mDirtyFlags, notifies listeners
 * with a property id and asks for a rebind. Later, executeBindings takes and clears those bits and
 * updates only the views whose bit, or the full-refresh bit 0x20000, is set. setVariable routes
 * the same property ids to the setters, so callers can also set values by id. The five progress
 * bars share DurationSecond as their maximum, and each zone's minutes become both that bar's
 * progress in seconds and the text of a label. mDirtyFlags is the state that setters and the
 * binding pass share, and both touch it only under the object's lock.
 */
package com.talletia.sports.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talletia.sports.R;

/**
 * The view and value fields used here, such as avgHr or mCal, are inherited from the superclass.
 * This class adds the flag logic and the two views that only the binding pass writes.
 */
public class ActivityFootballDetailsBindingImpl extends ActivityFootballDetailsBinding  {

    /**
     * Null here means this layout hands no included layouts to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps a view id to its slot in the bindings array for views that have an id but no bound
        // value. These take slots 22 to 66, after the slots 0 to 21 that hold the bound views. For
        // example, R.id.mapview goes to slot 23, which the private constructor then casts to the
        // map view type.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.distance_unit, 22);
        sViewsWithIds.put(R.id.mapview, 23);
        sViewsWithIds.put(R.id.textView7, 24);
        sViewsWithIds.put(R.id.textView9, 25);
        sViewsWithIds.put(R.id.guideline3, 26);
        sViewsWithIds.put(R.id.textView13, 27);
        sViewsWithIds.put(R.id.textView15, 28);
        sViewsWithIds.put(R.id.textView17, 29);
        sViewsWithIds.put(R.id.textView19, 30);
        sViewsWithIds.put(R.id.textView24, 31);
        sViewsWithIds.put(R.id.textView25, 32);
        sViewsWithIds.put(R.id.textView26, 33);
        sViewsWithIds.put(R.id.textView27, 34);
        sViewsWithIds.put(R.id.textView28, 35);
        sViewsWithIds.put(R.id.imageView2, 36);
        sViewsWithIds.put(R.id.textViewZTE, 37);
        sViewsWithIds.put(R.id.textView31, 38);
        sViewsWithIds.put(R.id.linearLayout, 39);
        sViewsWithIds.put(R.id.textView33, 40);
        sViewsWithIds.put(R.id.linearLayout2, 41);
        sViewsWithIds.put(R.id.textView34, 42);
        sViewsWithIds.put(R.id.textView35, 43);
        sViewsWithIds.put(R.id.linearLayout3, 44);
        sViewsWithIds.put(R.id.textView36, 45);
        sViewsWithIds.put(R.id.textView37, 46);
        sViewsWithIds.put(R.id.imageView3, 47);
        sViewsWithIds.put(R.id.textViewZTE1, 48);
        sViewsWithIds.put(R.id.textView38, 49);
        sViewsWithIds.put(R.id.linearLayout5, 50);
        sViewsWithIds.put(R.id.textView40, 51);
        sViewsWithIds.put(R.id.linearLayout4, 52);
        sViewsWithIds.put(R.id.textView42, 53);
        sViewsWithIds.put(R.id.linearLayout6, 54);
        sViewsWithIds.put(R.id.textView44, 55);
        sViewsWithIds.put(R.id.textView45, 56);
        sViewsWithIds.put(R.id.textView47, 57);
        sViewsWithIds.put(R.id.textView48, 58);
        sViewsWithIds.put(R.id.textView49, 59);
        sViewsWithIds.put(R.id.textView50, 60);
        sViewsWithIds.put(R.id.barrier5, 61);
        sViewsWithIds.put(R.id.textView55, 62);
        sViewsWithIds.put(R.id.textView56, 63);
        sViewsWithIds.put(R.id.textView57, 64);
        sViewsWithIds.put(R.id.textView58, 65);
        sViewsWithIds.put(R.id.textView59, 66);
    }
    // views
    @NonNull
    private final com.talletia.mifavor.widget.TextViewZTE boundView1;
    /**
     * boundView1 (slot 1) shows footballDate and boundView11 (slot 11) shows MaxHr as text. The
     * superclass does not expose either view, so this class keeps its own references for
     * executeBindings.
     */
    @NonNull
    private final android.widget.TextView boundView11;

    /**
     * mapBindings walks the view tree under root and fills a 67-entry array. That covers slots 0
     * to 66, the highest slot used either in sViewsWithIds or below.
     */
    public ActivityFootballDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 67, sIncludes, sViewsWithIds));
    }
    private ActivityFootballDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the mapped views to the superclass by slot, in the order of its parameters. The 0
        // is the count of observed fields, which matches onFieldChange never reacting to any.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.Barrier) bindings[61]
            , (android.widget.TextView) bindings[4]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[22]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[54]
            , (com.baidu.mapapi.map.MapView) bindings[23]
            , (android.widget.ProgressBar) bindings[17]
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.ProgressBar) bindings[19]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.ProgressBar) bindings[21]
            , (com.talletia.sports.widget.InterceptScrollView) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[37]
            , (android.widget.TextView) bindings[48]
            );
        // Clears the tag on each view that executeBindings writes, once mapBindings has found it
        // and placed it in the array.
        this.avgHr.setTag(null);
        this.calorieValue.setTag(null);
        this.distanceValue.setTag(null);
        this.duration.setTag(null);
        // The two views not held by the superclass are taken from slots 1 and 11 and get their
        // tags cleared the same way.
        this.boundView1 = (com.talletia.mifavor.widget.TextViewZTE) bindings[1];
        this.boundView1.setTag(null);
        this.boundView11 = (android.widget.TextView) bindings[11];
        this.boundView11.setTag(null);
        this.progressBar2.setTag(null);
        this.progressBar3.setTag(null);
        this.progressBar4.setTag(null);
        this.progressBar5.setTag(null);
        this.progressBar6.setTag(null);
        this.rootView.setTag(null);
        this.textView12.setTag(null);
        this.textView14.setTag(null);
        this.textView16.setTag(null);
        this.textView18.setTag(null);
        this.textView32.setTag(null);
        this.textView46.setTag(null);
        this.textView51.setTag(null);
        this.textView52.setTag(null);
        this.textView53.setTag(null);
        this.textView54.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Forces the first pass to write every bound view even if no setter runs first. Until a
        // setter runs, ints show as 0 and strings as null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of OR-ing, because the single bit 0x20000 is part of
                // every mask in executeBindings. That one bit is enough to refresh all views.
                mDirtyFlags = 0x20000L;
        }
        // Schedules executeBindings rather than running it here, so several setter calls can fold
        // into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that the setters and executeBindings use. Any bit
        // set and not yet consumed by a pass counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The int cases cast an Object, which unboxes an Integer. A null or non-Integer value
        // therefore throws instead of setting anything, while the String cases accept null.
        boolean variableSet = true;
        if (1 == variableId) {
            setFatBurningMnt((int) variable);
        }
        else if (11 == variableId) {
            setAnaerobicMnt((int) variable);
        }
        else if (3 == variableId) {
            setExtremeMnt((int) variable);
        }
        else if (12 == variableId) {
            setWarmUpMnt((int) variable);
        }
        else if (23 == variableId) {
            setAvgPace((String) variable);
        }
        else if (2 == variableId) {
            setAvgStepFrequency((int) variable);
        }
        else if (35 == variableId) {
            setStep((int) variable);
        }
        else if (26 == variableId) {
            setAvgSpeed((String) variable);
        }
        else if (6 == variableId) {
            setMinHr((int) variable);
        }
        else if (15 == variableId) {
            setFootballDate((String) variable);
        }
        else if (16 == variableId) {
            setMaxHr((int) variable);
        }
        else if (27 == variableId) {
            setAvgHr((int) variable);
        }
        else if (33 == variableId) {
            setDurationSecond((int) variable);
        }
        else if (25 == variableId) {
            setDurationString((String) variable);
        }
        else if (4 == variableId) {
            setDistance((String) variable);
        }
        else if (7 == variableId) {
            setCal((int) variable);
        }
        else if (20 == variableId) {
            setAerobicMnt((int) variable);
        }
        else {
            // An id with no matching setter leaves every value unchanged and returns false.
            // Callers can use that to tell that this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFatBurningMnt(int FatBurningMnt) {
        // Stores the value before raising the flag, so a pass that sees the bit also sees the new
        // value.
        this.mFatBurningMnt = FatBurningMnt;
        synchronized(this) {
            // Bit 0x1 is the one the masks 0x20001 test in executeBindings, so only the
            // fat-burning bar and its label are redrawn.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id, 1, that setVariable maps to this setter, so listeners and setVariable
        // callers share one numbering.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setAnaerobicMnt(int AnaerobicMnt) {
        // Bit 0x2 drives only progressBar2 and textView51.
        this.mAnaerobicMnt = AnaerobicMnt;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setExtremeMnt(int ExtremeMnt) {
        // Bit 0x4 drives only progressBar5 and textView46.
        this.mExtremeMnt = ExtremeMnt;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setWarmUpMnt(int WarmUpMnt) {
        // Bit 0x8 drives only progressBar6 and textView54.
        this.mWarmUpMnt = WarmUpMnt;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setAvgPace(@Nullable String AvgPace) {
        // Bit 0x10 updates textView12 with the string as given, null included.
        this.mAvgPace = AvgPace;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setAvgStepFrequency(int AvgStepFrequency) {
        // Bit 0x20 updates textView18 with the value turned into text.
        this.mAvgStepFrequency = AvgStepFrequency;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setStep(int Step) {
        // Bit 0x40 updates textView16 with the value turned into text.
        this.mStep = Step;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setAvgSpeed(@Nullable String AvgSpeed) {
        // Bit 0x80 writes the same string into both textView14 and textView32.
        this.mAvgSpeed = AvgSpeed;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setMinHr(int MinHr) {
        this.mMinHr = MinHr;
    }
    @Override
    public void setFootballDate(@Nullable String FootballDate) {
        // Bit 0x200 sends the string unchanged to boundView1.
        this.mFootballDate = FootballDate;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setMaxHr(int MaxHr) {
        // Bit 0x400 shows the value as text in boundView11.
        this.mMaxHr = MaxHr;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setAvgHr(int AvgHr) {
        // Bit 0x800 shows the value as text in the avgHr view.
        this.mAvgHr = AvgHr;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setDurationSecond(int DurationSecond) {
        // Bit 0x1000 resets the maximum of all five progress bars at once. Their fill then changes
        // even though their progress values stay the same.
        this.mDurationSecond = DurationSecond;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setDurationString(@Nullable String DurationString) {
        // Bit 0x2000 sends the string unchanged to the duration view.
        this.mDurationString = DurationString;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setDistance(@Nullable String Distance) {
        // Bit 0x4000 sends the string unchanged to distanceValue.
        this.mDistance = Distance;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setCal(int Cal) {
        // Bit 0x8000 shows the value as text in calorieValue.
        this.mCal = Cal;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setAerobicMnt(int AerobicMnt) {
        // Bit 0x10000, together with the full-refresh bit, forms the mask 0x30000 that drives
        // progressBar3 and textView52.
        this.mAerobicMnt = AerobicMnt;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered with this binding, so no field change ever asks for
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the flags and zeroes them inside one lock. A setter that runs during this pass
        // then sets a fresh bit and schedules another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads every value into a local once, so all views in this pass come from one snapshot
        // even if a setter changes a field meanwhile.
        int fatBurningMnt = mFatBurningMnt;
        int AnaerobicMnt = mAnaerobicMnt;
        int ExtremeMnt = mExtremeMnt;
        int WarmUpMnt = mWarmUpMnt;
        java.lang.String avgPace = mAvgPace;
        int AvgStepFrequency = mAvgStepFrequency;
        int Step = mStep;
        java.lang.String avgSpeed = mAvgSpeed;
        java.lang.String footballDate = mFootballDate;
        int MaxHr = mMaxHr;
        int AvgHr = mAvgHr;
        int DurationSecond = mDurationSecond;
        java.lang.String durationString = mDurationString;
        java.lang.String distance = mDistance;
        int Cal = mCal;
        int AerobicMnt = mAerobicMnt;

        // Derived values start at null or 0 and are computed only when their bit is set. Each one
        // is read only by a write branch with the same mask, so a default value never reaches a
        // view.
        java.lang.String javaLangStringOfFatBurningMnt = null;
        int javaLangStringOfFatBurningMntJavaLangIntegerMax = 0;
        java.lang.String javaLangStringOfAnaerobicMnt = null;
        int javaLangStringOfAnaerobicMntJavaLangIntegerMax = 0;
        java.lang.String javaLangStringOfExtremeMnt = null;
        int javaLangStringOfExtremeMntJavaLangIntegerMax = 0;
        java.lang.String javaLangStringOfWarmUpMnt = null;
        int javaLangStringOfWarmUpMntJavaLangIntegerMax = 0;
        java.lang.String javaLangStringOfAvgStepFrequency = null;
        java.lang.String javaLangStringOfStep = null;
        java.lang.String javaLangStringOfMaxHr = null;
        java.lang.String javaLangStringOfAvgHr = null;
        java.lang.String javaLangStringOfCal = null;
        java.lang.String javaLangStringOfAerobicMnt = null;
        int javaLangStringOfAerobicMntJavaLangIntegerMax = 0;

        // A zone's minutes become both label text and progress in seconds. For example,
        // fatBurningMnt 5 gives the text "5" and the progress 300, on the same seconds scale as
        // the DurationSecond maximum.
        if ((dirtyFlags & 0x20001L) != 0) {



                    // read String.valueOf(fatBurningMnt)
                    javaLangStringOfFatBurningMnt = java.lang.String.valueOf(fatBurningMnt);


                // read fatBurningMnt * 60
                javaLangStringOfFatBurningMntJavaLangIntegerMax = fatBurningMnt * 60;
        }
        // The same minutes-to-text and minutes-to-seconds step as above, for the anaerobic count.
        // For example, 10 gives "10" and 600.
        if ((dirtyFlags & 0x20002L) != 0) {



                    // read String.valueOf(AnaerobicMnt)
                    javaLangStringOfAnaerobicMnt = java.lang.String.valueOf(AnaerobicMnt);


                // read AnaerobicMnt * 60
                javaLangStringOfAnaerobicMntJavaLangIntegerMax = AnaerobicMnt * 60;
        }
        if ((dirtyFlags & 0x20004L) != 0) {



                    // read String.valueOf(ExtremeMnt)
                    javaLangStringOfExtremeMnt = java.lang.String.valueOf(ExtremeMnt);


                // read ExtremeMnt * 60
                javaLangStringOfExtremeMntJavaLangIntegerMax = ExtremeMnt * 60;
        }
        if ((dirtyFlags & 0x20008L) != 0) {



                    // read String.valueOf(WarmUpMnt)
                    javaLangStringOfWarmUpMnt = java.lang.String.valueOf(WarmUpMnt);


                // read WarmUpMnt * 60
                javaLangStringOfWarmUpMntJavaLangIntegerMax = WarmUpMnt * 60;
        }
        // Only text is derived for the step-frequency value; no bar reads it.
        if ((dirtyFlags & 0x20020L) != 0) {



                    // read String.valueOf(AvgStepFrequency)
                    javaLangStringOfAvgStepFrequency = java.lang.String.valueOf(AvgStepFrequency);
        }
        if ((dirtyFlags & 0x20040L) != 0) {



                    // read String.valueOf(Step)
                    javaLangStringOfStep = java.lang.String.valueOf(Step);
        }
        if ((dirtyFlags & 0x20400L) != 0) {



                    // read String.valueOf(MaxHr)
                    javaLangStringOfMaxHr = java.lang.String.valueOf(MaxHr);
        }
        if ((dirtyFlags & 0x20800L) != 0) {



                    // read String.valueOf(AvgHr)
                    javaLangStringOfAvgHr = java.lang.String.valueOf(AvgHr);
        }
        // Mask 0x28000 is the Cal bit 0x8000 plus the full-refresh bit 0x20000. The same pattern
        // holds for every mask in this method.
        if ((dirtyFlags & 0x28000L) != 0) {



                    // read String.valueOf(Cal)
                    javaLangStringOfCal = java.lang.String.valueOf(Cal);
        }
        // This is the one zone whose own bit, 0x10000, sits next to the refresh bit, which gives
        // the mask 0x30000.
        if ((dirtyFlags & 0x30000L) != 0) {




                    // read String.valueOf(AerobicMnt)
                    javaLangStringOfAerobicMnt = java.lang.String.valueOf(AerobicMnt);


                // read AerobicMnt * 60
                javaLangStringOfAerobicMntJavaLangIntegerMax = AerobicMnt * 60;
        }
        // batch finished
        if ((dirtyFlags & 0x20800L) != 0) {

            // View writes happen in a second phase, after every derived value for this pass has
            // been computed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.avgHr, javaLangStringOfAvgHr);
        }
        if ((dirtyFlags & 0x28000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.calorieValue, javaLangStringOfCal);
        }
        if ((dirtyFlags & 0x24000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceValue, distance);
        }
        if ((dirtyFlags & 0x22000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.duration, durationString);
        }
        if ((dirtyFlags & 0x20200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boundView1, footballDate);
        }
        if ((dirtyFlags & 0x20400L) != 0) {

            // The maximum heart rate goes to boundView11, the view kept by this class rather than
            // the superclass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boundView11, javaLangStringOfMaxHr);
        }
        // The maximum is set before the progress branches below run. A ProgressBar clamps progress
        // to its current maximum, so a progress value applied first could be cut short. For
        // example, DurationSecond 1800 with AnaerobicMnt 10 gives progress 600 of 1800, one third
        // of the bar.
        if ((dirtyFlags & 0x21000L) != 0) {

            this.progressBar2.setMax(DurationSecond);
            this.progressBar3.setMax(DurationSecond);
            this.progressBar4.setMax(DurationSecond);
            this.progressBar5.setMax(DurationSecond);
            this.progressBar6.setMax(DurationSecond);
        }
        // Each zone pairs one bar with one label: anaerobic goes to bar 2 and textView51, aerobic
        // to bar 3 and textView52, fat burning to bar 4 and textView53, extreme to bar 5 and
        // textView46, and warm-up to bar 6 and textView54.
        if ((dirtyFlags & 0x20002L) != 0) {

            this.progressBar2.setProgress(javaLangStringOfAnaerobicMntJavaLangIntegerMax);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView51, javaLangStringOfAnaerobicMnt);
        }
        if ((dirtyFlags & 0x30000L) != 0) {

            this.progressBar3.setProgress(javaLangStringOfAerobicMntJavaLangIntegerMax);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView52, javaLangStringOfAerobicMnt);
        }
        if ((dirtyFlags & 0x20001L) != 0) {

            this.progressBar4.setProgress(javaLangStringOfFatBurningMntJavaLangIntegerMax);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView53, javaLangStringOfFatBurningMnt);
        }
        if ((dirtyFlags & 0x20004L) != 0) {

            this.progressBar5.setProgress(javaLangStringOfExtremeMntJavaLangIntegerMax);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView46, javaLangStringOfExtremeMnt);
        }
        if ((dirtyFlags & 0x20008L) != 0) {

            this.progressBar6.setProgress(javaLangStringOfWarmUpMntJavaLangIntegerMax);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView54, javaLangStringOfWarmUpMnt);
        }
        // String values such as avgPace are passed through without conversion, so a null shows as
        // empty text through the adapter.
        if ((dirtyFlags & 0x20010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView12, avgPace);
        }
        if ((dirtyFlags & 0x20080L) != 0) {

            // Both views read the same avgSpeed string, so they always show the same value after a
            // pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView14, avgSpeed);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView32, avgSpeed);
        }
        if ((dirtyFlags & 0x20040L) != 0) {

            // The step count and step frequency are shown as plain integer text, with no unit or
            // formatting added here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView16, javaLangStringOfStep);
        }
        if ((dirtyFlags & 0x20020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView18, javaLangStringOfAvgStepFrequency);
        }
    }


    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fatBurningMnt
        flag 1 (0x2L): AnaerobicMnt
        flag 2 (0x4L): ExtremeMnt
        flag 3 (0x8L): WarmUpMnt
        flag 4 (0x10L): avgPace
        flag 5 (0x20L): AvgStepFrequency
        flag 6 (0x40L): Step
        flag 7 (0x80L): avgSpeed
        flag 9 (0x200L): footballDate
        flag 10 (0x400L): MaxHr
        flag 11 (0x800L): AvgHr
        flag 12 (0x1000L): DurationSecond
        flag 13 (0x2000L): durationString
        flag 14 (0x4000L): Distance
        flag 15 (0x8000L): Cal
        flag 16 (0x10000L): AerobicMnt
        flag 17 (0x20000L): null
    flag mapping end*/
}
