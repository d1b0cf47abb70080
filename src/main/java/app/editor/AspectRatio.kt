package app.editor

import com.fenvaro.lib.photos.editor.R

/**
 * A ratio of the crop, ratio and collage lists: width to height (0:0 for Free and Origin, which
 * keep the free or the photo's own shape), with its icon, selected icon and layout icon.
 */
enum class AspectRatio(@JvmField val width: Int, @JvmField val height: Int) {
    Free(0, 0),
    Origin(0, 0),
    OneToOne(1, 1),
    OneToTwo(1, 2),
    TwoToOne(2, 1),
    TwoToThree(2, 3),
    ThreeToTwo(3, 2),
    ThreeToFour(3, 4),
    FourToThree(4, 3),
    FourToFive(4, 5),
    FiveToFour(5, 4),
    NineToSixteen(9, 16),
    SixteenToNine(16, 9);

    @JvmField val resIconId = R.drawable.editor_ratio_icon
    @JvmField val resSelectIconId = R.drawable.editor_ratio_icon_selected
    @JvmField val layoutIconId = R.drawable.editor_ratio_icon
}
