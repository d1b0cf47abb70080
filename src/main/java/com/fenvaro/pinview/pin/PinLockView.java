package com.fenvaro.pinview.pin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.PinKeyAdapter;
import app.ui.list.ViewHostContext;

/**
 * The pin pad: its keys (pinAdapter) append digits to pin up to pinLength and report to
 * pinListener. With holdWhenFull a full pin keeps its digits; without, a new digit starts over.
 */
public class PinLockView extends RecyclerView {
    public String pin = "";
    public int pinLength = 4;
    public boolean holdWhenFull;
    public PinKeyAdapter pinAdapter;
    public ViewHostContext pinListener;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPinLength() {
        return pinLength;
    }
}
