/*
 * Wraps one AnalyticsHelper in a final field so it can be passed around as a single value.
 */
package com.fenvaro.camera.makeup.data;

import app.misc.AnalyticsHelper;

/**
 * 保存{@link AnalyticsHelper}对象
 */
public final class ConfigHolder {
    public final AnalyticsHelper config;
    
    public ConfigHolder(AnalyticsHelper config) {
        this.config = config;
    }
}
