package com.google.android.material.button

/** A callback type that DelegatingCallback carries among the ones it serves; nothing calls through it. */
interface a_2
