/*
 * Data binding mapper that turns a layout resource id into a generated binding for three layouts,
 * after checking the root view's tag. Each id is first mapped through INTERNAL_LAYOUT_ID_LOOKUP to
 * a local constant from 1 to 3. An unknown id maps to 0 and yields null, which leaves that layout
 * to the mappers returned by collectDependencies. The multi-view variant never builds a binding.
 */
package com.fenvaro.cameraapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.Cam7EditorLayoutBindingImpl;
import databinding.Cam7EditorPinTopBarBindingImpl;
import databinding.Cam7GalleryLayoutBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Constants start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 marks an
   * unknown layout.
   */
  private static final int LAYOUT_CAM7EDITORLAYOUT = 1;

  private static final int LAYOUT_CAM7EDITORPINTOPBAR = 2;

  private static final int LAYOUT_CAM7GALLERYLAYOUT = 3;

  /**
   * Capacity 3 matches the three entries put in the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cam7_editor_layout, LAYOUT_CAM7EDITORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cam7_editor_pin_top_bar, LAYOUT_CAM7EDITORPINTOPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cam7_gallery_layout, LAYOUT_CAM7GALLERYLAYOUT);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CAM7EDITORLAYOUT: {
          // The tag must equal the expected string exactly. A tag written for another layout, or
          // any other value, throws IllegalArgumentException with the tag received.
          if ("layout/cam7_editor_layout_0".equals(tag)) {
            return new Cam7EditorLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cam7_editor_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CAM7EDITORPINTOPBAR: {
          if ("layout/cam7_editor_pin_top_bar_0".equals(tag)) {
            return new Cam7EditorPinTopBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cam7_editor_pin_top_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_CAM7GALLERYLAYOUT: {
          if ("layout/cam7_gallery_layout_0".equals(tag)) {
            return new Cam7GalleryLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cam7_gallery_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns null before views[0] is read.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // This only checks that a tag is present. Even with a tag the method returns null, since no
    // case here builds a binding from several views.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Four mappers are returned: the library base adapters and three module mappers. Together they
    // cover layouts this class does not map.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenvaro.common.DataBinderMapperImpl());
    result.add(new com.fenvaro.tucamera.DataBinderMapperImpl());
    result.add(new com.fenvaro.tucorelib.DataBinderMapperImpl());
    return result;
  }
}
