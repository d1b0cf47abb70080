/*
 * Loads the XML look groups and returns them unchanged, unless a look's makeup name matches a
 * non-null entry in the given map, which throws.
 */
package com.fenvaro.camera.makeup.data

import makeup.beans.LookGroup

class ValidateLooksLambda(private val lookRepository: LookRepository) : suspend (Map<String, Any?>) -> List<LookGroup> {

    override suspend fun invoke(objects: Map<String, Any?>): List<LookGroup> {
        val dataSource = lookRepository.lookXmlDataSource
        @Suppress("UNCHECKED_CAST") val lookGroups = dataSource.saveMakeup() as List<LookGroup>
        for (group in lookGroups) {
            for (look in group.looks) {
                val makeup = look.makeup
                // a stored entry for this makeup fails the cast
                if (makeup != null && objects[makeup.name] != null) {
                    throw ClassCastException()
                }
            }
        }
        return lookGroups
    }
}
