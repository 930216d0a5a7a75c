/*
 * Maps the app's data-binding layouts to their generated binding classes and answers the reverse
 * lookups a DataBinderMapper provides. A layout resource id is first turned into a small local
 * number through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked against the
 * expected tag string before the matching BindingImpl is built. getLayoutId goes the other way,
 * from a tag string to a resource id, through InnerLayoutIdLookup, and convertBrIdToString turns
 * binding variable ids into names through InnerBrLookup. All tables are static and filled once, so
 * adding a layout means a new constant, a lookup entry, a switch case and a tag entry, kept in
 * step.
 */
package com.talletia.sports;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talletia.sports.databinding.ActivityFootballDetailsBindingImpl;
import com.talletia.sports.databinding.ActivityFootballListBindingImpl;
import com.talletia.sports.databinding.ActivityLoginBindingImpl;
import com.talletia.sports.databinding.ActivityLoginHomeBindingImpl;
import com.talletia.sports.databinding.ActivityRegisterBindingImpl;
import com.talletia.sports.databinding.ActivityRetrievePasswordBindingImpl;
import com.talletia.sports.databinding.ActivitySetNewPassWordBindingImpl;
import com.talletia.sports.databinding.ActivitySportsRecordBindingImpl;
import com.talletia.sports.databinding.ActivityStepRecordBindingImpl;
import com.talletia.sports.databinding.BloodOxygenFragBindingImpl;
import com.talletia.sports.databinding.DialPlateActivityBindingImpl;
import com.talletia.sports.databinding.DialPlatePreviewActivityBindingImpl;
import com.talletia.sports.databinding.GalleryDialPlateActivityBindingImpl;
import com.talletia.sports.databinding.HeartRateFragBindingImpl;
import com.talletia.sports.databinding.HomePortsCardBottomBindingImpl;
import com.talletia.sports.databinding.HomeSportsCardBottom2BindingImpl;
import com.talletia.sports.databinding.HomeStatusCardBloodOxygenBindingImpl;
import com.talletia.sports.databinding.HomeStatusCardHabitBindingImpl;
import com.talletia.sports.databinding.HomeStatusCardHeartBindingImpl;
import com.talletia.sports.databinding.HomeStatusCardSleepBindingImpl;
import com.talletia.sports.databinding.HomeStatusCardSportBindingImpl;
import com.talletia.sports.databinding.HomeStatusCardSportsPlanBindingImpl;
import com.talletia.sports.databinding.HomeStatusCardTitleBindingImpl;
import com.talletia.sports.databinding.LocalDialPlateBindingImpl;
import com.talletia.sports.databinding.OnlineDialPlateBindingImpl;
import com.talletia.sports.databinding.SimpleFrameLayoutBindingImpl;
import com.talletia.sports.databinding.SleepFragBindingImpl;
import com.talletia.sports.databinding.StepFragBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the library DataBinderMapper; the layout lookups answer for the 28 layouts listed below
 * and give null or 0 for any other layout id or tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 28 without gaps. None is 0 because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder uses 0 to mean the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYFOOTBALLDETAILS = 1;

  private static final int LAYOUT_ACTIVITYFOOTBALLLIST = 2;

  private static final int LAYOUT_ACTIVITYLOGIN = 3;

  private static final int LAYOUT_ACTIVITYLOGINHOME = 4;

  private static final int LAYOUT_ACTIVITYREGISTER = 5;

  private static final int LAYOUT_ACTIVITYRETRIEVEPASSWORD = 6;

  private static final int LAYOUT_ACTIVITYSETNEWPASSWORD = 7;

  private static final int LAYOUT_ACTIVITYSPORTSRECORD = 8;

  private static final int LAYOUT_ACTIVITYSTEPRECORD = 9;

  private static final int LAYOUT_BLOODOXYGENFRAG = 10;

  private static final int LAYOUT_DIALPLATEACTIVITY = 11;

  private static final int LAYOUT_DIALPLATEPREVIEWACTIVITY = 12;

  private static final int LAYOUT_GALLERYDIALPLATEACTIVITY = 13;

  private static final int LAYOUT_HEARTRATEFRAG = 14;

  private static final int LAYOUT_HOMEPORTSCARDBOTTOM = 15;

  private static final int LAYOUT_HOMESPORTSCARDBOTTOM2 = 16;

  private static final int LAYOUT_HOMESTATUSCARDBLOODOXYGEN = 17;

  private static final int LAYOUT_HOMESTATUSCARDHABIT = 18;

  private static final int LAYOUT_HOMESTATUSCARDHEART = 19;

  private static final int LAYOUT_HOMESTATUSCARDSLEEP = 20;

  private static final int LAYOUT_HOMESTATUSCARDSPORT = 21;

  private static final int LAYOUT_HOMESTATUSCARDSPORTSPLAN = 22;

  private static final int LAYOUT_HOMESTATUSCARDTITLE = 23;

  private static final int LAYOUT_LOCALDIALPLATE = 24;

  private static final int LAYOUT_ONLINEDIALPLATE = 25;

  private static final int LAYOUT_SIMPLEFRAMELAYOUT = 26;

  private static final int LAYOUT_SLEEPFRAG = 27;

  /**
   * The highest local number, 28, equals the number of layouts and the initial capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP; a new layout would take 29.
   */
  private static final int LAYOUT_STEPFRAG = 28;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. It is declared before
   * the static block, so Java's textual initialization order creates it before the block fills it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

  static {
    // Each put pairs one resource id with its local constant. A layout left out here is never
    // bound by getDataBinder, even if it has a switch case, because the lookup yields 0 for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_football_details, LAYOUT_ACTIVITYFOOTBALLDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_football_list, LAYOUT_ACTIVITYFOOTBALLLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_home, LAYOUT_ACTIVITYLOGINHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_retrieve_password, LAYOUT_ACTIVITYRETRIEVEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_new_pass_word, LAYOUT_ACTIVITYSETNEWPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sports_record, LAYOUT_ACTIVITYSPORTSRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_step_record, LAYOUT_ACTIVITYSTEPRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.blood_oxygen_frag, LAYOUT_BLOODOXYGENFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dial_plate_activity, LAYOUT_DIALPLATEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dial_plate_preview_activity, LAYOUT_DIALPLATEPREVIEWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gallery_dial_plate_activity, LAYOUT_GALLERYDIALPLATEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.heart_rate_frag, LAYOUT_HEARTRATEFRAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_ports_card_bottom, LAYOUT_HOMEPORTSCARDBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_sports_card_bottom2, LAYOUT_HOMESPORTSCARDBOTTOM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_status_card_blood_oxygen, LAYOUT_HOMESTATUSCARDBLOODOXYGEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_status_card_habit, LAYOUT_HOMESTATUSCARDHABIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_status_card_heart, LAYOUT_HOMESTATUSCARDHEART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_status_card_sleep, LAYOUT_HOMESTATUSCARDSLEEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_status_card_sport, LAYOUT_HOMESTATUSCARDSPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_status_card_sports_plan, LAYOUT_HOMESTATUSCARDSPORTSPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_status_card_title, LAYOUT_HOMESTATUSCARDTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_dial_plate, LAYOUT_LOCALDIALPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.online_dial_plate, LAYOUT_ONLINEDIALPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_frame_layout, LAYOUT_SIMPLEFRAMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sleep_frag, LAYOUT_SLEEPFRAG);
    // The 28 entries here match the 28 cases of the switch in getDataBinder and the 28 tag keys in
    // InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.step_frag, LAYOUT_STEPFRAG);
  }

  /**
   * Builds the binding for a single root view in three steps: the resource id is translated to a
   * local number, the view tag is required and compared with that layout's tag string, and the
   * matching BindingImpl is constructed with the component and view. For example, activity_login
   * maps to 3, so a root tagged "layout/activity_login_0" yields an ActivityLoginBindingImpl,
   * while any other tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id that is not in the table gives 0 here, so the method goes straight to the
    // final return null without reading the tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. A null tag raises a RuntimeException before the
      // switch, whichever of the 28 layouts was asked for.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern. equals is called on the string literal, so a non-String
      // tag simply fails the comparison, and a mismatch throws IllegalArgumentException with the
      // received tag in its message. No case falls through, because each block either returns or
      // throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFOOTBALLDETAILS: {
          if ("layout/activity_football_details_0".equals(tag)) {
            return new ActivityFootballDetailsBindingImpl(component, view);
          }
          // Reached when the view carries a tag for another layout or variant; the received value
          // is put into the message so the mismatch can be traced.
          throw new IllegalArgumentException("The tag for activity_football_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFOOTBALLLIST: {
          if ("layout/activity_football_list_0".equals(tag)) {
            return new ActivityFootballListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_football_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINHOME: {
          if ("layout/activity_login_home_0".equals(tag)) {
            return new ActivityLoginHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRETRIEVEPASSWORD: {
          if ("layout/activity_retrieve_password_0".equals(tag)) {
            return new ActivityRetrievePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_retrieve_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETNEWPASSWORD: {
          if ("layout/activity_set_new_pass_word_0".equals(tag)) {
            return new ActivitySetNewPassWordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_new_pass_word is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPORTSRECORD: {
          if ("layout/activity_sports_record_0".equals(tag)) {
            return new ActivitySportsRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sports_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTEPRECORD: {
          if ("layout/activity_step_record_0".equals(tag)) {
            return new ActivityStepRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_step_record is invalid. Received: " + tag);
        }
        case  LAYOUT_BLOODOXYGENFRAG: {
          if ("layout/blood_oxygen_frag_0".equals(tag)) {
            return new BloodOxygenFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for blood_oxygen_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALPLATEACTIVITY: {
          if ("layout/dial_plate_activity_0".equals(tag)) {
            return new DialPlateActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dial_plate_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALPLATEPREVIEWACTIVITY: {
          if ("layout/dial_plate_preview_activity_0".equals(tag)) {
            return new DialPlatePreviewActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dial_plate_preview_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_GALLERYDIALPLATEACTIVITY: {
          if ("layout/gallery_dial_plate_activity_0".equals(tag)) {
            return new GalleryDialPlateActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gallery_dial_plate_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_HEARTRATEFRAG: {
          if ("layout/heart_rate_frag_0".equals(tag)) {
            return new HeartRateFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for heart_rate_frag is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEPORTSCARDBOTTOM: {
          if ("layout/home_ports_card_bottom_0".equals(tag)) {
            return new HomePortsCardBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_ports_card_bottom is invalid. Received: " + tag);
        }
        // Here the digit stays in both the local name and the tag, so the expected tag is
        // "layout/home_sports_card_bottom2_0", with the _0 suffix after the 2.
        case  LAYOUT_HOMESPORTSCARDBOTTOM2: {
          if ("layout/home_sports_card_bottom2_0".equals(tag)) {
            return new HomeSportsCardBottom2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_sports_card_bottom2 is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMESTATUSCARDBLOODOXYGEN: {
          if ("layout/home_status_card_blood_oxygen_0".equals(tag)) {
            return new HomeStatusCardBloodOxygenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_status_card_blood_oxygen is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMESTATUSCARDHABIT: {
          if ("layout/home_status_card_habit_0".equals(tag)) {
            return new HomeStatusCardHabitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_status_card_habit is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMESTATUSCARDHEART: {
          if ("layout/home_status_card_heart_0".equals(tag)) {
            return new HomeStatusCardHeartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_status_card_heart is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMESTATUSCARDSLEEP: {
          if ("layout/home_status_card_sleep_0".equals(tag)) {
            return new HomeStatusCardSleepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_status_card_sleep is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMESTATUSCARDSPORT: {
          if ("layout/home_status_card_sport_0".equals(tag)) {
            return new HomeStatusCardSportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_status_card_sport is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMESTATUSCARDSPORTSPLAN: {
          if ("layout/home_status_card_sports_plan_0".equals(tag)) {
            return new HomeStatusCardSportsPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_status_card_sports_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMESTATUSCARDTITLE: {
          if ("layout/home_status_card_title_0".equals(tag)) {
            return new HomeStatusCardTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_status_card_title is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCALDIALPLATE: {
          if ("layout/local_dial_plate_0".equals(tag)) {
            return new LocalDialPlateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for local_dial_plate is invalid. Received: " + tag);
        }
        case  LAYOUT_ONLINEDIALPLATE: {
          if ("layout/online_dial_plate_0".equals(tag)) {
            return new OnlineDialPlateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for online_dial_plate is invalid. Received: " + tag);
        }
        case  LAYOUT_SIMPLEFRAMELAYOUT: {
          if ("layout/simple_frame_layout_0".equals(tag)) {
            return new SimpleFrameLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for simple_frame_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SLEEPFRAG: {
          if ("layout/sleep_frag_0".equals(tag)) {
            return new SleepFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sleep_frag is invalid. Received: " + tag);
        }
        // This is the last case, local number 28. A local number with no case would leave the
        // switch and end in return null.
        case  LAYOUT_STEPFRAG: {
          if ("layout/step_frag_0".equals(tag)) {
            return new StepFragBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for step_frag is invalid. Received: " + tag);
        }
      }
    }
    // Null is the result for any resource id outside INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Variant for a layout whose root is several views. A null or empty array gives null at once;
   * otherwise the first view's tag is checked for known layouts, as in the single-view method. No
   * layout gets a binding here, so every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id-to-local-number step as the single-view method; 0 again means the layout is
    // not listed.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the view at index 0 is read; the tags of later views are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a tag string such as "layout/sleep_frag_0" into R.layout.sleep_frag using
   * InnerLayoutIdLookup. A null tag and an unknown tag both give 0, so the result alone cannot
   * tell the two apart.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early means a null tag never touches InnerLayoutIdLookup, so it does not even
    // trigger that class's static initialization.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that class's static block, which fills
    // all 28 entries once.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The value stays boxed until the null test, because unboxing a missing entry directly would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the binding variable name for a numeric id from InnerBrLookup; for example, 35 gives
   * "step" and 0 gives "_all". Any id outside 0 to 38, negative ones included, gives null, since
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers this one depends on: a single base-adapters mapper from the data-binding
   * library. Each call creates a new list holding a new mapper instance.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from binding variable ids to names, loaded on first use by convertBrIdToString. The ids
   * are dense from 0 to 38, which is 39 entries, within the initial capacity of 40.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(40);

    static {
      // Id 0 maps to "_all", and ids 1 to 38 each map to one distinct name; no name appears twice.
      sKeys.put(0, "_all");
      sKeys.put(1, "fatBurningMnt");
      sKeys.put(2, "avgStepFrequency");
      sKeys.put(3, "extremeMnt");
      sKeys.put(4, "distance");
      sKeys.put(5, "todayStep");
      sKeys.put(6, "minHr");
      sKeys.put(7, "cal");
      sKeys.put(8, "duration");
      // viewmodel at 19, sportsViewModel at 9 and titleViewModel at 22 are separate entries. The
      // lookup returns exactly the spelling stored here, including its case.
      sKeys.put(9, "sportsViewModel");
      sKeys.put(10, "sportCount");
      sKeys.put(11, "anaerobicMnt");
      sKeys.put(12, "warmUpMnt");
      sKeys.put(13, "totalDistance");
      sKeys.put(14, "totalDuration");
      sKeys.put(15, "footballDate");
      sKeys.put(16, "maxHr");
      sKeys.put(17, "footballCount");
      sKeys.put(18, "totalCalorie");
      sKeys.put(19, "viewmodel");
      sKeys.put(20, "aerobicMnt");
      sKeys.put(21, "heartMax");
      sKeys.put(22, "titleViewModel");
      sKeys.put(23, "avgPace");
      sKeys.put(24, "todayCalorie");
      sKeys.put(25, "durationString");
      sKeys.put(26, "avgSpeed");
      sKeys.put(27, "avgHr");
      sKeys.put(28, "todayDuration");
      sKeys.put(29, "targetCalorie");
      sKeys.put(30, "heartRate");
      sKeys.put(31, "totalDays");
      sKeys.put(32, "handlers");
      sKeys.put(33, "durationSecond");
      sKeys.put(34, "progress");
      sKeys.put(35, "step");
      sKeys.put(36, "targetStep");
      sKeys.put(37, "footballDays");
      // 38 is the highest id, so a new variable would take 39, still within the initial capacity
      // of 40.
      sKeys.put(38, "heartMin");
    }
  }

  /**
   * Reverse of the tag checks in getDataBinder: maps each expected tag string to its R.layout id.
   * The keys must stay identical to the literals in the switch, or getLayoutId and getDataBinder
   * will disagree about a layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity argument only sizes the table at the start; HashMap grows as entries are added,
     * so it does not limit how many tags fit.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      // Every key has the form layout/<name>_0, and every value is an R.layout id, the same ids
      // used as keys in INTERNAL_LAYOUT_ID_LOOKUP. For example, "layout/activity_football_list_0"
      // maps to R.layout.activity_football_list, which INTERNAL_LAYOUT_ID_LOOKUP then maps to 2.
      sKeys.put("layout/activity_football_details_0", com.talletia.sports.R.layout.activity_football_details);
      sKeys.put("layout/activity_football_list_0", com.talletia.sports.R.layout.activity_football_list);
      sKeys.put("layout/activity_login_0", com.talletia.sports.R.layout.activity_login);
      sKeys.put("layout/activity_login_home_0", com.talletia.sports.R.layout.activity_login_home);
      sKeys.put("layout/activity_register_0", com.talletia.sports.R.layout.activity_register);
      sKeys.put("layout/activity_retrieve_password_0", com.talletia.sports.R.layout.activity_retrieve_password);
      sKeys.put("layout/activity_set_new_pass_word_0", com.talletia.sports.R.layout.activity_set_new_pass_word);
      sKeys.put("layout/activity_sports_record_0", com.talletia.sports.R.layout.activity_sports_record);
      sKeys.put("layout/activity_step_record_0", com.talletia.sports.R.layout.activity_step_record);
      sKeys.put("layout/blood_oxygen_frag_0", com.talletia.sports.R.layout.blood_oxygen_frag);
      sKeys.put("layout/dial_plate_activity_0", com.talletia.sports.R.layout.dial_plate_activity);
      sKeys.put("layout/dial_plate_preview_activity_0", com.talletia.sports.R.layout.dial_plate_preview_activity);
      sKeys.put("layout/gallery_dial_plate_activity_0", com.talletia.sports.R.layout.gallery_dial_plate_activity);
      sKeys.put("layout/heart_rate_frag_0", com.talletia.sports.R.layout.heart_rate_frag);
      sKeys.put("layout/home_ports_card_bottom_0", com.talletia.sports.R.layout.home_ports_card_bottom);
      sKeys.put("layout/home_sports_card_bottom2_0", com.talletia.sports.R.layout.home_sports_card_bottom2);
      sKeys.put("layout/home_status_card_blood_oxygen_0", com.talletia.sports.R.layout.home_status_card_blood_oxygen);
      sKeys.put("layout/home_status_card_habit_0", com.talletia.sports.R.layout.home_status_card_habit);
      sKeys.put("layout/home_status_card_heart_0", com.talletia.sports.R.layout.home_status_card_heart);
      sKeys.put("layout/home_status_card_sleep_0", com.talletia.sports.R.layout.home_status_card_sleep);
      sKeys.put("layout/home_status_card_sport_0", com.talletia.sports.R.layout.home_status_card_sport);
      sKeys.put("layout/home_status_card_sports_plan_0", com.talletia.sports.R.layout.home_status_card_sports_plan);
      sKeys.put("layout/home_status_card_title_0", com.talletia.sports.R.layout.home_status_card_title);
      sKeys.put("layout/local_dial_plate_0", com.talletia.sports.R.layout.local_dial_plate);
      sKeys.put("layout/online_dial_plate_0", com.talletia.sports.R.layout.online_dial_plate);
      sKeys.put("layout/simple_frame_layout_0", com.talletia.sports.R.layout.simple_frame_layout);
      sKeys.put("layout/sleep_frag_0", com.talletia.sports.R.layout.sleep_frag);
      // A string put twice would keep only the last value, which is why each tag appears exactly
      // once in this block.
      sKeys.put("layout/step_frag_0", com.talletia.sports.R.layout.step_frag);
    }
  }
}
