/*
 * Preference category header that uses its own layout and, on each bind, writes its title into
 * that layout's title view in a fixed preference text colour. The constructor sets the layout
 * before any bind happens, so the lookup in onBindViewHolder searches the custom layout.
 */
package com.fenvaro.camera.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import beauty.selfie.camera.R;

public class ContactsPreferenceCategory extends PreferenceCategory {

    public ContactsPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.item_mycategory);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder mViewHolder) {
        super.onBindViewHolder(mViewHolder);

        CharSequence charSequence = getTitle();
        // A null title or a layout without the title view leaves the row as the base class bound
        // it, with no error.
        if (charSequence != null) {
            TextView textView = (TextView) mViewHolder.itemView.findViewById(R.id.preference_title);
            if (textView != null) {
                textView.setTextColor(getContext().getResources().getColor(R.color.pref_text_color));
                textView.setText(charSequence);
            }
        }
    }
}
