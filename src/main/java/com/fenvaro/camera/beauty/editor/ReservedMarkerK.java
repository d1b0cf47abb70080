package com.fenvaro.camera.beauty.editor;

/**
 * Empty final class with no fields or methods.
 */
public final class ReservedMarkerK {
}
