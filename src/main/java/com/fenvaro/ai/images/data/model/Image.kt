package com.fenvaro.ai.images.data.model

/**
 * A row of `image`: an AI image of the catalogue, with its thumbnail, default material, generation
 * method and the model and provider that generate it.
 */
data class Image(
    val id: Long,
    val identity: Long,
    val titleKey: String,
    val titleDefault: String,
    val thumb: String,
    val defMaterial: Long,
    val generateMethod: Int,
    val model: String = "",
    val provider: Provider = Provider.SELF,
) {
    /** The table holds no price of its own, so a generation costs the rule's default points. */
    fun getPoints(rule: PointsRule): Int = rule.defaultPoints
}
