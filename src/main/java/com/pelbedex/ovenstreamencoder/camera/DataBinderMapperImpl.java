/*
 * Maps layout resource ids and view tags to the binding classes for eighteen layouts, so the data
 * binding runtime can build a binding for an inflated view. getDataBinder turns the resource id
 * into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag
 * against the one string expected for that layout before constructing the matching BindingImpl.
 * getLayoutId runs the reverse path, from tag string back to resource id, through
 * InnerLayoutIdLookup, and convertBrIdToString names the two bindable ids. The tag strings in
 * getDataBinder and InnerLayoutIdLookup must agree, and collectDependencies hands the runtime one
 * further mapper.
 */
package com.pelbedex.ovenstreamencoder.camera;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelbedex.ovenstreamencoder.camera.databinding.ActivityMainCameraBroadcastBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.ActivityMainScreenBroadcastBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.ActivityOpenSourceLicenseBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.ActivitySettingBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.ActivityStartBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.DialogAboutBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.DialogAccessAuthorityBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.DialogOneTextBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.DialogRadioButtonBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.DialogRadioButtonScrollBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.DialogSelectBroadcastModeBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.DialogSettingInputBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.FragmentCameraBroadcastBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.FragmentFilterBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.FragmentFilterViewBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.FragmentScreenBroadcastBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.ItemFilterBindingImpl;
import com.pelbedex.ovenstreamencoder.camera.databinding.ItemUrlHistoryBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout appears in four places: its constant, its static-block entry, its switch case and
 * its tag-table entry, so adding or removing a layout means touching all four; the capacities of
 * 18 are sizing hints only.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key and
   * getDataBinder treats 0 as not one of these layouts, so a constant of 0 would make its layout
   * unreachable.
   */
  private static final int LAYOUT_ACTIVITYMAINCAMERABROADCAST = 1;

  private static final int LAYOUT_ACTIVITYMAINSCREENBROADCAST = 2;

  private static final int LAYOUT_ACTIVITYOPENSOURCELICENSE = 3;

  private static final int LAYOUT_ACTIVITYSETTING = 4;

  private static final int LAYOUT_ACTIVITYSTART = 5;

  private static final int LAYOUT_DIALOGABOUT = 6;

  private static final int LAYOUT_DIALOGACCESSAUTHORITY = 7;

  private static final int LAYOUT_DIALOGONETEXT = 8;

  private static final int LAYOUT_DIALOGRADIOBUTTON = 9;

  private static final int LAYOUT_DIALOGRADIOBUTTONSCROLL = 10;

  private static final int LAYOUT_DIALOGSELECTBROADCASTMODE = 11;

  private static final int LAYOUT_DIALOGSETTINGINPUT = 12;

  private static final int LAYOUT_FRAGMENTCAMERABROADCAST = 13;

  private static final int LAYOUT_FRAGMENTFILTER = 14;

  private static final int LAYOUT_FRAGMENTFILTERVIEW = 15;

  private static final int LAYOUT_FRAGMENTSCREENBROADCAST = 16;

  private static final int LAYOUT_ITEMFILTER = 17;

  private static final int LAYOUT_ITEMURLHISTORY = 18;

  /**
   * Keyed by R.layout resource id and valued by the local numbers above, filled once in the static
   * block before any lookup can run.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // A layout left out of this block makes getDataBinder return null for it even though its
    // switch case is present.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.activity_main_camera_broadcast, LAYOUT_ACTIVITYMAINCAMERABROADCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.activity_main_screen_broadcast, LAYOUT_ACTIVITYMAINSCREENBROADCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.activity_open_source_license, LAYOUT_ACTIVITYOPENSOURCELICENSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.activity_start, LAYOUT_ACTIVITYSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.dialog_about, LAYOUT_DIALOGABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.dialog_access_authority, LAYOUT_DIALOGACCESSAUTHORITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.dialog_one_text, LAYOUT_DIALOGONETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.dialog_radio_button, LAYOUT_DIALOGRADIOBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.dialog_radio_button_scroll, LAYOUT_DIALOGRADIOBUTTONSCROLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.dialog_select_broadcast_mode, LAYOUT_DIALOGSELECTBROADCASTMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.dialog_setting_input, LAYOUT_DIALOGSETTINGINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.fragment_camera_broadcast, LAYOUT_FRAGMENTCAMERABROADCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.fragment_filter, LAYOUT_FRAGMENTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.fragment_filter_view, LAYOUT_FRAGMENTFILTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.fragment_screen_broadcast, LAYOUT_FRAGMENTSCREENBROADCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.item_filter, LAYOUT_ITEMFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pelbedex.ovenstreamencoder.camera.R.layout.item_url_history, LAYOUT_ITEMURLHISTORY);
  }

  /**
   * For an unknown layoutId it returns null rather than throwing; for a known layout it throws if
   * the root view's tag is absent or does not match.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.dialog_about yields 6, while an unrelated id yields 0 and falls straight
    // through to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag fails with a RuntimeException before the switch, so an untagged root never
      // reaches a binding constructor.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string: for case 6, layout/dialog_about_0 builds
      // DialogAboutBindingImpl, while any other value, such as layout/dialog_about_1, raises
      // IllegalArgumentException with the received tag in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAINCAMERABROADCAST: {
          if("layout/activity_main_camera_broadcast_0".equals(tag)) {
            return new ActivityMainCameraBroadcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_camera_broadcast is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINSCREENBROADCAST: {
          if("layout/activity_main_screen_broadcast_0".equals(tag)) {
            return new ActivityMainScreenBroadcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_screen_broadcast is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOPENSOURCELICENSE: {
          if("layout/activity_open_source_license_0".equals(tag)) {
            return new ActivityOpenSourceLicenseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_open_source_license is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTART: {
          if("layout/activity_start_0".equals(tag)) {
            return new ActivityStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGABOUT: {
          if("layout/dialog_about_0".equals(tag)) {
            return new DialogAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_about is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGACCESSAUTHORITY: {
          if("layout/dialog_access_authority_0".equals(tag)) {
            return new DialogAccessAuthorityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_access_authority is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGONETEXT: {
          if("layout/dialog_one_text_0".equals(tag)) {
            return new DialogOneTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_one_text is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRADIOBUTTON: {
          if("layout/dialog_radio_button_0".equals(tag)) {
            return new DialogRadioButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_radio_button is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRADIOBUTTONSCROLL: {
          if("layout/dialog_radio_button_scroll_0".equals(tag)) {
            return new DialogRadioButtonScrollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_radio_button_scroll is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSELECTBROADCASTMODE: {
          if("layout/dialog_select_broadcast_mode_0".equals(tag)) {
            return new DialogSelectBroadcastModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_select_broadcast_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSETTINGINPUT: {
          if("layout/dialog_setting_input_0".equals(tag)) {
            return new DialogSettingInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_setting_input is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAMERABROADCAST: {
          if("layout/fragment_camera_broadcast_0".equals(tag)) {
            return new FragmentCameraBroadcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_camera_broadcast is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILTER: {
          if("layout/fragment_filter_0".equals(tag)) {
            return new FragmentFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILTERVIEW: {
          if("layout/fragment_filter_view_0".equals(tag)) {
            return new FragmentFilterViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_filter_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCREENBROADCAST: {
          if("layout/fragment_screen_broadcast_0".equals(tag)) {
            return new FragmentScreenBroadcastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_screen_broadcast is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTER: {
          if("layout/item_filter_0".equals(tag)) {
            return new ItemFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_filter is invalid. Received: " + tag);
        }
        // The tag literals in these cases must match the keys of InnerLayoutIdLookup, or
        // getLayoutId and getDataBinder will disagree about which layout a view belongs to.
        case  LAYOUT_ITEMURLHISTORY: {
          if("layout/item_url_history_0".equals(tag)) {
            return new ItemUrlHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_url_history is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from the lookup, since every listed case either returns or
    // throws.
    return null;
  }

  /**
   * A null or empty array returns null before anything reads views[0], which the tag check below
   * depends on.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so a known layout whose first view is tagged still ends at return null;
      // the only other outcome is the RuntimeException for a missing tag.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Given layout/dialog_about_0 it returns R.layout.dialog_about; a null or unrecognised tag
   * returns 0, the same value that marks an absent layout above.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The holder class is initialised on its first use, so the string table is built only when
    // getLayoutId is first called.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Id 0 gives _all and id 1 gives listener; any other id gives null, because SparseArray.get
   * returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call, holding the base-adapters mapper from the data
   * binding library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the two bindable id names read by convertBrIdToString; its capacity of 2 matches its
   * entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "listener");
    }
  }

  /**
   * Tag-to-resource table for getLayoutId, holding the same eighteen strings that getDataBinder
   * compares against, each mapped to the layout whose case checks it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_main_camera_broadcast_0", com.pelbedex.ovenstreamencoder.camera.R.layout.activity_main_camera_broadcast);
      sKeys.put("layout/activity_main_screen_broadcast_0", com.pelbedex.ovenstreamencoder.camera.R.layout.activity_main_screen_broadcast);
      sKeys.put("layout/activity_open_source_license_0", com.pelbedex.ovenstreamencoder.camera.R.layout.activity_open_source_license);
      sKeys.put("layout/activity_setting_0", com.pelbedex.ovenstreamencoder.camera.R.layout.activity_setting);
      sKeys.put("layout/activity_start_0", com.pelbedex.ovenstreamencoder.camera.R.layout.activity_start);
      sKeys.put("layout/dialog_about_0", com.pelbedex.ovenstreamencoder.camera.R.layout.dialog_about);
      sKeys.put("layout/dialog_access_authority_0", com.pelbedex.ovenstreamencoder.camera.R.layout.dialog_access_authority);
      sKeys.put("layout/dialog_one_text_0", com.pelbedex.ovenstreamencoder.camera.R.layout.dialog_one_text);
      sKeys.put("layout/dialog_radio_button_0", com.pelbedex.ovenstreamencoder.camera.R.layout.dialog_radio_button);
      sKeys.put("layout/dialog_radio_button_scroll_0", com.pelbedex.ovenstreamencoder.camera.R.layout.dialog_radio_button_scroll);
      sKeys.put("layout/dialog_select_broadcast_mode_0", com.pelbedex.ovenstreamencoder.camera.R.layout.dialog_select_broadcast_mode);
      sKeys.put("layout/dialog_setting_input_0", com.pelbedex.ovenstreamencoder.camera.R.layout.dialog_setting_input);
      sKeys.put("layout/fragment_camera_broadcast_0", com.pelbedex.ovenstreamencoder.camera.R.layout.fragment_camera_broadcast);
      sKeys.put("layout/fragment_filter_0", com.pelbedex.ovenstreamencoder.camera.R.layout.fragment_filter);
      sKeys.put("layout/fragment_filter_view_0", com.pelbedex.ovenstreamencoder.camera.R.layout.fragment_filter_view);
      sKeys.put("layout/fragment_screen_broadcast_0", com.pelbedex.ovenstreamencoder.camera.R.layout.fragment_screen_broadcast);
      sKeys.put("layout/item_filter_0", com.pelbedex.ovenstreamencoder.camera.R.layout.item_filter);
      sKeys.put("layout/item_url_history_0", com.pelbedex.ovenstreamencoder.camera.R.layout.item_url_history);
    }
  }
}
