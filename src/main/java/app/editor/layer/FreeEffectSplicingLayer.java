/*
 * Holds a list of photo elements placed on a free layout, loads each bitmap lazily from its
 * content uri and draws them in list order, so later entries cover earlier ones. bindElements
 * pairs the i-th element with the layout's i-th item and rebuilds its display matrix from the
 * element's base scale times the item scale. Taps go through onSingleTapUp, which moves the tapped
 * element to the end of the list, rebuilds elementIds from the new order and drives the editor
 * activity's panels. The hasRun and canSplice flags are shared by the first touch-down or
 * transform start and by createPipeline. serialize writes the layout and then every element.
 */
package app.editor.layer;

import app.editor.FilterPipeline;
import app.editor.RenderCommand;
import app.editor.ReadContext;
import app.media.pipeline.FilterResult;
import app.editor2.LayerContext;
import app.editor.element.AbstractElement;
import app.editor.element.EffectElement;
import app.editor.element.Element;
import app.editor.free.FreeItem;
import app.editor.free.FreeLayout;
import app.region.ElementRegion;
import app.editor.EditMode;
import app.session.EditSession;
import app.editor.state.ElementMode;
import app.editor2.AnimationEndListener;

import app.preview.PreviewRequest;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.EditorFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.ToolListFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Coordinates free-form effect elements within the layer stack.
 */
public final class FreeEffectSplicingLayer extends EditorHost implements EditSession {
    /**
     * Layout whose items give each element its slot and scale. It is set by bindElements, which
     * draw also calls, and serialize dereferences it, so it must be set before saving.
     */
    public FreeLayout layer;
    /**
     * Refilled by onSingleTapUp with the uri of each element, in list order, after the list is
     * reordered.
     */
    public final ArrayList elementIds;
    /**
     * Set by the first onTouchDown or onTransformStart, whichever comes first, and not reset
     * anywhere in this class, so only that first gesture can report true.
     */
    public boolean hasRun = false;
    /**
     * Cleared by createPipeline, after which even the first gesture reports false.
     */
    public boolean canSplice = true;

    /**
     * Elements in drawing order. In bindElements, index i is matched to item i of the layout.
     */
    public final ArrayList elements;
    /**
     * Filters handed to every pipeline built in createPipeline.
     */
    public final ArrayList attachments;
    /** Free mode, whether the layer is being edited, the photos and restored record items it starts from, and who hears of its taps. */
    public boolean freeMode;
    public boolean isEditMode;
    public final ArrayList imageUris = new ArrayList();
    public final ArrayList restoredItems = new ArrayList();
    public AnimationEndListener listener;

    /**
     * Starts in free mode with empty element, id and attachment lists. The layout stays null until
     * bindElements runs.
     */
    public FreeEffectSplicingLayer(Context context, LayerContext renderer) {
        super(context, renderer);
        this.elementIds = new ArrayList();
        this.elements = new ArrayList();
        this.attachments = new ArrayList();
        this.freeMode = true;
    }

    /**
     * The cast throws ClassCastException for any other type. A null listener is accepted and skips
     * the activity handling in onSingleTapUp.
     */
    public final void setListener(Object listener) {
        this.listener = (AnimationEndListener) listener;
    }

    /** Makes the element one that a tap can pick. */
    public final void bindElement(EffectElement element) {
        items.add(element);
    }

    /** Draws the photos in order (the last one tapped on top): each is read from its uri once, then placed by the layout. */
    @Override
    public final void draw(Canvas canvas) {
        // Tracks whether any bitmap was decoded in this pass, so that layout binding reruns only
        // when something new arrived.
        boolean loaded = false;
        for (EffectElement element : (ArrayList<EffectElement>) this.elements) {
            if (element.bitmap == null && element.uri != null) {
                try (InputStream in = context.getContentResolver().openInputStream(element.uri)) {
                    element.bitmap = BitmapFactory.decodeStream(in);
                    loaded = true;
                } catch (IOException e) {
                    // A failed open is logged and the element keeps a null bitmap, so the next
                    // draw tries again.
                    android.util.Log.e("FreeEffectSplicingLayer", "load " + element.uri + " e=" + e.getMessage());
                }
            }
        }
        // Binding needs the bitmap size for the bounds, so freshly decoded elements get their
        // matrices before they are drawn below. With a null layout this only stores null.
        if (loaded) bindElements(this.layer);
        for (EffectElement element : (ArrayList<EffectElement>) this.elements) {
            element.draw(canvas);
        }
    }

    @Override
    public final int getNameRes() {
        return 2131952008;
    }

    @Override
    public final boolean onTouchDown(float x, float y, Matrix matrix, boolean forceUpdate) {
        super.onTouchDown(x, y, matrix, forceUpdate);
        // Only the first call may request splicing.
        if (!hasRun) {
            hasRun = true;
            // With three elements and canSplice still true, the first call returns true. Every
            // later call returns false.
            return canSplice && this.elements.size() > 0;
        }
        return false;
    }

    /**
     * Moves every item in state 8 to state 32 and redraws it. Items in any other state are left
     * alone, and a null list is a no-op.
     */
    public final void resetSelectedItems() {
        if (this.items != null) {
            Iterator iterator = this.items.iterator();

            while(iterator.hasNext()) {
                EffectElement item = (EffectElement)iterator.next();
                if (item.state == 8) {
                    item.updateState(32);
                    item.invalidate();
                }
            }
        }
    }

    /**
     * Returns true as soon as any item reports state 8, the state that resetSelectedItems clears.
     * Returns false for a null or empty list.
     */
    public final boolean hasActiveItem() {
        if (this.items != null) {
            Iterator iterator = this.items.iterator();

            while(iterator.hasNext()) {
                Element item = (Element)iterator.next();
                if (item.getState() == 8) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Stores the layout even when it is null. The layout must have at least as many items as there
     * are elements, since items.get(i) runs for each element index. Elements without a bitmap
     * still get their item and index but keep their old bounds.
     */
    public final void bindElements(FreeLayout freeLayout) {
        this.layer = freeLayout;
        if (this.layer != null && this.elements != null) {
            ArrayList items = freeLayout.items;

            for(int i = 0; i < this.elements.size(); ++i) {
                FreeItem item = (FreeItem)items.get(i);
                item.index = i;
                EffectElement element = (EffectElement)this.elements.get(i);
                element.freeItem = item;
                element.mode = ElementMode.NONE;
                if (element.bitmap != null) {
                    // Base scale 0.5 with item scale 2 gives 1, so the bounds equal the bitmap's
                    // own rectangle.
                    float scale = element.baseScale * item.scale;
                    RectF source = new RectF(0.0F, 0.0F, (float)element.bitmap.getWidth(), (float)element.bitmap.getHeight());
                    // Unless keepTransform is set, the offset, rotation, clip and extra scale are
                    // wiped, so the element starts fresh in its slot.
                    if (!element.keepTransform) {
                        element.offsetX = 0.0F;
                        element.offsetY = 0.0F;
                        element.rotation = 0.0F;
                        element.clipRect.set(0.0F, 0.0F, 0.0F, 0.0F);
                        element.transformMatrix.reset();
                        element.scaleX = 1.0F;
                        element.scaleY = 1.0F;
                    }

                    Matrix matrix = new Matrix();
                    element.bounds = new RectF();
                    // Scaling about the bitmap centre keeps the bounds centred on the source. A
                    // 100x50 bitmap at scale 2 maps to (-50, -25, 150, 75).
                    matrix.postScale(scale, scale, source.centerX(), source.centerY());
                    matrix.mapRect(element.bounds, source);
                    element.displayMatrix.set(matrix);
                    element.attachedItem = element.freeItem;
                    element.updateBounds();
                    element.invalidate();
                }
            }
        }

    }

    @Override
    public final FilterResult createPipeline() {
        // Clearing canSplice first means gestures after this point no longer ask for splicing.
        canSplice = false;
        RenderCommand callback = new RenderCommand(ReadContext.Preview);

        // Builds one preview pipeline per element, each sharing the attachments list and marking
        // its element as having a preview requested. An empty element list yields a command with
        // no pipelines.
        for (EffectElement element : (ArrayList<EffectElement>) this.elements) {
            FilterPipeline pipeline = new FilterPipeline(ReadContext.Preview, 1);
            pipeline.setUri(element.uri);
            element.previewRequested = true;
            pipeline.setFilters(this.attachments);
            pipeline.element = element;
            callback.addPipeline(pipeline);
        }
        return callback;
    }

    @Override
    public final List getResults() {
        // Collects only elements that already have a region, so the result may be shorter than
        // elements, or empty.
        ArrayList<ElementRegion> targets = new ArrayList();

        for (EffectElement element : (ArrayList<EffectElement>) this.elements) {
            ElementRegion region = element.region;
            if (region != null) {
                targets.add(region);
            }
        }

        return targets;
    }

    @Override
    public final List createPreviewPipelines(List sessions, PreviewRequest options) {
        ArrayList<FilterPipeline> pipelines = new ArrayList();

        for (EffectElement element : (ArrayList<EffectElement>) this.elements) {
            FilterPipeline pipeline = new FilterPipeline(ReadContext.Preview, 2);
            pipeline.setUri(element.uri);
            pipeline.setEnabled(options.enabled);
            pipeline.setFilters(sessions);
            pipeline.element = element;
            pipelines.add(pipeline);
        }
        return pipelines;
    }

    @Override
    public final List createSavePipelines(List sessions, boolean persistent) {
        return null;
    }

    @Override
    public final void onCleared() {
    }

    @Override
    public final void onTouchCancel(MotionEvent event) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        this.tapPending = true;
        // tapPending is set before delegating to the superclass, whose return value decides the
        // panel changes below.
        boolean consumed = super.onSingleTapUp(event);
        // Read after the superclass call, so it reflects that call's result.
        AbstractElement selectedElement = this.selectedItem;
        AnimationEndListener animationEndListener = this.listener;
        if (animationEndListener != null) {
            PhotoEditorActivity editorActivity = animationEndListener.activity;
            // Any pending selection is dropped on every tap once a listener is attached.
            editorActivity.pendingSelection = null;
            if (com.facebook.appevents.j_2.E(200) && editorActivity.editMode == EditMode.Free) {
                // A flagged tap is swallowed once. The flag is cleared and this tap only resets
                // selected items, leaving selection order and panels unchanged.
                if (editorActivity.ignoreNextTap) {
                    editorActivity.ignoreNextTap = false;
                    FreeEffectSplicingLayer freeLayer = editorActivity.freeLayer;
                    if (freeLayer != null) {
                        freeLayer.resetSelectedItems();
                    }
                } else {
                    // With a null selection found stays null, so the list order is kept.
                    EffectElement effectElement = (EffectElement)selectedElement;
                    editorActivity.selectedFreeElement = effectElement;
                    FreeEffectSplicingLayer freeLayer = editorActivity.freeLayer;
                    if (freeLayer != null) {
                        ArrayList elements = freeLayer.elements;
                        if (elements != null && elements.size() > 0) {
                            EffectElement found = null;

                            int index;
                            for(index = 0; index < elements.size(); ++index) {
                                // Compares by identity, so only that exact element object is
                                // moved.
                                if (effectElement == elements.get(index)) {
                                    found = (EffectElement)elements.get(index);
                                    break;
                                }
                            }

                            // Move the tapped element to the end of the list.
                            if (found != null) {
                                elements.remove(index);
                                elements.add(found);
                            }

                            // Elements A, B, C with B tapped become A, C, B, and elementIds then
                            // holds their three uris in that order.
                            ArrayList libraryList = freeLayer.elementIds;
                            if (libraryList != null) {
                                libraryList.clear();
                                Iterator iterator = elements.iterator();

                                while(iterator.hasNext()) {
                                    EffectElement libraryElement = (EffectElement)iterator.next();
                                    libraryList.add(libraryElement.uri);
                                }
                            }
                        }
                    }

                    if (editorActivity.panelExpanded) {
                        editorActivity.panelExpanded = false;
                        editorActivity.setPanelExpanded(false);
                    }

                    // With neither the sub panel nor the detail panel open, a consumed tap shows
                    // the tool list and hides the toolbar. If the list does not exist yet, it is
                    // created after closing the other panels. An unconsumed tap removes the tool
                    // list.
                    if (!editorActivity.subPanelOpen && !editorActivity.detailPanelOpen) {
                        if (consumed) {
                            ToolListFragment toolListFragment = editorActivity.toolListFragment;
                            if (toolListFragment == null) {
                                FreeBackgroundFragment freeBackgroundFragment = editorActivity.freeBackgroundFragment;
                                if (freeBackgroundFragment != null) {
                                    freeBackgroundFragment.confirmed = true;
                                }
                                PhotoEditorActivity.closeSecondaryPanels(editorActivity);
                                EditorFragment editorFragment = editorActivity.editorFragment;
                                if (editorFragment != null) {
                                    editorFragment.hidePanel();
                                }
                                editorActivity.toolListFragment = new ToolListFragment();
                                editorActivity.showFragment(editorActivity.toolListFragment);
                            } else {
                                // An existing tool list is made the active fragment instead of
                                // being shown again.
                                editorActivity.activeFragment = toolListFragment;
                            }

                            editorActivity.toolbarView.setVisibility(View.GONE);
                        } else {
                            ToolListFragment toolListFragment = editorActivity.toolListFragment;
                            if (toolListFragment != null) {
                                editorActivity.removeFragment(toolListFragment);
                                editorActivity.toolListFragment = null;
                            }
                        }
                    } else if (!consumed) {
                        ToolListFragment toolListFragment = editorActivity.toolListFragment;
                        if (toolListFragment != null) {
                            editorActivity.removeFragment(toolListFragment);
                            editorActivity.toolListFragment = null;
                        }
                    }
                }
            } else {
                // On the other branch, selected items are reset only while no tool list is
                // showing.
                FreeEffectSplicingLayer freeLayer = editorActivity.freeLayer;
                if (freeLayer != null && editorActivity.toolListFragment == null) {
                    freeLayer.resetSelectedItems();
                }
            }

        }

        // Runs whether or not a listener is set, after all the panel changes.
        if (selectedElement != null) {
            this.onItemSelected(selectedElement);
        }

        return consumed;
    }

    @Override
    public final boolean onFlingEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onTransformStart(RectF src, RectF dst, RectF bounds, boolean forceUpdate) {
        // Applies the same first-gesture rule as onTouchDown and shares its hasRun flag, so a
        // transform and a touch-down together can report true only once.
        super.onTransformStart(src, dst, bounds, forceUpdate);
        if (!hasRun) {
            hasRun = true;
            return canSplice && this.elements.size() > 0;
        }
        return false;
    }

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        // Writes one object: a LAYER tag, the layout's own fields, then a FreeElement array in
        // current list order. A list reordered by taps is therefore saved in its new stacking
        // order.
        writer.beginObject();
        writer.name("LAYER");
        writer.value("FreeEffectSplicingLayer");
        this.layer.serialize(writer);
        writer.name("FreeElement");
        writer.beginArray();
        Iterator iterator = this.elements.iterator();

        while(iterator.hasNext()) {
            EffectElement element = (EffectElement)iterator.next();
            element.serialize(writer);
        }

        writer.endArray();
        writer.endObject();
    }
}
