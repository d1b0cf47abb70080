/*
 * Applies a font picked from the list to the selected text of the editor's current text layer. A
 * tap first stores the font on the controller held in the adapter's selectedValue. If the current
 * layer is a text layer with a selected text, it then sets the font on that text's style and
 * paints and measures the widest glyph in that font. It stores a width offset relative to a
 * per-element base width, then relays out and redraws the element. When a link in that chain is
 * null or of another type, the tap ends after what was already set.
 */
package app.editor.adapter;

import com.fenvaro.lib.photos.editor.R;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import theme.ThemeStyle;

import com.fenvaro.lib.photos.editor.view.TextEditFragment;

import app.editor2.EditorToolListener;
import app.editor.layer.BaseLayer;
import layer.TextLayer;
import element.TextElement;

public final class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView fontLabel;
    public final PickerAdapter adapter;

    public FontViewHolder(PickerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.fontLabel = view.findViewById(R.id.editor_tv_font);
        fontLabel.setOnClickListener(this);
        // Only non-default themes recolor the label, using the adapter's textColor.
        if ((ThemeStyle) adapter.modeData != ThemeStyle.DEFAULT) {
            fontLabel.setTextColor(adapter.textColor);
        }
    }

    @Override
    public final void onClick(View view) {
        // NO_POSITION arrives while the row is being removed or the adapter is changing, so the
        // tap is ignored.
        int position = getAbsoluteAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // Dispatch to the active editor-controller.
            TextEditFragment controller = (TextEditFragment) adapter.selectedValue;
            if (controller != null) {
                // The item at the tapped position is the font string itself, the same one the
                // picker loads the typeface from.
                String selectedFont = (String) adapter.items.get(position);
                controller.fontName = selectedFont;
                EditorToolListener editorController = controller.editorController;
                if (editorController != null) {
                    BaseLayer element = editorController.activity.editorView.currentLayer;
                    if (element instanceof TextLayer) {
                        TextElement textElement = ((TextLayer) element).getSelectedText();
                        if (textElement != null) {
                            Log.e("TextElement","setTextFont ="+selectedFont);
                            textElement.style.fontName = selectedFont;
                            textElement.fontName = selectedFont;
                            String text = textElement.text.toString();
                            // Fill and stroke paints get the chosen typeface first, so the widths
                            // below are measured in it.
                            Typeface typeface = textElement.loadTypeface(selectedFont);
                            textElement.textPaint.setTypeface(typeface);
                            textElement.strokePaint.setTypeface(typeface);
                            // Record the character width of the default font once
                            if ("default".equals(textElement.fontName) && textElement.baseCharWidth == 0) {
                                Paint paint = textElement.textPaint;
                                int charWidth = 0;
                                int next;
                                for (int start = 0; start < text.length(); start = next) {
                                    next = start + 1;
                                    String character = text.subSequence(start, next).toString();
                                    Rect rect = new Rect();
                                    paint.getTextBounds(character, 0, character.length(), rect);
                                    // The width measure is a third of the widest single
                                    // character's bounds: glyphs 12, 30 and 21 px wide give 10.
                                    // Empty text leaves it at 0.
                                    charWidth = Math.max(rect.width() / 3, charWidth);
                                }
                                textElement.baseCharWidth = charWidth;
                            }
                            Paint paint = textElement.textPaint;
                            int charWidth = 0;
                            int next;
                            for (int start = 0; start < text.length(); start = next) {
                                next = start + 1;
                                String character = text.subSequence(start, next).toString();
                                Rect rect = new Rect();
                                paint.getTextBounds(character, 0, character.length(), rect);
                                charWidth = Math.max(rect.width() / 3, charWidth);
                            }
                            // Lowering the base to a narrower font keeps extraWidth from going
                            // negative, so widthOffset is never below 0.
                            if (charWidth < textElement.baseCharWidth) {
                                textElement.baseCharWidth = charWidth;
                            }
                            // Some fonts need a wider spacing correction
                            if ("editor_font/RubikMonoOne-Regular.ttf".equals(textElement.fontName)) {
                                // Multipliers apply after the base check, so these fonts get a
                                // positive offset even when narrow: a width of 10 with a base of
                                // 10 becomes 25, an extra width of 15.
                                charWidth = (int) (charWidth * 2.5F);
                            } else if ("editor_font/PoiretOne-Regular.ttf".equals(textElement.fontName)) {
                                charWidth = (int) (charWidth * 1.3F);
                            }
                            int extraWidth = charWidth - textElement.baseCharWidth;
                            // The offset grows with text length: 5 characters with an extra width
                            // of 2 add 10.
                            textElement.widthOffset = text.length() * extraWidth;
                            textElement.updateLayout();
                            textElement.refresh();
                        }
                    }
                }
            }
        }
    }
}
