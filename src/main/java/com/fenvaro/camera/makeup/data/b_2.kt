package com.fenvaro.camera.makeup.data

/**
 * Written from ActionDispatcher's use, its only user: kind 1 is made with one of these and makes
 * a flow of it (EmitSourceFlowBlock). The kind reads none of its members, so it declares none.
 */
interface b_2
