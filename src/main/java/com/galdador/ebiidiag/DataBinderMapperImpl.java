/*
 * Maps layout resource ids and view tags to binding classes for the data binding library. A layout
 * id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a local code from 1 to 13.
 * getDataBinder then checks the root view's tag against the expected tag string before
 * constructing the matching binding implementation. getLayoutId goes the other way, from tag
 * string to layout resource id, and convertBrIdToString names the BR variable ids. All the tables
 * are static and filled once, and collectDependencies returns the base adapters mapper as the only
 * dependency.
 */
package com.galdador.ebiidiag;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galdador.ebiidiag.databinding.ContentInspectionAeBindingImpl;
import com.galdador.ebiidiag.databinding.ContentInspectionBindingImpl;
import com.galdador.ebiidiag.databinding.ContentLightingCheckBindingImpl;
import com.galdador.ebiidiag.databinding.ContentMotorCheckBindingImpl;
import com.galdador.ebiidiag.databinding.ContentProgressBindingImpl;
import com.galdador.ebiidiag.databinding.DialogProgressBindingImpl;
import com.galdador.ebiidiag.databinding.FragmentEbiidialogBindingImpl;
import com.galdador.ebiidiag.databinding.FragmentFirmwareupdateBindingImpl;
import com.galdador.ebiidiag.databinding.ItemDeviceBindingImpl;
import com.galdador.ebiidiag.databinding.ItemErrorBindingImpl;
import com.galdador.ebiidiag.databinding.ItemFunctioningBindingImpl;
import com.galdador.ebiidiag.databinding.ItemScanDeviceBindingImpl;
import com.galdador.ebiidiag.databinding.ItemSettingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is unknown to this mapper.
   */
  private static final int LAYOUT_CONTENTINSPECTION = 1;

  private static final int LAYOUT_CONTENTINSPECTIONAE = 2;

  private static final int LAYOUT_CONTENTLIGHTINGCHECK = 3;

  private static final int LAYOUT_CONTENTMOTORCHECK = 4;

  private static final int LAYOUT_CONTENTPROGRESS = 5;

  private static final int LAYOUT_DIALOGPROGRESS = 6;

  private static final int LAYOUT_FRAGMENTEBIIDIALOG = 7;

  private static final int LAYOUT_FRAGMENTFIRMWAREUPDATE = 8;

  private static final int LAYOUT_ITEMDEVICE = 9;

  private static final int LAYOUT_ITEMERROR = 10;

  private static final int LAYOUT_ITEMFUNCTIONING = 11;

  private static final int LAYOUT_ITEMSCANDEVICE = 12;

  private static final int LAYOUT_ITEMSETTING = 13;

  /**
   * The capacity of 13 matches the 13 layouts put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_inspection, LAYOUT_CONTENTINSPECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_inspection_ae, LAYOUT_CONTENTINSPECTIONAE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_lighting_check, LAYOUT_CONTENTLIGHTINGCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_motor_check, LAYOUT_CONTENTMOTORCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_progress, LAYOUT_CONTENTPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_progress, LAYOUT_DIALOGPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ebiidialog, LAYOUT_FRAGMENTEBIIDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_firmwareupdate, LAYOUT_FRAGMENTFIRMWAREUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device, LAYOUT_ITEMDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_error, LAYOUT_ITEMERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_functioning, LAYOUT_ITEMFUNCTIONING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_scan_device, LAYOUT_ITEMSCANDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting, LAYOUT_ITEMSETTING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an unknown layout id yields 0, fails the > 0 check and falls through to return
    // null; R.layout.item_device yields 9 and reaches the LAYOUT_ITEMDEVICE case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the inflated layout. A missing tag throws a RuntimeException
      // instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts only its own _0 tag. Any other tag throws an IllegalArgumentException
        // that includes the tag it received.
        case  LAYOUT_CONTENTINSPECTION: {
          if ("layout/content_inspection_0".equals(tag)) {
            return new ContentInspectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_inspection is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTINSPECTIONAE: {
          if ("layout/content_inspection_ae_0".equals(tag)) {
            return new ContentInspectionAeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_inspection_ae is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTLIGHTINGCHECK: {
          if ("layout/content_lighting_check_0".equals(tag)) {
            return new ContentLightingCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_lighting_check is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTMOTORCHECK: {
          if ("layout/content_motor_check_0".equals(tag)) {
            return new ContentMotorCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_motor_check is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTPROGRESS: {
          if ("layout/content_progress_0".equals(tag)) {
            return new ContentProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPROGRESS: {
          if ("layout/dialog_progress_0".equals(tag)) {
            return new DialogProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEBIIDIALOG: {
          if ("layout/fragment_ebiidialog_0".equals(tag)) {
            return new FragmentEbiidialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ebiidialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIRMWAREUPDATE: {
          if ("layout/fragment_firmwareupdate_0".equals(tag)) {
            return new FragmentFirmwareupdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_firmwareupdate is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICE: {
          if ("layout/item_device_0".equals(tag)) {
            return new ItemDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMERROR: {
          if ("layout/item_error_0".equals(tag)) {
            return new ItemErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_error is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFUNCTIONING: {
          if ("layout/item_functioning_0".equals(tag)) {
            return new ItemFunctioningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_functioning is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCANDEVICE: {
          if ("layout/item_scan_device_0".equals(tag)) {
            return new ItemScanDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_scan_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTING: {
          if ("layout/item_setting_0".equals(tag)) {
            return new ItemSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_setting is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the table, since every code from 1 to 13 has a case
    // that either returns or throws.
    return null;
  }

  /**
   * Multi-root variant. Its switch has no cases, so every path that gets past the tag checks
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table lookup. For a known layout, the first
    // view must still carry a tag, or a RuntimeException is thrown.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as a tag that is not in the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check avoids unboxing a missing entry; an unknown tag returns 0 instead of
    // throwing.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0 and 1, since only those two are stored.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Id-to-name table for the BR constants. Because it sits in a nested class, it is built only
   * when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "settingViewModel");
    }
  }

  /**
   * Tag-to-layout table used by getLayoutId. Its keys are the same tag strings that getDataBinder
   * compares against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/content_inspection_0", com.galdador.ebiidiag.R.layout.content_inspection);
      sKeys.put("layout/content_inspection_ae_0", com.galdador.ebiidiag.R.layout.content_inspection_ae);
      sKeys.put("layout/content_lighting_check_0", com.galdador.ebiidiag.R.layout.content_lighting_check);
      sKeys.put("layout/content_motor_check_0", com.galdador.ebiidiag.R.layout.content_motor_check);
      sKeys.put("layout/content_progress_0", com.galdador.ebiidiag.R.layout.content_progress);
      sKeys.put("layout/dialog_progress_0", com.galdador.ebiidiag.R.layout.dialog_progress);
      sKeys.put("layout/fragment_ebiidialog_0", com.galdador.ebiidiag.R.layout.fragment_ebiidialog);
      sKeys.put("layout/fragment_firmwareupdate_0", com.galdador.ebiidiag.R.layout.fragment_firmwareupdate);
      sKeys.put("layout/item_device_0", com.galdador.ebiidiag.R.layout.item_device);
      sKeys.put("layout/item_error_0", com.galdador.ebiidiag.R.layout.item_error);
      sKeys.put("layout/item_functioning_0", com.galdador.ebiidiag.R.layout.item_functioning);
      sKeys.put("layout/item_scan_device_0", com.galdador.ebiidiag.R.layout.item_scan_device);
      sKeys.put("layout/item_setting_0", com.galdador.ebiidiag.R.layout.item_setting);
    }
  }
}
