/*
 * Inflates collage_template_activity_editor without a parent, then looks up its views in the
 * constructor. find performs fifteen lookups, and the first one that fails throws a
 * NullPointerException naming that id. The constructor is private, so inflate is the only entry
 * point. editor and editorView hold the same view object, so code using either name sees the same
 * state. All fields are final once the constructor returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.faceunity.camera7.R;
import com.fenvaro.collage.template.editor.widget.view.TemplateEditorView;

/**
 * Views of the layout collage_template_activity_editor: the top bar (back, undo and redo, layers,
 * save), the editor view with the layer list over it, the bottom panels and the tool bar, the ad
 * slot. The editor view is editor to the screen and editorView to its collectors.
 */
public final class CollageTemplateActivityEditorBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView backButton;
  @NonNull public final LinearLayout undoRedoLayout;
  /**
   * The undo, redo and layers controls are typed as TextView, so they must be TextViews, or
   * subclasses of TextView, in the layout.
   */
  @NonNull public final TextView undoImageButton;
  @NonNull public final TextView redoImageButton;
  @NonNull public final TextView layersImageView;
  @NonNull public final TextView saveTv;
  @NonNull public final FrameLayout editorContainer;
  @NonNull public final TemplateEditorView editor;
  @NonNull public final TemplateEditorView editorView;
  @NonNull public final RecyclerView layersRecyclerView;
  @NonNull public final LinearLayout bottomLayout;
  @NonNull public final FrameLayout layerOperationLayout;
  @NonNull public final RecyclerView operationRecyclerView;
  @NonNull public final FrameLayout toolsContainLayout;
  @NonNull public final RecyclerView toolsRecyclerView;
  @NonNull public final FrameLayout adsLayout;

  /**
   * Lookups run in field order. A failure stops construction, so no partly filled binding exists.
   */
  private CollageTemplateActivityEditorBinding(@NonNull LinearLayout root) {
    rootView = root;
    backButton = find(root, R.id.collage_editor_back);
    undoRedoLayout = find(root, R.id.collage_editor_undo_redo);
    undoImageButton = find(root, R.id.collage_editor_undo);
    redoImageButton = find(root, R.id.collage_editor_redo);
    layersImageView = find(root, R.id.collage_editor_layers);
    saveTv = find(root, R.id.collage_editor_save);
    editorContainer = find(root, R.id.collage_editor_container);
    editor = find(root, R.id.collage_editor_view);
    // This is an alias, not a second lookup. Both fields refer to the one collage_editor_view.
    editorView = editor;
    layersRecyclerView = find(root, R.id.collage_editor_layers_list);
    bottomLayout = find(root, R.id.collage_editor_bottom);
    layerOperationLayout = find(root, R.id.collage_editor_layer_operations);
    operationRecyclerView = find(root, R.id.collage_editor_operations_list);
    toolsContainLayout = find(root, R.id.collage_editor_tools_contain);
    toolsRecyclerView = find(root, R.id.collage_editor_tools_list);
    adsLayout = find(root, R.id.collage_editor_ads);
  }

  /**
   * findViewById searches the root and everything under it. Because T is erased, a view of the
   * wrong type fails with ClassCastException at the caller's assignment, not here.
   */
  private static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      // For a missing view, the message gives the full resource name for the id that failed.
      String missingId = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollageTemplateActivityEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // This cast throws ClassCastException if the layout's root is not a LinearLayout.
    return new CollageTemplateActivityEditorBinding(
        (LinearLayout) inflater.inflate(R.layout.collage_template_activity_editor, null, false));
  }
}
