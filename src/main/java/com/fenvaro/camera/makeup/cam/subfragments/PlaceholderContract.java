/*
 * Interface with no members; implementers take on no methods or constants.
 */
package com.fenvaro.camera.makeup.cam.subfragments;

public interface PlaceholderContract {
}
