/*
 * Passes a snapshot's resource and params, with null, to the inherited b.
 */
package app.faceunity

import com.faceunity.core.controller.i_2
import beauty.ParamsSnapshot

class FeatureDataBridge : i_2() {
    override fun a(featuresData: ParamsSnapshot) {
        b(featuresData.resource, featuresData.params, null)
    }
}
