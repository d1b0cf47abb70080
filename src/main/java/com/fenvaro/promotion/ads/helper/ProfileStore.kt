package com.fenvaro.promotion.ads.helper

/** The Facebook profile cache that the profile manager is built with. */
typealias ProfileStore = com.facebook.ProfileCache
