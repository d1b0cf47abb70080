/*
 * Wraps an Android Context in a final field for passing to data sources.
 */
package com.fenvaro.camera.makeup.data.source.common;

import android.content.Context;

/**
 * 上下文持有类
 */
public final class ContextHolder {
    
    public final Context context;
    
    public ContextHolder(Context context) {
        this.context = context;
    }
}
