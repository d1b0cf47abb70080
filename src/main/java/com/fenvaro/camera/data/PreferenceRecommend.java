/*
 * Preference row with a counter badge: each bind caches the badge's text view, and updateCount
 * shows it with the RecommendCounter value or hides it. updateCount can be called again at any
 * time to refresh the badge. Before the first bind, countView is null and the call does nothing.
 */
package com.fenvaro.camera.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import beauty.selfie.camera.R;

import recommend.RecommendCounter;

public class PreferenceRecommend extends Preference {

    public TextView countView;

    public PreferenceRecommend(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("Recycle")
    public PreferenceRecommend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        M = R.layout.preference_recommend;
    }

    public final void updateCount() {
        if (countView != null) {
            // The badge is gone when the counter is flagged hidden or the count is zero or
            // negative. A count of 3 shows the text "3".
            if (RecommendCounter.isCountHidden() || RecommendCounter.getCount() <= 0) {
                countView.setVisibility(View.GONE);
            } else {
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(RecommendCounter.getCount()));
            }
        }
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder mViewHolder) {
        super.onBindViewHolder(mViewHolder);
        // The view is looked up again on every bind because a recycled holder may carry a
        // different view, and the badge is refreshed at once.
        countView = (TextView) mViewHolder.findViewById(R.id.text_view_count);
        updateCount();
    }
}
