/*
 * Empty interface with no members; it adds nothing beyond its type.
 */
package com.fenvaro.camera.makeup.cam.editor;

public interface ViewEntryPoint {
}
