/*
 * Applies a newly delivered collection of layouts to the editor activity, and the mode given to
 * the constructor picks the kind of layer built. Mode 0 adds a BorderSettings preview layer, 1 a
 * poster layer, 2 a splicing layer, 3 a collage BorderSettings layer, and any other value a free
 * layer plus a template layer. In every non-empty case entry 0 of the SparseArrayCompat becomes
 * the current layout. The activity's imageUris are copied into the layer, and each URI is paired
 * with the layout shape at the same index. While restoring, the restore record's items are copied
 * into the layer before its layout is set. Modes 1, 3 and the default then post message 9 to the
 * activity handler, and mode 2 does so only when restoreDirectly is set. All shared state lives in
 * activity fields, which this observer reads and overwrites.
 */
package app.editor2;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import shape.BorderItem;
import shape.Shape;
import androidx.collection.SparseArrayCompat;
import app.editor.element.CollageElement;
import app.editor.element.EffectElement;
import app.editor.element.PosterElement;
import app.editor.element.SplicingImageElement;
import app.editor.free.FreeLayout;
import app.editor.free.FreeItem;
import app.editor.layer.BorderSettings;
import app.editor.layer.FreeEffectSplicingLayer;
import app.editor.layer.PosterLayer;
import app.editor.layer.SplicingElement;
import app.editor.layer.SplicingLayer;
import app.editor.layer.TemplateLayer;
import poster.PosterLayout;
import poster.PosterImage;
import app.editor.restore.RestoreSource;
import app.editor.shape.ShapeResult;
import app.editor.splicing.SplicingCell;
import splicing.SplicingLayout;
import app.editor.splicing.SplicingShape;
import app.editor.sticker.ElementType;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.MenuFragment;
import com.fenvaro.lib.photos.editor.view.PosterCollageFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.SplicingLayoutFragment;
import com.fenvaro.lib.photos.editor.widget.EditorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance serves one layout kind: mode is fixed at construction and read again on every
 * onChanged call.
 */
public final class EditorStateObserver implements Observer {
    /**
     * Selects the branch in onChanged: 0, 1, 2 and 3 have their own cases, and every other value
     * falls to the default free-layout branch.
     */
    public final int mode;
    /**
     * The activity whose layers, layout collections, fragments and views onChanged reads and
     * replaces.
     */
    public final PhotoEditorActivity activity;

    public EditorStateObserver(PhotoEditorActivity photoEditorActivity, int i) {
        this.mode = i;
        this.activity = photoEditorActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The mode picks which kind of loaded layout list this observer applies.
        switch (this.mode) {
            // Only the first border layout is used here. A fresh BorderSettings is added to the
            // layer manager on each delivery, and no activity field keeps a reference to it.
            case 0:
                SparseArrayCompat itemCollection = (SparseArrayCompat) obj;
                PhotoEditorActivity photoEditorActivity = this.activity;
                // A null or empty collection is ignored with no side effects in this mode.
                if (itemCollection != null && itemCollection.size() > 0) {
                    BorderItem borderItem = (BorderItem) itemCollection.valueAt(0);
                    BorderSettings previewSettings = new BorderSettings(photoEditorActivity, photoEditorActivity.layerConfig);
                    previewSettings.setLayout(borderItem);
                    photoEditorActivity.layerManager.addLayer(previewSettings);
                    return;
                }
                return;
            case 1:
                PhotoEditorActivity photoEditorActivity2 = this.activity;
                SparseArrayCompat itemCollection2 = (SparseArrayCompat) obj;
                if (itemCollection2 != null && itemCollection2.size() > 0) {
                    // The whole collection is kept on the activity, but only entry 0 is applied
                    // below.
                    photoEditorActivity2.posterLayouts = itemCollection2;
                    PosterLayout posterLayout = (PosterLayout) itemCollection2.valueAt(0);
                    EditorView editorView = photoEditorActivity2.editorView;
                    if (editorView != null) {
                        // Multiplying by 1.0f makes the ratio floating point, so a 1080 by 1920
                        // layout gives 0.5625.
                        editorView.setRadio((posterLayout.width * 1.0f) / posterLayout.height);
                    }
                    // The poster layer is built only once. Later deliveries reuse it and only
                    // reapply the layout through applyPosterLayout further down.
                    if (photoEditorActivity2.posterLayer == null) {
                        photoEditorActivity2.posterLayer = new PosterLayer(photoEditorActivity2, photoEditorActivity2.layerConfig);
                        RestoreSource restoreSource = photoEditorActivity2.restoreSource;
                        // Restored items are copied in before setLayout runs. Clear-then-addAll
                        // replaces the list rather than appending, so a repeated restore does not
                        // duplicate entries.
                        if (restoreSource != null && photoEditorActivity2.isRestoring) {
                            List restoredItems = restoreSource.getRecord().items;
                            ArrayList posterRestored = photoEditorActivity2.posterLayer.restoredItems;
                            if (posterRestored != null) {
                                posterRestored.clear();
                                posterRestored.addAll(restoredItems);
                            }
                        }
                        photoEditorActivity2.posterLayer.setLayout(posterLayout);
                        PosterLayer posterLayer = photoEditorActivity2.posterLayer;
                        ArrayList posterUris = posterLayer.imageUris;
                        posterUris.clear();
                        posterUris.addAll(photoEditorActivity2.imageUris);
                        PosterLayout layerLayout = posterLayer.layout;
                        if (layerLayout != null) {
                            ArrayList posterShapes = layerLayout.imageItem;
                            // The layout needs exactly one shape per image. For example, 3 images
                            // with 4 shapes throws InflateException out of onChanged, so the layer
                            // is never given a listener or added.
                            int posterCount = posterUris.size();
                            if (posterShapes.size() != posterCount) {
                                throw new InflateException("deSerialize PosterLayer failed:[Shape.size != element.Size]");
                            }
                            // URI i is paired with shape i, and each element is marked initialized
                            // as it is built.
                            for (int i2 = 0; i2 < posterCount; i2++) {
                                PosterImage posterShape = (PosterImage) posterShapes.get(i2);
                                PosterElement posterElement = new PosterElement(posterLayer, posterShape);
                                posterElement.uri = (Uri) posterUris.get(i2);
                                posterElement.initialized = true;
                                posterLayer.elements.add(posterElement);
                            }
                        }
                        PosterLayer addedPosterLayer = photoEditorActivity2.posterLayer;
                        // The listener is attached before the layer reaches the layer manager.
                        addedPosterLayer.listener = photoEditorActivity2.posterLayerListener;
                        photoEditorActivity2.layerManager.addLayer(addedPosterLayer);
                    }
                    int size = photoEditorActivity2.imageUris.size();
                    String posterPath = "file:///android_asset/editor_posters/posterCollage" + size + "/highRes/poster_" + size + "_1.webp";
                    PhotoEditorActivity.applyPosterLayout(photoEditorActivity2, posterPath, posterLayout);
                    // A selection that already exists is kept, and the built path only fills an
                    // empty one.
                    if (TextUtils.isEmpty(photoEditorActivity2.selectedPath)) {
                        photoEditorActivity2.selectedPath = posterPath;
                    }
                    // Outside a restore, the menu highlight is reset to item 0 and the poster
                    // panel is shown. Both steps need a fragment manager and a menu fragment, but
                    // the loading view is hidden either way.
                    if (!photoEditorActivity2.isRestoring) {
                        if (photoEditorActivity2.fragmentManager != null) {
                            MenuFragment menuFragment = photoEditorActivity2.menuFragment;
                            if (menuFragment != null) {
                                RecyclerView.Adapter menuList = menuFragment.menuList;
                                if (menuList != null) {
                                    menuFragment.selectedPosition = 0;
                                    menuList.notifyItemChanged(0);
                                }
                                androidx.fragment.app.FragmentTransaction transaction = photoEditorActivity2.fragmentManager.beginTransaction();
                                photoEditorActivity2.setPanelShown(true);
                                // A new fragment is created on each delivery and stored both as
                                // the current fragment and as the poster fragment.
                                photoEditorActivity2.currentFragment = photoEditorActivity2.posterFragment = new PosterCollageFragment();
                                photoEditorActivity2.panelContainer.setBackgroundColor(0);
                                Bundle bundle = new Bundle();
                                bundle.putInt("layoutSelectPosition", photoEditorActivity2.layoutSelectPosition);
                                ArrayList imageUris = photoEditorActivity2.imageUris;
                                if (imageUris != null) {
                                    bundle.putInt("posterImageSize", imageUris.size());
                                }
                                bundle.putString("key_select_path", photoEditorActivity2.selectedPath);
                                // layoutInitLoad is passed to the fragment and then cleared, so
                                // only the first fragment shown after an initial load receives
                                // true.
                                bundle.putBoolean("layoutInitLoad", photoEditorActivity2.layoutInitLoad);
                                bundle.putBoolean("isImmersiveStatusBar", photoEditorActivity2.isImmersiveStatusBar);
                                bundle.putBoolean("key_is_domestic", photoEditorActivity2.isDomestic);
                                photoEditorActivity2.layoutInitLoad = false;
                                photoEditorActivity2.posterFragment.setArguments(bundle);
                                transaction.setCustomAnimations(2130772006, 2130772007, 0, 0);
                                transaction.replace(2131362500, photoEditorActivity2.posterFragment, null);
                                // commitAllowingStateLoss lets the replace go through even after
                                // the activity state has been saved, at the risk of the change
                                // being lost if the state is later restored.
                                transaction.commitAllowingStateLoss();
                            }
                        }
                    } else {
                        // When restoring, no panel is opened, and message 9 goes to the activity
                        // handler instead.
                        Handler handler = photoEditorActivity2.handler;
                        if (handler != null) {
                            handler.sendEmptyMessage(9);
                        }
                    }
                    // The loading view is hidden once the layout is applied.
                    photoEditorActivity2.loadingView.setVisibility(View.GONE);
                    return;
                } else {
                    return;
                }
            case 2:
                PhotoEditorActivity photoEditorActivity3 = this.activity;
                SparseArrayCompat itemCollection3 = (SparseArrayCompat) obj;
                if (itemCollection3 != null && itemCollection3.size() > 0) {
                    // Both the collection and its first entry are kept on the activity. The first
                    // entry is also stored as currentSplicingLayout.
                    photoEditorActivity3.splicingLayouts = itemCollection3;
                    SplicingLayout splicingLayout = (SplicingLayout) itemCollection3.valueAt(0);
                    photoEditorActivity3.currentSplicingLayout = splicingLayout;
                    EditorView editorView2 = photoEditorActivity3.editorView;
                    if (editorView2 != null) {
                        // The aspect ratio here is x over y of the splicing layout, as a float.
                        editorView2.setRadio((splicingLayout.x * 1.0f) / splicingLayout.y);
                    }
                    // As in the poster branch, the layer is built once and reused on later
                    // deliveries.
                    if (photoEditorActivity3.splicingLayer == null) {
                        photoEditorActivity3.splicingLayer = new SplicingLayer(photoEditorActivity3, photoEditorActivity3.layerConfig);
                        RestoreSource restoreSource2 = photoEditorActivity3.restoreSource;
                        if (restoreSource2 != null && photoEditorActivity3.isRestoring) {
                            List restoredItems2 = restoreSource2.getRecord().items;
                            ArrayList splicingRestored = photoEditorActivity3.splicingLayer.restoredItems;
                            if (splicingRestored != null) {
                                splicingRestored.clear();
                                splicingRestored.addAll(restoredItems2);
                            }
                        }
                        // The layout is set with false as the second argument, after any restored
                        // items are in place.
                        photoEditorActivity3.splicingLayer.setLayout(splicingLayout, false);
                        SplicingLayer splicingLayer = photoEditorActivity3.splicingLayer;
                        ArrayList splicingUris = splicingLayer.imageUris;
                        splicingUris.clear();
                        splicingUris.addAll(photoEditorActivity3.imageUris);
                        SplicingLayout layerLayout2 = splicingLayer.layout;
                        if (layerLayout2 != null) {
                            ArrayList splicingShapes = layerLayout2.shapes;
                            ArrayList splicingCells = layerLayout2.cells;
                            int splicingCount = splicingUris.size();
                            // A mismatch between shape count and image count throws
                            // InflateException before any element is created.
                            if (splicingShapes.size() != splicingCount) {
                                throw new InflateException("deSerialize SplicingHelper failed:[Shape.size != element.Size]");
                            }
                            for (int i2 = 0; i2 < splicingCount; i2++) {
                                SplicingShape splicingShape = (SplicingShape) splicingShapes.get(i2);
                                SplicingImageElement imageElement = new SplicingImageElement(splicingLayer, splicingShape);
                                // Cells are used only when the layout has some and the layer is
                                // not in replace mode. Otherwise the element is flagged as having
                                // no cell.
                                if (splicingCells != null && !splicingLayer.isReplace && splicingCells.size() > 0) {
                                    SplicingCell splicingCell = (SplicingCell) splicingCells.get(i2);
                                    imageElement.setCell(splicingCell);
                                    // The cell's offset is copied to the element, and the same
                                    // value is kept locally for the last-cell bookkeeping below.
                                    float offset = imageElement.offset = splicingCell.offset;
                                    SplicingLayout currentLayout = splicingLayer.layout;
                                    imageElement.lineWidth = currentLayout.lineWidth;
                                    imageElement.layoutWidth = currentLayout.x;
                                    // Only the last cell records the layer's lastOffset and
                                    // totalLength. With 4 cells that happens when i2 is 3.
                                    if (i2 == splicingCells.size() - 1) {
                                        splicingLayer.lastOffset = offset;
                                        splicingLayer.totalLength = splicingLayer.layout.totalLength;
                                    }
                                } else {
                                    imageElement.hasCell = false;
                                }
                                imageElement.uri = (Uri) splicingUris.get(i2);
                                // Every element copies the layer's replace flag and its own
                                // position in the list.
                                imageElement.isReplace = splicingLayer.isReplace;
                                imageElement.index = i2;
                                splicingLayer.elements.add(imageElement);
                            }
                        }
                        SplicingLayer addedSplicingLayer = photoEditorActivity3.splicingLayer;
                        addedSplicingLayer.listener = photoEditorActivity3.splicingLayerListener;
                        photoEditorActivity3.layerManager.addLayer(addedSplicingLayer);
                    }
                    int size = photoEditorActivity3.imageUris.size();
                    photoEditorActivity3.applySplicingLayout("file:///android_asset/editor_splicings/splicingCollage" + size + "/highRes/splicing_" + size + "_1.webp", splicingLayout);
                    SplicingElement splicingElement = photoEditorActivity3.splicingElement;
                    // The splicing background switches to a plain color from the layout.
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse.
                    if (splicingElement != null) {
                        splicingElement.backgroundMode = splicingLayout.backgroundMode;
                        String str = splicingLayout.backgroundColor;
                        splicingElement.useImage = false;
                        splicingElement.backgroundColor = Color.parseColor(str);
                        splicingElement.refresh();
                    }
                    // Outside a restore, the menu is reset and the splicing panel opens, following
                    // the same steps as the poster branch.
                    if (!photoEditorActivity3.isRestoring) {
                        if (photoEditorActivity3.fragmentManager != null) {
                            MenuFragment menuFragment2 = photoEditorActivity3.menuFragment;
                            if (menuFragment2 != null) {
                                RecyclerView.Adapter menuList2 = menuFragment2.menuList;
                                if (menuList2 != null) {
                                    menuFragment2.selectedPosition = 0;
                                    menuList2.notifyItemChanged(0);
                                }
                                androidx.fragment.app.FragmentTransaction transaction2 = photoEditorActivity3.fragmentManager.beginTransaction();
                                photoEditorActivity3.setPanelShown(true);
                                // One new fragment instance is stored in three activity fields at
                                // once.
                                photoEditorActivity3.currentFragment = photoEditorActivity3.splicingLayoutFragment = photoEditorActivity3.splicingFragment = new SplicingLayoutFragment();
                                photoEditorActivity3.panelContainer.setBackgroundColor(0);
                                Bundle bundle2 = new Bundle();
                                bundle2.putInt("layoutSelectPosition", photoEditorActivity3.layoutSelectPosition);
                                ArrayList imageUris2 = photoEditorActivity3.imageUris;
                                if (imageUris2 != null) {
                                    bundle2.putInt("splicingImageSize", imageUris2.size());
                                }
                                bundle2.putBoolean("layoutInitLoad", photoEditorActivity3.layoutInitLoad);
                                // The fragment gets the selected path as initSelectPath before the
                                // path is cleared below.
                                bundle2.putString("initSelectPath", photoEditorActivity3.selectedPath);
                                bundle2.putInt("deviceLevel", photoEditorActivity3.deviceLevel);
                                bundle2.putBoolean("isImmersiveStatusBar", photoEditorActivity3.isImmersiveStatusBar);
                                photoEditorActivity3.layoutInitLoad = false;
                                photoEditorActivity3.splicingFragment.setArguments(bundle2);
                                transaction2.setCustomAnimations(2130772006, 2130772007, 0, 0);
                                transaction2.replace(2131362500, photoEditorActivity3.splicingFragment, null);
                                transaction2.commitAllowingStateLoss();
                            }
                        }
                        // Unlike the poster branch, selectedPath is cleared, so the next delivery
                        // starts with no preselected path.
                        photoEditorActivity3.selectedPath = null;
                    } else if (photoEditorActivity3.restoreDirectly) {
                        Handler handler2 = photoEditorActivity3.handler;
                        if (handler2 != null) {
                            handler2.sendEmptyMessage(9);
                        }
                    } else {
                        LayoutsFragment layoutPanel = photoEditorActivity3.layoutPanel;
                        if (layoutPanel != null) {
                            layoutPanel.selectSplicingItem(layoutPanel.getSelectPosition());
                        }
                    }
                    photoEditorActivity3.loadingView.setVisibility(View.GONE);
                    return;
                } else {
                    return;
                }
            case 3:
                PhotoEditorActivity photoEditorActivity4 = this.activity;
                SparseArrayCompat itemCollection4 = (SparseArrayCompat) obj;
                if (itemCollection4 != null && itemCollection4.size() > 0) {
                    photoEditorActivity4.collageLayouts = itemCollection4;
                    BorderItem borderItem2 = (BorderItem) itemCollection4.valueAt(0);
                    // The collage layer is replaced on every delivery, unlike the poster and
                    // splicing layers, and each new instance is added to the layer manager.
                    photoEditorActivity4.collageLayer = new BorderSettings(photoEditorActivity4, photoEditorActivity4.layerConfig);
                    RestoreSource restoreSource4 = photoEditorActivity4.restoreSource;
                    if (restoreSource4 != null && photoEditorActivity4.isRestoring) {
                        List restoredItems4 = restoreSource4.getRecord().items;
                        ArrayList collageRestored = photoEditorActivity4.collageLayer.restoredItems;
                        if (collageRestored != null) {
                            collageRestored.clear();
                            collageRestored.addAll(restoredItems4);
                        }
                    }
                    photoEditorActivity4.collageLayer.setLayout(borderItem2);
                    BorderSettings borderSettings = photoEditorActivity4.collageLayer;
                    ArrayList collageUris = borderSettings.imageUris;
                    collageUris.clear();
                    collageUris.addAll(photoEditorActivity4.imageUris);
                    BorderItem layerLayout3 = borderSettings.layout;
                    if (layerLayout3 != null) {
                        ArrayList collageShapes = layerLayout3.shapes;
                        int collageCount = collageUris.size();
                        // A shape count that differs from the image count throws InflateException,
                        // just as in the other layout modes.
                        if (collageShapes.size() != collageCount) {
                            throw new InflateException("deSerialize CollageLayer failed:[Shape.size != element.Size]");
                        }
                        for (int i2 = 0; i2 < collageCount; i2++) {
                            Shape collageShape = (Shape) collageShapes.get(i2);
                            // Each shape is reset before it is wrapped in a CollageElement.
                            collageShape.reset();
                            CollageElement collageElement = new CollageElement(borderSettings, collageShape);
                            collageElement.uri = (Uri) collageUris.get(i2);
                            borderSettings.elements.add(collageElement);
                        }
                    }
                    BorderSettings addedCollageLayer = photoEditorActivity4.collageLayer;
                    addedCollageLayer.listener = photoEditorActivity4.collageLayerListener;
                    photoEditorActivity4.layerManager.addLayer(addedCollageLayer);
                    // The loading view is hidden before the restore message is posted.
                    photoEditorActivity4.loadingView.setVisibility(View.GONE);
                    Handler handler4 = photoEditorActivity4.handler;
                    // Message 9 is sent only while restoring; otherwise the branch ends without
                    // opening a panel.
                    if (handler4 != null && photoEditorActivity4.isRestoring) {
                        handler4.sendEmptyMessage(9);
                        return;
                    }
                    return;
                }
                return;
            default:
                PhotoEditorActivity photoEditorActivity5 = this.activity;
                SparseArrayCompat itemCollection5 = (SparseArrayCompat) obj;
                if (itemCollection5 != null && itemCollection5.size() > 0) {
                    FreeLayout effectLayerData = (FreeLayout) itemCollection5.valueAt(0);
                    photoEditorActivity5.freeLayouts = itemCollection5;
                    // The free layer is built with the application context rather than the
                    // activity, and it replaces any earlier free layer.
                    photoEditorActivity5.freeLayer = new FreeEffectSplicingLayer(photoEditorActivity5.getApplicationContext(), photoEditorActivity5.layerConfig);
                    RestoreSource restoreSource5 = photoEditorActivity5.restoreSource;
                    if (restoreSource5 != null && photoEditorActivity5.isRestoring) {
                        List restoredItems5 = restoreSource5.getRecord().items;
                        ArrayList freeRestored = photoEditorActivity5.freeLayer.restoredItems;
                        if (freeRestored != null) {
                            freeRestored.clear();
                            freeRestored.addAll(restoredItems5);
                        }
                    }
                    // The listener is attached before any elements are created.
                    photoEditorActivity5.freeLayer.setListener(photoEditorActivity5.freeLayerListener);
                    FreeEffectSplicingLayer freeEffectSplicingLayer = photoEditorActivity5.freeLayer;
                    ArrayList freeUris = freeEffectSplicingLayer.imageUris;
                    freeUris.clear();
                    freeUris.addAll(photoEditorActivity5.imageUris);
                    // freeLayer is the same object as freeEffectSplicingLayer, so the URIs just
                    // copied are the ones read here.
                    FreeEffectSplicingLayer freeLayer = photoEditorActivity5.freeLayer;
                    freeLayer.layer = effectLayerData;
                    ArrayList layerUris = freeLayer.imageUris;
                    // Elements are built only when there are URIs and a layout.
                    if (layerUris != null && layerUris.size() > 0 && effectLayerData != null) {
                        ArrayList freeItems = effectLayerData.items;
                        // Counts must match exactly. Unlike the other modes, a mismatch here adds
                        // no elements but still adds the empty layer, with no exception.
                        if (freeItems != null && layerUris.size() == freeItems.size()) {
                            for (int i2 = 0; i2 < layerUris.size(); i2++) {
                                FreeItem freeItem = (FreeItem) freeItems.get(i2);
                                // The item itself is given its list position, and the element then
                                // copies that index.
                                freeItem.index = i2;
                                Uri uri = (Uri) layerUris.get(i2);
                                EffectElement freeElement = new EffectElement(freeLayer, freeItem);
                                freeElement.uri = uri;
                                freeElement.index = freeItem.index;
                                // Every element starts unselected, unlocked, visible and fully
                                // opaque.
                                freeElement.selected = false;
                                freeElement.locked = false;
                                freeElement.visible = true;
                                freeElement.alpha = 1.0f;
                                // The element is bound to the layer and given flag 16 before it is
                                // added to the element list.
                                freeLayer.bindElement(freeElement);
                                freeElement.addFlag(16);
                                freeLayer.elements.add(freeElement);
                                if (freeLayer.isEditMode) {
                                    ElementType elementType = ElementType.Icon;
                                    new ArrayList<>();
                                    new ArrayList<>();
                                    new ArrayList<>();
                                }
                            }
                        }
                    }
                    photoEditorActivity5.layerManager.addLayer(photoEditorActivity5.freeLayer);
                    // selectedPath is used only on the first load and only when it is non-empty.
                    // layoutInitLoad is cleared, so later deliveries fall back to the built-in
                    // free_1.png asset.
                    String str2 = "";
                    if (photoEditorActivity5.layoutInitLoad && (!TextUtils.isEmpty(photoEditorActivity5.selectedPath))) {
                        photoEditorActivity5.layoutInitLoad = false;
                        str2 = photoEditorActivity5.selectedPath;
                    }
                    if (TextUtils.isEmpty(str2)) {
                        str2 = "file:///android_asset/editor_frees/freeCollage1/highRes/free_1.png";
                    }
                    TemplateLayer templateLayer = photoEditorActivity5.templateLayer;
                    ShapeResult shapeResult;
                    // An existing template layer is reused and reloaded with the new path. A new
                    // one is also added to the layer manager, and only then is the layout type set
                    // to 1.
                    if (templateLayer != null) {
                        templateLayer.setEditable(false);
                        TemplateLayer currentTemplate = photoEditorActivity5.templateLayer;
                        currentTemplate.isCustom = false;
                        currentTemplate.path = str2;
                        currentTemplate.type = 1;
                        shapeResult = currentTemplate.loadShape(str2);
                    } else {
                        photoEditorActivity5.templateLayer = new TemplateLayer(photoEditorActivity5, photoEditorActivity5.layerConfig);
                        photoEditorActivity5.templateLayer.setEditable(false);
                        TemplateLayer newTemplate = photoEditorActivity5.templateLayer;
                        newTemplate.isCustom = false;
                        newTemplate.path = str2;
                        newTemplate.type = 1;
                        shapeResult = newTemplate.loadShape(str2);
                        photoEditorActivity5.layerManager.addLayer(photoEditorActivity5.templateLayer);
                        photoEditorActivity5.layerManager.setLayoutType(1);
                    }
                    // The shape loaded from the chosen path is applied whether the template layer
                    // was reused or newly created.
                    photoEditorActivity5.applyTemplateShape(shapeResult);
                    Handler handler5 = photoEditorActivity5.handler;
                    // As in the collage branch, message 9 is posted only while restoring.
                    if (handler5 != null && photoEditorActivity5.isRestoring) {
                        handler5.sendEmptyMessage(9);
                    }
                }
                // This runs even for a null or empty collection, so this branch alone hides the
                // loading view when there is no data.
                photoEditorActivity5.loadingView.setVisibility(View.GONE);
                return;
        }
    }
}
