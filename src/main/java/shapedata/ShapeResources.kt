package shapedata

import com.fenvaro.lib.photos.editor.R

/**
 * The cutout tool's six shape groups, in the order of the cutout_shape_* arrays: each group's
 * title and the icon of each of its shapes (the arrays give their outlines).
 */
object ShapeResources {
    val titles = intArrayOf(
        R.string.cutout_shape_title_base, R.string.cutout_shape_title_animal, R.string.cutout_shape_title_plant,
        R.string.cutout_shape_title_letter, R.string.cutout_shape_title_vehicle, R.string.cutout_shape_title_fruit
    )

    val shapeIds = arrayOf(
        intArrayOf(R.drawable.cutout_shape_base_circle, R.drawable.cutout_shape_base_square, R.drawable.cutout_shape_base_triangle, R.drawable.cutout_shape_base_star),
        intArrayOf(R.drawable.cutout_shape_animal_fish, R.drawable.cutout_shape_animal_cat),
        intArrayOf(R.drawable.cutout_shape_plant_leaf, R.drawable.cutout_shape_plant_tree),
        intArrayOf(R.drawable.cutout_shape_letter_a, R.drawable.cutout_shape_letter_l),
        intArrayOf(R.drawable.cutout_shape_vehicle_car, R.drawable.cutout_shape_vehicle_boat),
        intArrayOf(R.drawable.cutout_shape_fruit_apple, R.drawable.cutout_shape_fruit_cherry)
    )
}
