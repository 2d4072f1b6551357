/*
 * A horizontal view that shows a playback position and a duration as time text. Every constructor
 * leads to the three-argument one, which inflates time_bar_hint_view and finds the two TextViews.
 * setPoistionAndDuration formats both values with ExoPlayer's Util.getStringForTime.
 */
package com.pt.leo.ui.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Util;
import com.pt.leo.R;

import java.util.Formatter;
import java.util.Locale;

public class TimeBarHintView extends LinearLayout {

    private TextView mPositionTv;
    private TextView mDurationTv;

    /**
     * One builder and one formatter serve every format call, so the two texts in
     * setPoistionAndDuration are formatted one after the other through the same buffer.
     */
    private final StringBuilder formatBuilder;
    private final Formatter formatter;

    public TimeBarHintView(@NonNull Context context) {
        this(context, null);
    }

    public TimeBarHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeBarHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.time_bar_hint_view, this);
        mPositionTv = findViewById(R.id.exo_position);
        mDurationTv = findViewById(R.id.exo_duration);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    public void setPoistionAndDuration(long position, long duration) {
        // Values are in milliseconds, as Util.getStringForTime expects; for example, 75000 is
        // shown as 01:15.
        mPositionTv.setText(Util.getStringForTime(formatBuilder, formatter, position));
        mDurationTv.setText(Util.getStringForTime(formatBuilder, formatter, duration));
    }
}
