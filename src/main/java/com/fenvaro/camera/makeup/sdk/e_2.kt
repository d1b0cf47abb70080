package com.fenvaro.camera.makeup.sdk

/**
 * Written from ActionDispatcher's use, its only user: kind 2's controller, which buildSnapshot
 * reads and copies into a new w3.ControllerSnapshot. The kind only calls it, so it is an interface of the members
 * the kind reads: the settings c (w3.h, whose t and u it takes) and the parts g(), h() and j()
 * that it copies field by field into fresh w3.h, w3.i_2 and w3.g_2.
 */
interface e_2 {
    val c: w3.h

    fun g(): w3.h

    fun h(): w3.i_2

    fun j(): w3.g_2
}
