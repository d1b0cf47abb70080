/*
 * Empty marker interface that the variant 0 injection path casts its generated component to.
 */
package com.fenvaro.camera.makeup.cam.editor;

public interface EditorFragmentEntryPoint {
}
