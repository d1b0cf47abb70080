/*
 * Holds one key string; separate instances compare by identity, not content.
 */
package com.fenvaro.camera.beauty.fu.data.base

class PreferenceKey (val key: String)
