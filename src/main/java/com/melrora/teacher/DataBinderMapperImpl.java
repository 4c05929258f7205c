/*
 * Turns Android layout resource ids and root-view tag strings into data binding objects for 52
 * layouts of the app. A call to getDataBinder first translates the resource id into a small local
 * number through a sparse table, then switches on that number and builds the matching binding only
 * if the root view carries the exact tag string expected for that layout. getLayoutId goes the
 * other way, from a tag string back to the layout resource id, and convertBrIdToString resolves
 * binding field ids to names. All state is static lookup tables that are filled once during class
 * initialization and only read afterwards. Four lists must stay in step when a layout is added or
 * removed: the constants, the resource-id table, the switch cases and the tag table.
 */
package com.melrora.teacher;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.melrora.teacher.databinding.ActivityAboutweBindingImpl;
import com.melrora.teacher.databinding.ActivityAudiolistBindingImpl;
import com.melrora.teacher.databinding.ActivityAudioplayerBindingImpl;
import com.melrora.teacher.databinding.ActivityBaseBindingImpl;
import com.melrora.teacher.databinding.ActivityClassCalendarBindingImpl;
import com.melrora.teacher.databinding.ActivityClasshistoryBindingImpl;
import com.melrora.teacher.databinding.ActivityGethelpBindingImpl;
import com.melrora.teacher.databinding.ActivityGetpwdBindingImpl;
import com.melrora.teacher.databinding.ActivityKaikeBindingImpl;
import com.melrora.teacher.databinding.ActivityKcpayBindingImpl;
import com.melrora.teacher.databinding.ActivityKefuBindingImpl;
import com.melrora.teacher.databinding.ActivityKeshiBindingImpl;
import com.melrora.teacher.databinding.ActivityLiaojieweBindingImpl;
import com.melrora.teacher.databinding.ActivityLoginappBindingImpl;
import com.melrora.teacher.databinding.ActivityLuyinBindingImpl;
import com.melrora.teacher.databinding.ActivityMainBindingImpl;
import com.melrora.teacher.databinding.ActivityMessageCenterBindingImpl;
import com.melrora.teacher.databinding.ActivityModifydesBindingImpl;
import com.melrora.teacher.databinding.ActivityModifyjxfgBindingImpl;
import com.melrora.teacher.databinding.ActivityModifynameBindingImpl;
import com.melrora.teacher.databinding.ActivityModifypwdBindingImpl;
import com.melrora.teacher.databinding.ActivityMyjingpinkeBindingImpl;
import com.melrora.teacher.databinding.ActivityMymessageBindingImpl;
import com.melrora.teacher.databinding.ActivityMyneedBindingImpl;
import com.melrora.teacher.databinding.ActivityMystudentdetailBindingImpl;
import com.melrora.teacher.databinding.ActivityMyteacherBindingImpl;
import com.melrora.teacher.databinding.ActivityMyteacherdetailBindingImpl;
import com.melrora.teacher.databinding.ActivityMyzoomBindingImpl;
import com.melrora.teacher.databinding.ActivityNeedetailBindingImpl;
import com.melrora.teacher.databinding.ActivityNewuserHelpBindingImpl;
import com.melrora.teacher.databinding.ActivityPayclassBindingImpl;
import com.melrora.teacher.databinding.ActivityPublicclassDetailBindingImpl;
import com.melrora.teacher.databinding.ActivityPublishNeedBindingImpl;
import com.melrora.teacher.databinding.ActivityRegisterBindingImpl;
import com.melrora.teacher.databinding.ActivitySendpicBindingImpl;
import com.melrora.teacher.databinding.ActivitySettingBindingImpl;
import com.melrora.teacher.databinding.ActivityStudentsBindingImpl;
import com.melrora.teacher.databinding.ActivitySuggestionBindingImpl;
import com.melrora.teacher.databinding.ActivityTermBindingImpl;
import com.melrora.teacher.databinding.ActivityTuijianTeacherBindingImpl;
import com.melrora.teacher.databinding.ActivityUserinforBindingImpl;
import com.melrora.teacher.databinding.FragmentAudioBindingImpl;
import com.melrora.teacher.databinding.FragmentBaseBindingImpl;
import com.melrora.teacher.databinding.FragmentGongkaikeBindingImpl;
import com.melrora.teacher.databinding.FragmentKechengBindingImpl;
import com.melrora.teacher.databinding.FragmentKechengDetailBindingImpl;
import com.melrora.teacher.databinding.FragmentMeBindingImpl;
import com.melrora.teacher.databinding.FragmentPicBindingImpl;
import com.melrora.teacher.databinding.FragmentPuclicclassDetailBindingImpl;
import com.melrora.teacher.databinding.FragmentSelectTeacherBindingImpl;
import com.melrora.teacher.databinding.FragmentShouyeBindingImpl;
import com.melrora.teacher.databinding.FragmentZuoyeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields, so every instance behaves the same. Each mapping comes from the static
 * tables below, and collectDependencies names one further mapper whose layouts this class does not
 * cover.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 52, and the switch in getDataBinder uses them as its case
   * labels, so each must be distinct. None may be 0, because SparseIntArray.get returns 0 for a
   * key it does not hold, and getDataBinder reads 0 as "layout not handled here".
   */
  private static final int LAYOUT_ACTIVITYABOUTWE = 1;
  private static final int LAYOUT_ACTIVITYAUDIOLIST = 2;
  private static final int LAYOUT_ACTIVITYAUDIOPLAYER = 3;
  private static final int LAYOUT_ACTIVITYBASE = 4;
  private static final int LAYOUT_ACTIVITYCLASSCALENDAR = 5;
  private static final int LAYOUT_ACTIVITYCLASSHISTORY = 6;
  private static final int LAYOUT_ACTIVITYGETHELP = 7;
  private static final int LAYOUT_ACTIVITYGETPWD = 8;
  private static final int LAYOUT_ACTIVITYKAIKE = 9;
  private static final int LAYOUT_ACTIVITYKCPAY = 10;
  private static final int LAYOUT_ACTIVITYKEFU = 11;
  private static final int LAYOUT_ACTIVITYKESHI = 12;
  private static final int LAYOUT_ACTIVITYLIAOJIEWE = 13;
  private static final int LAYOUT_ACTIVITYLOGINAPP = 14;
  private static final int LAYOUT_ACTIVITYLUYIN = 15;
  private static final int LAYOUT_ACTIVITYMAIN = 16;
  private static final int LAYOUT_ACTIVITYMESSAGECENTER = 17;
  private static final int LAYOUT_ACTIVITYMODIFYDES = 18;
  private static final int LAYOUT_ACTIVITYMODIFYJXFG = 19;
  private static final int LAYOUT_ACTIVITYMODIFYNAME = 20;
  private static final int LAYOUT_ACTIVITYMODIFYPWD = 21;
  private static final int LAYOUT_ACTIVITYMYJINGPINKE = 22;
  private static final int LAYOUT_ACTIVITYMYMESSAGE = 23;
  private static final int LAYOUT_ACTIVITYMYNEED = 24;
  private static final int LAYOUT_ACTIVITYMYSTUDENTDETAIL = 25;
  private static final int LAYOUT_ACTIVITYMYTEACHER = 26;
  private static final int LAYOUT_ACTIVITYMYTEACHERDETAIL = 27;
  private static final int LAYOUT_ACTIVITYMYZOOM = 28;
  private static final int LAYOUT_ACTIVITYNEEDETAIL = 29;
  private static final int LAYOUT_ACTIVITYNEWUSERHELP = 30;
  private static final int LAYOUT_ACTIVITYPAYCLASS = 31;
  private static final int LAYOUT_ACTIVITYPUBLICCLASSDETAIL = 32;
  private static final int LAYOUT_ACTIVITYPUBLISHNEED = 33;
  private static final int LAYOUT_ACTIVITYREGISTER = 34;
  private static final int LAYOUT_ACTIVITYSENDPIC = 35;
  private static final int LAYOUT_ACTIVITYSETTING = 36;
  private static final int LAYOUT_ACTIVITYSTUDENTS = 37;
  private static final int LAYOUT_ACTIVITYSUGGESTION = 38;
  private static final int LAYOUT_ACTIVITYTERM = 39;
  private static final int LAYOUT_ACTIVITYTUIJIANTEACHER = 40;
  private static final int LAYOUT_ACTIVITYUSERINFOR = 41;
  /**
   * Fragment layouts continue the same numbering, from 42 onward after the 41 activity layouts.
   * The order carries no meaning: only being distinct and above zero matters to the lookup and the
   * switch.
   */
  private static final int LAYOUT_FRAGMENTAUDIO = 42;
  private static final int LAYOUT_FRAGMENTBASE = 43;
  private static final int LAYOUT_FRAGMENTGONGKAIKE = 44;
  private static final int LAYOUT_FRAGMENTKECHENG = 45;
  private static final int LAYOUT_FRAGMENTKECHENGDETAIL = 46;
  private static final int LAYOUT_FRAGMENTME = 47;
  private static final int LAYOUT_FRAGMENTPIC = 48;
  private static final int LAYOUT_FRAGMENTPUCLICCLASSDETAIL = 49;
  private static final int LAYOUT_FRAGMENTSELECTTEACHER = 50;
  private static final int LAYOUT_FRAGMENTSHOUYE = 51;
  /**
   * 52 is both the highest local number and the count of layouts, which is why 52 is also the
   * initial capacity of both lookup tables.
   */
  private static final int LAYOUT_FRAGMENTZUOYE = 52;
  /**
   * Maps a layout resource id (an R.layout value) to its local number above. Resource ids are not
   * small consecutive numbers, so this table is what lets getDataBinder switch on fixed labels 1
   * to 52. The table is only written in the static block below and only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(52);
  static {
    // Runs once during class initialization, after the field above has been assigned, because
    // static initializers run in textual order. If a layout had a constant and a switch case but
    // no put here, getDataBinder would look it up as 0 and return null for it instead of building
    // its binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_aboutwe, LAYOUT_ACTIVITYABOUTWE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_audiolist, LAYOUT_ACTIVITYAUDIOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_audioplayer, LAYOUT_ACTIVITYAUDIOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_base, LAYOUT_ACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_class_calendar, LAYOUT_ACTIVITYCLASSCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_classhistory, LAYOUT_ACTIVITYCLASSHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_gethelp, LAYOUT_ACTIVITYGETHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_getpwd, LAYOUT_ACTIVITYGETPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_kaike, LAYOUT_ACTIVITYKAIKE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_kcpay, LAYOUT_ACTIVITYKCPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_kefu, LAYOUT_ACTIVITYKEFU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_keshi, LAYOUT_ACTIVITYKESHI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_liaojiewe, LAYOUT_ACTIVITYLIAOJIEWE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_loginapp, LAYOUT_ACTIVITYLOGINAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_luyin, LAYOUT_ACTIVITYLUYIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_message_center, LAYOUT_ACTIVITYMESSAGECENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_modifydes, LAYOUT_ACTIVITYMODIFYDES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_modifyjxfg, LAYOUT_ACTIVITYMODIFYJXFG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_modifyname, LAYOUT_ACTIVITYMODIFYNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_modifypwd, LAYOUT_ACTIVITYMODIFYPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_myjingpinke, LAYOUT_ACTIVITYMYJINGPINKE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_mymessage, LAYOUT_ACTIVITYMYMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_myneed, LAYOUT_ACTIVITYMYNEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_mystudentdetail, LAYOUT_ACTIVITYMYSTUDENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_myteacher, LAYOUT_ACTIVITYMYTEACHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_myteacherdetail, LAYOUT_ACTIVITYMYTEACHERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_myzoom, LAYOUT_ACTIVITYMYZOOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_needetail, LAYOUT_ACTIVITYNEEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_newuser_help, LAYOUT_ACTIVITYNEWUSERHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_payclass, LAYOUT_ACTIVITYPAYCLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_publicclass_detail, LAYOUT_ACTIVITYPUBLICCLASSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_publish_need, LAYOUT_ACTIVITYPUBLISHNEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_sendpic, LAYOUT_ACTIVITYSENDPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_students, LAYOUT_ACTIVITYSTUDENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_suggestion, LAYOUT_ACTIVITYSUGGESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_term, LAYOUT_ACTIVITYTERM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_tuijian_teacher, LAYOUT_ACTIVITYTUIJIANTEACHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.activity_userinfor, LAYOUT_ACTIVITYUSERINFOR);
    // Fragment layouts are registered the same way as activity layouts. The mapper draws no
    // distinction between the two groups beyond their names.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.fragment_audio, LAYOUT_FRAGMENTAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.fragment_base, LAYOUT_FRAGMENTBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.fragment_gongkaike, LAYOUT_FRAGMENTGONGKAIKE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.fragment_kecheng, LAYOUT_FRAGMENTKECHENG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.fragment_kecheng_detail, LAYOUT_FRAGMENTKECHENGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.fragment_me, LAYOUT_FRAGMENTME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.fragment_pic, LAYOUT_FRAGMENTPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.fragment_puclicclass_detail, LAYOUT_FRAGMENTPUCLICCLASSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.fragment_select_teacher, LAYOUT_FRAGMENTSELECTTEACHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.fragment_shouye, LAYOUT_FRAGMENTSHOUYE);
    // Last of the 52 entries. The same 52 layouts must appear in the switch of getDataBinder and
    // in InnerLayoutIdLookup, or lookups in one direction will disagree with the other.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrora.teacher.R.layout.fragment_zuoye, LAYOUT_FRAGMENTZUOYE);
  }
  /**
   * Builds the binding for one root view. It translates layoutId to a local number, rejects a
   * known layout whose view has no tag, and returns a new binding only when the tag equals the one
   * string that the layout's case expects. A known layout with a wrong tag throws rather than
   * returning null, and an unknown layout returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an id that was never put, get yields 0. Example: an R.layout id from another module
    // gives 0, while R.layout.activity_main gives 16.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layouts skip all of the checks below, so the view is not even dereferenced for them.
    // A null view with an unknown id therefore returns null instead of throwing.
    if(localizedLayoutId > 0) {
      // From here on the view must be non-null: calling getTag on a null view throws
      // NullPointerException before any tag check runs.
      final Object tag = view.getTag();
      // A known layout with an untagged root is treated as an error rather than as "not handled",
      // so the caller gets an exception instead of null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each local number stored in the table, 1 through 52, has its own case. Every case either
      // returns a binding or throws, so for a known layout control never falls out of this switch.
      switch(localizedLayoutId) {
        // Every case follows one pattern. It calls equals on the string literal rather than on the
        // tag, so a tag that is not a String compares false and leads to the exception instead of
        // a ClassCastException. Any mismatch throws IllegalArgumentException naming the layout and
        // the tag it actually received.
        case  LAYOUT_ACTIVITYABOUTWE: {
          // Trace: layoutId R.layout.activity_aboutwe maps to 1, and a root tagged
          // "layout/activity_aboutwe_0" yields a new ActivityAboutweBindingImpl built from the
          // same component and view that were passed in.
          if ("layout/activity_aboutwe_0".equals(tag)) {
            return new ActivityAboutweBindingImpl(component, view);
          }
          // The message includes the received tag, concatenated through its string form, so the
          // log shows which tag the view actually carried.
          throw new IllegalArgumentException("The tag for activity_aboutwe is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUDIOLIST: {
          if ("layout/activity_audiolist_0".equals(tag)) {
            return new ActivityAudiolistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audiolist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUDIOPLAYER: {
          if ("layout/activity_audioplayer_0".equals(tag)) {
            return new ActivityAudioplayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audioplayer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASE: {
          if ("layout/activity_base_0".equals(tag)) {
            return new ActivityBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        // Underscores in a layout name survive in the tag string but are dropped from the constant
        // name. activity_class_calendar maps to LAYOUT_ACTIVITYCLASSCALENDAR while its expected
        // tag is "layout/activity_class_calendar_0".
        case  LAYOUT_ACTIVITYCLASSCALENDAR: {
          if ("layout/activity_class_calendar_0".equals(tag)) {
            return new ActivityClassCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_class_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLASSHISTORY: {
          if ("layout/activity_classhistory_0".equals(tag)) {
            return new ActivityClasshistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_classhistory is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGETHELP: {
          if ("layout/activity_gethelp_0".equals(tag)) {
            return new ActivityGethelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gethelp is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGETPWD: {
          if ("layout/activity_getpwd_0".equals(tag)) {
            return new ActivityGetpwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_getpwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKAIKE: {
          if ("layout/activity_kaike_0".equals(tag)) {
            return new ActivityKaikeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_kaike is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKCPAY: {
          if ("layout/activity_kcpay_0".equals(tag)) {
            return new ActivityKcpayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_kcpay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKEFU: {
          if ("layout/activity_kefu_0".equals(tag)) {
            return new ActivityKefuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_kefu is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKESHI: {
          if ("layout/activity_keshi_0".equals(tag)) {
            return new ActivityKeshiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_keshi is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIAOJIEWE: {
          if ("layout/activity_liaojiewe_0".equals(tag)) {
            return new ActivityLiaojieweBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_liaojiewe is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINAPP: {
          if ("layout/activity_loginapp_0".equals(tag)) {
            return new ActivityLoginappBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_loginapp is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLUYIN: {
          if ("layout/activity_luyin_0".equals(tag)) {
            return new ActivityLuyinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_luyin is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          // The caller's DataBindingComponent, which may be null, is handed to the binding
          // constructor unchanged. This mapper neither checks nor replaces it.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGECENTER: {
          if ("layout/activity_message_center_0".equals(tag)) {
            return new ActivityMessageCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODIFYDES: {
          if ("layout/activity_modifydes_0".equals(tag)) {
            return new ActivityModifydesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modifydes is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODIFYJXFG: {
          if ("layout/activity_modifyjxfg_0".equals(tag)) {
            return new ActivityModifyjxfgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modifyjxfg is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODIFYNAME: {
          if ("layout/activity_modifyname_0".equals(tag)) {
            return new ActivityModifynameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modifyname is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODIFYPWD: {
          if ("layout/activity_modifypwd_0".equals(tag)) {
            return new ActivityModifypwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modifypwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYJINGPINKE: {
          if ("layout/activity_myjingpinke_0".equals(tag)) {
            return new ActivityMyjingpinkeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_myjingpinke is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYMESSAGE: {
          if ("layout/activity_mymessage_0".equals(tag)) {
            return new ActivityMymessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mymessage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYNEED: {
          if ("layout/activity_myneed_0".equals(tag)) {
            return new ActivityMyneedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_myneed is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYSTUDENTDETAIL: {
          if ("layout/activity_mystudentdetail_0".equals(tag)) {
            return new ActivityMystudentdetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mystudentdetail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYTEACHER: {
          if ("layout/activity_myteacher_0".equals(tag)) {
            return new ActivityMyteacherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_myteacher is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYTEACHERDETAIL: {
          if ("layout/activity_myteacherdetail_0".equals(tag)) {
            return new ActivityMyteacherdetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_myteacherdetail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYZOOM: {
          if ("layout/activity_myzoom_0".equals(tag)) {
            return new ActivityMyzoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_myzoom is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEEDETAIL: {
          if ("layout/activity_needetail_0".equals(tag)) {
            return new ActivityNeedetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_needetail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWUSERHELP: {
          if ("layout/activity_newuser_help_0".equals(tag)) {
            return new ActivityNewuserHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_newuser_help is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYCLASS: {
          if ("layout/activity_payclass_0".equals(tag)) {
            return new ActivityPayclassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_payclass is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUBLICCLASSDETAIL: {
          if ("layout/activity_publicclass_detail_0".equals(tag)) {
            return new ActivityPublicclassDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_publicclass_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUBLISHNEED: {
          if ("layout/activity_publish_need_0".equals(tag)) {
            return new ActivityPublishNeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_publish_need is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSENDPIC: {
          if ("layout/activity_sendpic_0".equals(tag)) {
            return new ActivitySendpicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sendpic is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTUDENTS: {
          if ("layout/activity_students_0".equals(tag)) {
            return new ActivityStudentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_students is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUGGESTION: {
          if ("layout/activity_suggestion_0".equals(tag)) {
            return new ActivitySuggestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_suggestion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTERM: {
          if ("layout/activity_term_0".equals(tag)) {
            return new ActivityTermBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_term is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTUIJIANTEACHER: {
          if ("layout/activity_tuijian_teacher_0".equals(tag)) {
            return new ActivityTuijianTeacherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tuijian_teacher is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERINFOR: {
          if ("layout/activity_userinfor_0".equals(tag)) {
            return new ActivityUserinforBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_userinfor is invalid. Received: " + tag);
        }
        // First fragment case. It is checked exactly like the activity cases, with the tag
        // compared against "layout/fragment_audio_0".
        case  LAYOUT_FRAGMENTAUDIO: {
          if ("layout/fragment_audio_0".equals(tag)) {
            return new FragmentAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBASE: {
          if ("layout/fragment_base_0".equals(tag)) {
            return new FragmentBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGONGKAIKE: {
          if ("layout/fragment_gongkaike_0".equals(tag)) {
            return new FragmentGongkaikeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gongkaike is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKECHENG: {
          if ("layout/fragment_kecheng_0".equals(tag)) {
            return new FragmentKechengBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kecheng is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKECHENGDETAIL: {
          if ("layout/fragment_kecheng_detail_0".equals(tag)) {
            return new FragmentKechengDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kecheng_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTME: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new FragmentMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPIC: {
          if ("layout/fragment_pic_0".equals(tag)) {
            return new FragmentPicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pic is invalid. Received: " + tag);
        }
        // The tag, the constant and the binding class each follow the layout name exactly as it is
        // written. This case is separate from the activity_publicclass_detail case numbered 32, so
        // edits to one must not be copied onto the other.
        case  LAYOUT_FRAGMENTPUCLICCLASSDETAIL: {
          if ("layout/fragment_puclicclass_detail_0".equals(tag)) {
            return new FragmentPuclicclassDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_puclicclass_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTTEACHER: {
          if ("layout/fragment_select_teacher_0".equals(tag)) {
            return new FragmentSelectTeacherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_teacher is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHOUYE: {
          if ("layout/fragment_shouye_0".equals(tag)) {
            return new FragmentShouyeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shouye is invalid. Received: " + tag);
        }
        // Last case, number 52. A new layout needs a case here, and its constant and expected tag
        // must match its entries in both lookup tables.
        case  LAYOUT_FRAGMENTZUOYE: {
          if ("layout/fragment_zuoye_0".equals(tag)) {
            return new FragmentZuoyeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_zuoye is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, meaning the layout is not in INTERNAL_LAYOUT_ID_LOOKUP.
    // A known layout always returns or throws inside the switch.
    return null;
  }

  /**
   * Variant for a layout whose content spans several root views. Only the first view is examined,
   * and the method yields no binding for any input.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload, with 0 for layouts this mapper does not know.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. Any other views in the array are not inspected.
      final Object tag = views[0].getTag();
      // As in the single-view overload, a known layout with an untagged first view throws instead
      // of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that reaches here returns null, including a known layout whose first view has a
    // tag. From a view array, the only effect this method can have is the exception above.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its layout resource id. The returned id is the
   * same kind of value that getDataBinder accepts as layoutId.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null is answered before the map is touched, so a null tag costs no lookup and gives the same
    // 0 as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys initializes that nested class and fills its
    // map. Example: "layout/fragment_me_0" yields R.layout.fragment_me, while
    // "layout/fragment_me_1" or any other unlisted string yields null here.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A null Integer is turned into 0 rather than unboxed, which would throw. 0 is not a valid
    // Android resource id, so a caller can read 0 as "tag not known to this mapper".
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Resolves a binding field id to its name. Only id 0 has an entry, so this returns "_all" for 0
   * and null for every other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, and that null is passed through to the
    // caller unchanged. The first call initializes InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Names the other mappers whose layouts this one does not cover. The shown code returns a list
   * of exactly one: the mapper from the data binding library's baseAdapters package.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single element added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new mapper instance is created on each call, and nothing is cached in this class.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A holder class, so its table is built on first use of sKeys rather than when the outer class
   * loads. Both the table and its one entry are fixed after that.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 2 is only a sizing hint; a single key is stored.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);
    static {
      // Field id 0 is given the name "_all". Any other id has no name in this mapper.
      sKeys.put(0, "_all");
    }
  }

  /**
   * A holder class for the reverse table from tag string to layout resource id, built on first use
   * by getLayoutId. Its keys are exactly the 52 strings that the switch in getDataBinder accepts,
   * each paired with the resource id that leads to that same case.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Filled only in the static block below and only read afterwards. The JVM completes class
     * initialization before any thread can read sKeys, so readers see the full map.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(52);
    static {
      // Paired with case LAYOUT_ACTIVITYABOUTWE: this tag maps back to R.layout.activity_aboutwe,
      // which INTERNAL_LAYOUT_ID_LOOKUP maps to 1, the case that accepts this same tag.
      sKeys.put("layout/activity_aboutwe_0", com.melrora.teacher.R.layout.activity_aboutwe);
      sKeys.put("layout/activity_audiolist_0", com.melrora.teacher.R.layout.activity_audiolist);
      sKeys.put("layout/activity_audioplayer_0", com.melrora.teacher.R.layout.activity_audioplayer);
      sKeys.put("layout/activity_base_0", com.melrora.teacher.R.layout.activity_base);
      sKeys.put("layout/activity_class_calendar_0", com.melrora.teacher.R.layout.activity_class_calendar);
      sKeys.put("layout/activity_classhistory_0", com.melrora.teacher.R.layout.activity_classhistory);
      sKeys.put("layout/activity_gethelp_0", com.melrora.teacher.R.layout.activity_gethelp);
      sKeys.put("layout/activity_getpwd_0", com.melrora.teacher.R.layout.activity_getpwd);
      sKeys.put("layout/activity_kaike_0", com.melrora.teacher.R.layout.activity_kaike);
      sKeys.put("layout/activity_kcpay_0", com.melrora.teacher.R.layout.activity_kcpay);
      sKeys.put("layout/activity_kefu_0", com.melrora.teacher.R.layout.activity_kefu);
      sKeys.put("layout/activity_keshi_0", com.melrora.teacher.R.layout.activity_keshi);
      sKeys.put("layout/activity_liaojiewe_0", com.melrora.teacher.R.layout.activity_liaojiewe);
      sKeys.put("layout/activity_loginapp_0", com.melrora.teacher.R.layout.activity_loginapp);
      sKeys.put("layout/activity_luyin_0", com.melrora.teacher.R.layout.activity_luyin);
      sKeys.put("layout/activity_main_0", com.melrora.teacher.R.layout.activity_main);
      // The tag string keeps the underscores of the layout name, matching the literal tested in
      // the LAYOUT_ACTIVITYMESSAGECENTER case.
      sKeys.put("layout/activity_message_center_0", com.melrora.teacher.R.layout.activity_message_center);
      sKeys.put("layout/activity_modifydes_0", com.melrora.teacher.R.layout.activity_modifydes);
      sKeys.put("layout/activity_modifyjxfg_0", com.melrora.teacher.R.layout.activity_modifyjxfg);
      sKeys.put("layout/activity_modifyname_0", com.melrora.teacher.R.layout.activity_modifyname);
      sKeys.put("layout/activity_modifypwd_0", com.melrora.teacher.R.layout.activity_modifypwd);
      sKeys.put("layout/activity_myjingpinke_0", com.melrora.teacher.R.layout.activity_myjingpinke);
      sKeys.put("layout/activity_mymessage_0", com.melrora.teacher.R.layout.activity_mymessage);
      sKeys.put("layout/activity_myneed_0", com.melrora.teacher.R.layout.activity_myneed);
      sKeys.put("layout/activity_mystudentdetail_0", com.melrora.teacher.R.layout.activity_mystudentdetail);
      sKeys.put("layout/activity_myteacher_0", com.melrora.teacher.R.layout.activity_myteacher);
      sKeys.put("layout/activity_myteacherdetail_0", com.melrora.teacher.R.layout.activity_myteacherdetail);
      sKeys.put("layout/activity_myzoom_0", com.melrora.teacher.R.layout.activity_myzoom);
      sKeys.put("layout/activity_needetail_0", com.melrora.teacher.R.layout.activity_needetail);
      sKeys.put("layout/activity_newuser_help_0", com.melrora.teacher.R.layout.activity_newuser_help);
      sKeys.put("layout/activity_payclass_0", com.melrora.teacher.R.layout.activity_payclass);
      sKeys.put("layout/activity_publicclass_detail_0", com.melrora.teacher.R.layout.activity_publicclass_detail);
      sKeys.put("layout/activity_publish_need_0", com.melrora.teacher.R.layout.activity_publish_need);
      sKeys.put("layout/activity_register_0", com.melrora.teacher.R.layout.activity_register);
      sKeys.put("layout/activity_sendpic_0", com.melrora.teacher.R.layout.activity_sendpic);
      sKeys.put("layout/activity_setting_0", com.melrora.teacher.R.layout.activity_setting);
      sKeys.put("layout/activity_students_0", com.melrora.teacher.R.layout.activity_students);
      sKeys.put("layout/activity_suggestion_0", com.melrora.teacher.R.layout.activity_suggestion);
      sKeys.put("layout/activity_term_0", com.melrora.teacher.R.layout.activity_term);
      sKeys.put("layout/activity_tuijian_teacher_0", com.melrora.teacher.R.layout.activity_tuijian_teacher);
      sKeys.put("layout/activity_userinfor_0", com.melrora.teacher.R.layout.activity_userinfor);
      // Fragment tags use the same "layout/<name>_0" form as the activity tags.
      sKeys.put("layout/fragment_audio_0", com.melrora.teacher.R.layout.fragment_audio);
      sKeys.put("layout/fragment_base_0", com.melrora.teacher.R.layout.fragment_base);
      sKeys.put("layout/fragment_gongkaike_0", com.melrora.teacher.R.layout.fragment_gongkaike);
      sKeys.put("layout/fragment_kecheng_0", com.melrora.teacher.R.layout.fragment_kecheng);
      sKeys.put("layout/fragment_kecheng_detail_0", com.melrora.teacher.R.layout.fragment_kecheng_detail);
      sKeys.put("layout/fragment_me_0", com.melrora.teacher.R.layout.fragment_me);
      sKeys.put("layout/fragment_pic_0", com.melrora.teacher.R.layout.fragment_pic);
      sKeys.put("layout/fragment_puclicclass_detail_0", com.melrora.teacher.R.layout.fragment_puclicclass_detail);
      sKeys.put("layout/fragment_select_teacher_0", com.melrora.teacher.R.layout.fragment_select_teacher);
      sKeys.put("layout/fragment_shouye_0", com.melrora.teacher.R.layout.fragment_shouye);
      // Last of the 52 entries. A tag listed here without a matching case would still resolve to a
      // resource id, and getDataBinder would then return null for that id if
      // INTERNAL_LAYOUT_ID_LOOKUP lacked it.
      sKeys.put("layout/fragment_zuoye_0", com.melrora.teacher.R.layout.fragment_zuoye);
    }
  }
}
