/*
 * Carries out editor tool actions on one PhotoEditorActivity by reading and writing its public
 * fields. Selecting a panel opens or closes the shape tool fragment and adjusts the toolbar and
 * progress view. A touch on the selected panel builds a floating ShapeView copy of it. The brush
 * and outline setters push values into the brush layer or into the current tool's BorderParams.
 * Each BorderParams setter saves the value in settings and updates the live field and paint.
 * Except setTextColor on empty text, each then calls invalidateParams; a tool that is not a
 * BorderEffect, or has no params, is ignored.
 */
package app.editor2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;

import app.editor.layer.BorderEffect;
import app.editor.listener.ScreenCallback;
import app.editor.panel.BorderParams;
import app.editor.panel.ChangeListener;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.ShapeToolFragment;
import com.fenvaro.lib.photos.editor.widget.EditorToolCallback;
import com.fenvaro.lib.photos.editor.widget.ShapeView;

public final class EditorToolListener implements EditorToolCallback, ScreenCallback {
    public final PhotoEditorActivity activity;

    public EditorToolListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        // The caller gets RESULT_OK with key_go_home false and key_go_home_type set to
        // onBackPressed before the activity finishes.
        Intent intent = new Intent();
        intent.putExtra("key_go_home", false);
        intent.putExtra("key_go_home_type", "onBackPressed");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * In locked or restricted mode the shape tool is never created here: unchecking removes it,
     * and checking in restricted mode only releases its processor. In normal mode checking opens
     * the shape tool and unchecking closes it.
     */
    public void applyPanel(ChangeListener panel, boolean isChecked) {
        activity.pendingLayer = null;
        activity.selectedPanel = panel;
        activity.panelMenuView.setVisibility(View.GONE);
        // The panel's border takes a color from a color resource, and invalidateBorder redraws it.
        activity.selectedPanel.borderColor = activity.getResources().getColor(2131099954);
        activity.selectedPanel.invalidateBorder();
        activity.selectedPanelId = activity.selectedPanel.panelId;
        if (activity.isLockedMode || activity.isRestrictedMode) {
            if (!isChecked) {
                if (activity.shapeToolFragment != null) {
                    activity.removeFragment(activity.shapeToolFragment);
                    if (activity.imageProcessor != null) {
                        activity.imageProcessor.release();
                    }
                    // The processor is released before the field is cleared, and clearing it makes
                    // a later checked call build a new ShapeToolFragment.
                    activity.shapeToolFragment = null;
                }
            }
            if (activity.isRestrictedMode && isChecked) {
                if (activity.imageProcessor != null) {
                    activity.imageProcessor.release();
                }
            }
        } else {
            if (isChecked) {
                // With auto-hide on, the toolbar is hidden and autoHidden is set; the unchecked
                // branch undoes both.
                if (activity.autoHideEnabled) {
                    activity.autoHidden = true;
                    activity.setToolbarVisible(false);
                }
                if (activity.toolFragment != null) activity.toolFragment.hidePanel();
                PhotoEditorActivity.resetPanels(activity);
                // An existing fragment is only made current again, not shown a second time.
                if (activity.shapeToolFragment == null) {
                    activity.shapeToolFragment = new ShapeToolFragment();
                    activity.showFragment(activity.shapeToolFragment);
                } else {
                    activity.currentFragment = activity.shapeToolFragment;
                }
                // The progress view shows only while an enabled processor can process the
                // service's current task; any null piece hides it.
                if (activity.imageProcessor != null && activity.imageProcessor.enabled && activity.processingService != null
                        && activity.imageProcessor.canProcess(activity.processingService.currentTask)) {
                    activity.progressView.setVisibility(View.VISIBLE);
                } else {
                    activity.progressView.setVisibility(View.GONE);
                }
            } else {
                if (activity.autoHideEnabled) {
                    activity.autoHidden = false;
                    activity.setToolbarVisible(true);
                }
                if (activity.shapeToolFragment != null) {
                    activity.removeFragment(activity.shapeToolFragment);
                    if (activity.imageProcessor != null) {
                        activity.imageProcessor.release();
                    }
                    activity.shapeToolFragment = null;
                }
            }
        }
    }

    /**
     * shapeTouched is set on every touch. A ShapeView is built only with a selected panel, no
     * existing shapeView, drag allowed and an editorView present.
     */
    public void onShapeTouchDown(MotionEvent e) {
        final float ex = e.getRawX();
        final float ey = e.getRawY();
        activity.shapeTouched = true;
        if (activity.selectedPanel != null && activity.shapeView == null && !activity.dragDisabled) {
            RectF rectF = activity.selectedPanel.bounds;
            if (activity.editorView != null) {
                // getY() is relative to the touched view, so offset is the distance from the touch
                // down to the panel's bottom. Example: bounds 300 to 500 (height 200) and touch y
                // 350 give offset 150, which exceeds 100, so the editor top plus topOffset plus 50
                // is stored. Touch y 450 gives offset 50, which is added in full.
                float offset = rectF.bottom - e.getY();
                if (offset > rectF.height() / 2) {
                    activity.shapeTouchOffsetY = activity.editorView.getTop() + activity.topOffset + offset - (rectF.height() / 2);
                } else {
                    activity.shapeTouchOffsetY = activity.editorView.getTop() + activity.topOffset + offset;
                }
                // Center of the dragged shape in screen coordinates
                float scalableCenterY = (ey - e.getY()) + rectF.top + (rectF.height() / 2);
                // ex minus getX() is the view's left edge on screen, and adding the panel's left
                // and half its width gives its center. Example: 620 - 120 + 100 + 150 = 650 for
                // width 300.
                float scalableCenterX = (ex - e.getX()) + rectF.left + (rectF.width() / 2);
                activity.shapeView = new ShapeView(activity, rectF, scalableCenterX, scalableCenterY, activity.topOffset);
                activity.shapeView.setBitmap(activity.selectedPanel.image.bitmap);
                activity.shapeView.attach();
                activity.shapeView.startAnimation();
            }
        }
    }

    /**
     * Without a brush layer nothing changes. Width 24 gives stroke 24, eraser paint width 24 and
     * eraser radius 12. isEffect true makes the brush non-opaque, and refresh runs after all
     * values are set.
     */
    public void setPenWidth(float width, boolean isEffect) {
        if (activity.brushLayer != null) {
            activity.brushLayer.strokeWidth = width;
            activity.brushLayer.eraserRadius = width/2.0F;
            activity.brushLayer.eraserPaint.setStrokeWidth(width);
            activity.brushLayer.brushOpaque = !isEffect;
            activity.brushLayer.refresh();
        }
    }

    /**
     * Turns adjust and white-balance modes off, then sets the brush to size 10 before reset(true)
     * and clearEffectBitmap; a null editorView or brushLayer skips its part.
     */
    public void resetToolState() {
        activity.toolReset = true;
        activity.setAdjustMode(false);
        if (activity.editorView != null) {
            activity.editorView.setWBalanceMode(false);
        }
        if (activity.brushLayer != null) {
            activity.brushLayer.setBrushSize(10.0F);
            activity.brushLayer.reset(true);
            activity.brushLayer.clearEffectBitmap();
        }
    }

    /**
     * Color alone never enables the stroke, because strokeEnabled follows the current width. At
     * width 0 the color is stored, but the stroke stays off until setOutlineWidth sets a nonzero
     * width.
     */
    public void setOutlineColor(int color) {
        Object t = activity.toolSelection.currentTool;
        if(t instanceof BorderEffect){
            BorderParams borderParams = ((BorderEffect) t).getBorderParams();
            if(borderParams != null){
                borderParams.settings.strokeColor = color;
                if(borderParams.strokeWidth == 0.0f) {
                    borderParams.strokeEnabled = false;
                }else {
                    borderParams.strokeEnabled = true;
                }
                borderParams.strokeColor = color;
                borderParams.strokePaint.setColor(color);
                borderParams.invalidateParams();
            }
        }
    }

    /**
     * The width is stored before strokeEnabled is derived from it: 0 disables the stroke, 3
     * enables it.
     */
    public void setOutlineWidth(int strokeWidth) {
        Object t = activity.toolSelection.currentTool;
        if(t instanceof BorderEffect){
            BorderParams borderParams = ((BorderEffect) t).getBorderParams();
            if(borderParams != null){
                borderParams.settings.strokeWidth = strokeWidth;
                borderParams.strokeWidth = strokeWidth;
                borderParams.strokePaint.setStrokeWidth(strokeWidth);
                if(borderParams.strokeWidth == 0.0f) {
                    borderParams.strokeEnabled = false;
                }else {
                    borderParams.strokeEnabled = true;
                }
                borderParams.invalidateParams();
            }
        }
    }

    /**
     * Writes strokeColorValue and strokeColorPaint. These are separate from the strokeColor and
     * strokePaint used by setOutlineColor.
     */
    public void setBackgroundColor(int strokeColor) {
        Object t = activity.toolSelection.currentTool;
        if(t instanceof BorderEffect){
            BorderParams borderParams = ((BorderEffect) t).getBorderParams();
            if(borderParams != null){
                borderParams.settings.strokeColorValue = strokeColor;
                borderParams.strokeColorValue = strokeColor;
                borderParams.strokeColorPaint.setColor(strokeColor);
                borderParams.invalidateParams();
            }
        }
    }

    /**
     * settings always keeps the color, but the live color, the paint and the redraw change only
     * for non-empty text.
     */
    public void setTextColor(int textColor) {
        Object t = activity.toolSelection.currentTool;
        if(t instanceof BorderEffect){
            BorderParams borderParams = ((BorderEffect) t).getBorderParams();
            if(borderParams != null){
                borderParams.settings.textColor = textColor;
                if (borderParams.text.length() > 0) {
                    borderParams.textEnabled = true;
                    borderParams.textColor = textColor;
                    borderParams.textPaint.setColor(textColor);
                    // setColor also replaces the paint's alpha, so textAlpha is applied again
                    // after it.
                    borderParams.textPaint.setAlpha(borderParams.textAlpha);
                    borderParams.invalidateParams();
                }
            }
        }
    }

    /**
     * alignName follows alignment: center, normal as left, opposite as right. Any other value
     * keeps the old alignName while alignment still changes.
     */
    public void setTextAlignment(Layout.Alignment alignment) {
        Object t = activity.toolSelection.currentTool;
        if(t instanceof BorderEffect){
            BorderParams borderParams = ((BorderEffect) t).getBorderParams();
            if(borderParams != null){
                borderParams.settings.alignment = alignment;
                borderParams.alignment = alignment;
                switch (alignment){
                    case ALIGN_CENTER:
                        borderParams.alignName = "center";
                        break;
                    case ALIGN_NORMAL:
                        borderParams.alignName = "left";
                        break;
                    case ALIGN_OPPOSITE:
                        borderParams.alignName = "right";
                        break;
                    default:
                        break;
                }
                borderParams.invalidateParams();
            }
        }
    }

    /**
     * Raises spacingChanged as well as layoutChanged; setLineMode raises only the latter.
     */
    public void setTextSpacing(int spacing) {
        Object t = activity.toolSelection.currentTool;
        if(t instanceof BorderEffect){
            BorderParams borderParams = ((BorderEffect) t).getBorderParams();
            if(borderParams != null){
                borderParams.settings.textSpacing = spacing;
                borderParams.textSpacing = spacing;
                borderParams.spacingChanged.set(true);
                borderParams.layoutChanged.set(true);
                borderParams.invalidateParams();
            }
        }
    }

    /**
     * 1 keeps the text on one line, 2 lets it wrap; the layout is recomputed on the next pass.
     */
    public void setLineMode(int lineMode) {
        Object t = activity.toolSelection.currentTool;
        if(t instanceof BorderEffect){
            BorderParams borderParams = ((BorderEffect) t).getBorderParams();
            if(borderParams != null){
                borderParams.settings.lineMode = lineMode;
                borderParams.lineMode = lineMode;
                borderParams.layoutChanged.set(true);
                borderParams.invalidateParams();
            }
        }
    }

    /**
     * Choosing a color switches the shadow on and rebuilds strokeColorPaint's shadow layer from
     * the stored radius and offsets. Unlike the offset setters, it skips updateShadow.
     */
    public void setShadowColor(int shadowColor) {
        Object t = activity.toolSelection.currentTool;
        if(t instanceof BorderEffect){
            BorderParams borderParams = ((BorderEffect) t).getBorderParams();
            if(borderParams != null){
                borderParams.settings.shadowColor = shadowColor;
                borderParams.shadowEnabled = true;
                borderParams.shadowColor = shadowColor;
                borderParams.strokeColorPaint.setShadowLayer(borderParams.shadowRadius, borderParams.shadowOffsetX, borderParams.shadowOffsetY, shadowColor);
                borderParams.invalidateParams();
            }
        }
    }

    /**
     * Any offset switches the shadow on. settings keeps the raw input while the live offset is
     * doubled, so input 5 stores 5 and 10.0. The layer is rebuilt with the current radius, Y
     * offset and color, then updateShadow runs before the redraw.
     */
    public void setShadowOffsetX(int shadowBlur) {
        Object t = activity.toolSelection.currentTool;
        if(t instanceof BorderEffect){
            BorderParams borderParams = ((BorderEffect) t).getBorderParams();
            if(borderParams != null){
                borderParams.settings.shadowOffsetX = shadowBlur;
                borderParams.shadowEnabled = true;
                borderParams.shadowOffsetX = (float) shadowBlur * 2f;
                borderParams.strokeColorPaint.setShadowLayer(borderParams.shadowRadius, borderParams.shadowOffsetX, borderParams.shadowOffsetY, borderParams.shadowColor);
                borderParams.updateShadow();
                borderParams.invalidateParams();
            }
        }
    }

    /**
     * Same doubling for the vertical axis: input -3 stores -3 in settings and -6.0 live.
     */
    public void setShadowOffsetY(int offsetY) {
        Object t = activity.toolSelection.currentTool;
        if(t instanceof BorderEffect){
            BorderParams borderParams = ((BorderEffect) t).getBorderParams();
            if(borderParams != null){
                borderParams.settings.shadowOffsetY = offsetY;
                borderParams.shadowEnabled = true;
                borderParams.shadowOffsetY = (float) offsetY * 2f;
                borderParams.strokeColorPaint.setShadowLayer(borderParams.shadowRadius, borderParams.shadowOffsetX, borderParams.shadowOffsetY, borderParams.shadowColor);
                borderParams.updateShadow();
                borderParams.invalidateParams();
            }
        }
    }
}
