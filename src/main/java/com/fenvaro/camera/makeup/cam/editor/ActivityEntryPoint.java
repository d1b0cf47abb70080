/*
 * Empty marker interface that the default variant of HiltFragmentBase casts its generated
 * component to before reading providers.
 */
package com.fenvaro.camera.makeup.cam.editor;

public interface ActivityEntryPoint {
}
