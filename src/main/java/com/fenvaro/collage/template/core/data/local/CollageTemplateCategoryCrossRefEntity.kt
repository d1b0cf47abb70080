/*
 * The composite key (category_id, template_id) lets a template sit in many categories but only
 * once in each. The index on (category_id, rank) fits TemplateDao's query, which filters by
 * category and orders by rank.
 */
package com.fenvaro.collage.template.core.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * A row of `category_cross_ref`: puts a template in a category at a rank. Deleting either parent
 * deletes the row.
 */
@Entity(
    tableName = "category_cross_ref",
    primaryKeys = ["category_id", "template_id"],
    foreignKeys = [
        ForeignKey(
            entity = CollageTemplateCategoryEntity::class,
            parentColumns = ["_id"],
            childColumns = ["category_id"],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = CollageTemplateEntity::class,
            parentColumns = ["_id"],
            childColumns = ["template_id"],
            onDelete = ForeignKey.CASCADE
        ),
    ],
    indices = [Index("category_id", "rank"), Index("template_id")]
)
/**
 * rank orders templates within one category. Nothing here makes it unique, so two templates can
 * share a rank.
 */
internal data class CollageTemplateCategoryCrossRefEntity(
    @ColumnInfo(name = "category_id")
    val categoryId: Long,
    @ColumnInfo(name = "template_id")
    val templateId: Long,
    @ColumnInfo(name = "rank")
    val rank: Int,
)
