package com.fenvaro.camera.makeup.data

class ToMapLambda : suspend (List<Any?>) -> Map<String, Any?> {

    /**
     * Only an empty list produces a result, an empty map with capacity at least 16.
     */
    override suspend fun invoke(objects: List<Any?>): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>(maxOf(objects.size, 16))
        val iterator = objects.iterator()
        if (iterator.hasNext()) {
            // any element fails the cast to the keyed entry type
            iterator.next()
            throw ClassCastException()
        }
        return map
    }
}
