/*
 * Marker interface with no members, so implementing it adds no methods.
 */
package com.fenvaro.camera.makeup.cam.subfragments;

public interface EmptyContract {
}
