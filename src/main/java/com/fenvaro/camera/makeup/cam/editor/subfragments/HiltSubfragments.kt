package com.fenvaro.camera.makeup.cam.editor.subfragments

/**
 * The names the editor's tab fragments give their Hilt bases: each SubfragmentN is
 * HiltSubfragment(N-1), as the members they override show (Subfragment3's editorViewModel is
 * LookSubFragment's, Subfragment4's getTabTintList MakeupPagerFragment's).
 */
typealias Subfragment2 = HiltSubfragmentOne
typealias Subfragment3 = HiltSubfragmentTwo
typealias Subfragment4 = HiltSubfragmentThree
typealias Subfragment5 = HiltSubfragmentFour
typealias Subfragment6 = HiltSubfragmentFive
