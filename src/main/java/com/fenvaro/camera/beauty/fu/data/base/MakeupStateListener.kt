/*
 * Declares an empty marker interface with no members to implement.
 */
package com.fenvaro.camera.beauty.fu.data.base

interface MakeupStateListener
