package yb

/** Gson's SerializedName under the minified name that the sticker category entity's JSON keys use. */
typealias b_2 = com.google.gson.annotations.SerializedName
