package com.fenvaro.camera.makeup.cam.subfragments;

/**
 * Empty marker. The Hilt base casts MakeupClassFragment's component (variant 1) to it; that
 * fragment has no members to inject.
 */
public interface SubFragmentEntryPoint {
}
