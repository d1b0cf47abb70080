package databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The camera tool bar's "more" popup (camera_more_menu): the beauty timer group and its count,
 * the on/off switches, the music group with its icon and name, settings, and the strip that
 * takes the swipe that closes it. StoreTask (kind 10) builds it in the order of its view ids.
 */
class MoreMenuBinding(
    @JvmField val beautyTV: ConstraintLayout,
    @JvmField val beautyCountTV: AppCompatTextView,
    @JvmField val adjustTV: AppCompatTextView,
    @JvmField val fuBeautyTV: AppCompatTextView,
    @JvmField val fuFilterTV: AppCompatTextView,
    @JvmField val fuMusicTV: ConstraintLayout,
    @JvmField val musicIconIV: AppCompatImageView,
    @JvmField val musicNameTV: AppCompatTextView,
    @JvmField val makeupTV: AppCompatTextView,
    @JvmField val settingTV: AppCompatTextView,
    @JvmField val stickerTV: AppCompatTextView,
    @JvmField val touchArea: View,
    @JvmField val bottomDivider: View,
) {
    // StoreTask's names for the same views.
    val itemLayout get() = beautyTV
    val headerText get() = beautyCountTV
    val labelText get() = adjustTV
    val titleText get() = fuBeautyTV
    val subtitleText get() = fuFilterTV
    val secondItemLayout get() = fuMusicTV
    val iconImage get() = musicIconIV
    val captionText get() = musicNameTV
    val detailText get() = makeupTV
    val actionText get() = settingTV
    val extraText get() = stickerTV
}
