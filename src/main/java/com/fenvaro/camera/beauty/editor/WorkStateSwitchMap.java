/*
 * Builds a table that maps each M_2 ordinal to a case number: 1 for SUCCEEDED, 2 for FAILED, 3 for
 * RUNNING and 4 for CANCELLED. Switch code can then branch on these fixed numbers.
 */
package com.fenvaro.camera.beauty.editor;

import androidx.work.M_2;

public abstract class WorkStateSwitchMap
{
    public static final int[] $SwitchMap$androidx$work$M_2;

    static
    {
        // The table is sized to all M_2 constants. Any ordinal that is not set below stays 0,
        // which reaches the default branch.
        int[] ordinals = new int[M_2.values().length];
        // Each lookup is guarded in case the constant is missing at runtime.
        try
        {
            ordinals[M_2.SUCCEEDED.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            ordinals[M_2.FAILED.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            ordinals[M_2.RUNNING.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            ordinals[M_2.CANCELLED.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
        // The field is assigned only after all entries are filled.
        $SwitchMap$androidx$work$M_2 = ordinals;
    }
}
