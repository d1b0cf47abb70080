/*
 * Startup initializer that runs UserPreferences.init with the given context, returns no value and
 * declares no dependencies.
 */
package com.fenvaro.camera.data;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import l1.a_2;

import prefs.UserPreferences;

public class UserPreferenceInitializer implements a_2 {
    @Override
    public final Object b(Context context) {
        UserPreferences.init(context);
        return null;
    }

    @Override
    public final List<Class<? extends a_2<?>>> a() {
        // An empty list means nothing has to be initialized before this one.
        return Collections.emptyList();
    }
}
