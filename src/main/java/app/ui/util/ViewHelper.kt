/*
 * Supplies the face-shape controls for a beauty panel and moves slider values between those
 * controls and a BeautyParams object. It also carries small static helpers for text fields, text
 * layout, image scaling and opening a photo detail screen. buildBeautyItems copies current values
 * out of BeautyParams into BeautyItem entries, each tagged with a string key. setBeautyValue
 * writes one value back by that key, and fillBeautyValues refreshes a list from BeautyParams by
 * the same keys, so a key must be spelled identically in all three places. The instance's variant
 * picks between two range presets, while the reset methods write fixed values into BeautyParams.
 */
package app.ui.util

import android.content.Context
import com.faceunity.camera7.R
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView


import beauty.faceunity.BeautyParams
import com.fenvaro.photos.gallery.detail.LibCameraDetailActivity
import com.faceunity.fu_ui.FuUiCallback
import com.faceunity.fu_ui.utils.MediaFiles
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.google.common.collect.ImmutableSet
import app.compat.ApiHelper
import dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint as GetContextFixEntryPoint
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.internal.Preconditions
import app.ui.model.BeautyItem
import parcel.ViewTagHolder
import app.ui.range.BeautyRange

import java.util.ArrayList
import java.util.Arrays
import java.util.logging.Level
import java.util.logging.Logger


/**
 * Beauty presets and view helpers. [variant] selects which preset set this instance provides.
 */
class ViewHelper(val variant: Int) : ViewTagHolder {

    /**
     * Builds a new list of 26 items, one per face-shape setting. Each item holds its key, icon,
     * label, the setting's value read from faceBeauty at call time, and a BeautyRange. The values
     * are snapshots: later changes to faceBeauty reach the list only by rebuilding it or calling
     * fillBeautyValues. Both variants list the same keys in the same order.
     */
    override fun buildBeautyItems(faceBeauty: BeautyParams): ArrayList<BeautyItem> {
        // Any variant other than 0 takes the else branch, so 1, 2 and -1 all produce the second
        // preset.
        when (variant) {
            0 -> {
                val arrayList = ArrayList<BeautyItem>()
                // In this branch the first and second numbers given to BeautyRange are equal for
                // every item, each 0.0 or 0.5, and the third is 1.0 throughout.
                arrayList.add(BeautyItem("cheek_thinning_mode2", R.drawable.sel_beauty_liutongduliang, R.string.beauty_checkbox_cheek_thinning, faceBeauty.cheekThinning, BeautyRange(0.0, 0.0, 1.0)))
                arrayList.add(BeautyItem("cheek_v", R.drawable.sel_beauty_vlian, R.string.beauty_checkbox_cheek_thin, faceBeauty.cheekV, BeautyRange(0.0, 0.0, 1.0)))
                arrayList.add(BeautyItem("cheek_narrow_mode2", R.drawable.sel_beautyshou_zhailian, R.string.beauty_skin_values, faceBeauty.cheekNarrow, BeautyRange(0.0, 0.0, 1.0)))
                arrayList.add(BeautyItem("cheek_short", R.drawable.sel_beauty_shoulian, R.string.beauty_checkbox_miresh, faceBeauty.cheekShort, BeautyRange(0.0, 0.0, 1.0)))
                arrayList.add(BeautyItem("cheek_small_mode2", R.drawable.sel_beauty_jianliankuangpng, R.string.beauty_item_name_cheek_small, faceBeauty.cheekSmall, BeautyRange(0.0, 0.0, 1.0)))
                arrayList.add(BeautyItem("intensity_cheekbones", R.drawable.sel_beauty_dazishou_quangao, R.string.beauty_checkbox_protective_damage, faceBeauty.cheekbonesIntensity, BeautyRange(0.0, 0.0, 1.0)))
                arrayList.add(BeautyItem("intensity_lower_jaw", R.drawable.sel_beauty_xiahebian, R.string.beauty_item_name_jaw_deformation, faceBeauty.lowerJawIntensity, BeautyRange(0.0, 0.0, 1.0)))
                // The twelve keys whose BeautyRange numbers are 0.5 here are exactly the twelve
                // that resetShapeParams sets to 0.5.
                arrayList.add(BeautyItem("intensity_chin", R.drawable.sel_beauty_yart, R.string.beauty_checkbox_chin, faceBeauty.chinIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList.add(BeautyItem("intensity_forehead_mode2", R.drawable.sel_beauty_jihechu, R.string.beauty_item_hairline, faceBeauty.foreheadIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList.add(BeautyItem("eye_enlarging_mode2", R.drawable.sel_beauty_yandaduliang, R.string.beauty_checkbox_big_eye, faceBeauty.eyeEnlarging, BeautyRange(0.0, 0.0, 1.0)))
                arrayList.add(BeautyItem("intensity_eye_circle", R.drawable.sel_beauty_yan2dduliang, R.string.beauty_item_name_eye_circle, faceBeauty.eyeCircleIntensity, BeautyRange(0.0, 0.0, 1.0)))
                arrayList.add(BeautyItem("intensity_canthus", R.drawable.sel_beauty_eye, R.string.beauty_checkbox_canthus, faceBeauty.canthusIntensity, BeautyRange(0.0, 0.0, 1.0)))
                arrayList.add(BeautyItem("intensity_eye_space", R.drawable.sel_beauty_yankongjian, R.string.beauty_item_name_eye_space_distance, faceBeauty.eyeSpaceIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList.add(BeautyItem("intensity_eye_rotate", R.drawable.sel_beauty_yanjvzhuan, R.string.beauty_item_name_eye_rotate, faceBeauty.eyeRotateIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList.add(BeautyItem("intensity_eye_lid", R.drawable.sel_beauty_yanpi, R.string.beauty_item_name_eye_lid_deformation, faceBeauty.eyeLidIntensity, BeautyRange(0.0, 0.0, 1.0)))
                arrayList.add(BeautyItem("intensity_eye_height", R.drawable.sel_beauty_yangaodu, R.string.beauty_item_name_eye_height, faceBeauty.eyeHeightIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList.add(BeautyItem("intensity_nose_mode2", R.drawable.sel_beauty_meibifen, R.string.beauty_item_nose_size, faceBeauty.noseIntensity, BeautyRange(0.0, 0.0, 1.0)))
                arrayList.add(BeautyItem("intensity_long_nose", R.drawable.sel_beauty_shoobi, R.string.beauty_item_name_long_nose, faceBeauty.longNoseIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList.add(BeautyItem("intensity_mouth_mode2", R.drawable.sel_beauty_zhuiduanzuizp, R.string.beauty_item_mouth_ball, faceBeauty.mouthIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList.add(BeautyItem("intensity_smile", R.drawable.sel_beauty_xiaoyan, R.string.beauty_checkbox_smile, faceBeauty.smileIntensity, BeautyRange(0.0, 0.0, 1.0)))
                arrayList.add(BeautyItem("intensity_lip_thick", R.drawable.sel_beauty_zuiyan, R.string.beauty_item_lip_gross, faceBeauty.lipThickIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList.add(BeautyItem("intensity_brow_height", R.drawable.sel_beauty_meimao_gaodu, R.string.beauty_item_brows_height, faceBeauty.browHeightIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList.add(BeautyItem("intensity_brow_space", R.drawable.sel_beauty_eyebrow_space, R.string.beauty_item_brows_space, faceBeauty.browSpaceIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList.add(BeautyItem("intensity_brow_thick", R.drawable.sel_beauty_eyebrow_thick, R.string.beauty_item_brows_thick, faceBeauty.browThickIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList.add(BeautyItem("intensity_philtrum", R.drawable.sel_beauty_renzhong, R.string.beauty_checkbox_philtrum, faceBeauty.philtrumIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList.add(BeautyItem("face_threed", R.drawable.sel_beauty_3dmeism, R.string.beauty_item_face_three, faceBeauty.faceThreed, BeautyRange(0.0, 0.0, 1.0)))
                return arrayList
            }
            else -> {
                // Same keys, icons, labels and order as variant 0. Only the first BeautyRange
                // number changes, for six entries: cheek_v 0.5, intensity_chin 0.3,
                // intensity_forehead_mode2 0.3, eye_enlarging_mode2 0.4, intensity_nose_mode2 0.5
                // and intensity_mouth_mode2 0.4.
                val arrayList2 = ArrayList<BeautyItem>()
                arrayList2.add(BeautyItem("cheek_thinning_mode2", R.drawable.sel_beauty_liutongduliang, R.string.beauty_checkbox_cheek_thinning, faceBeauty.cheekThinning, BeautyRange(0.0, 0.0, 1.0)))
                // The first number (0.5) now differs from the second (0.0), while the second still
                // equals the 0.0 that resetShapeParams writes for cheekV.
                arrayList2.add(BeautyItem("cheek_v", R.drawable.sel_beauty_vlian, R.string.beauty_checkbox_cheek_thin, faceBeauty.cheekV, BeautyRange(0.5, 0.0, 1.0)))
                arrayList2.add(BeautyItem("cheek_narrow_mode2", R.drawable.sel_beautyshou_zhailian, R.string.beauty_skin_values, faceBeauty.cheekNarrow, BeautyRange(0.0, 0.0, 1.0)))
                arrayList2.add(BeautyItem("cheek_short", R.drawable.sel_beauty_shoulian, R.string.beauty_checkbox_miresh, faceBeauty.cheekShort, BeautyRange(0.0, 0.0, 1.0)))
                arrayList2.add(BeautyItem("cheek_small_mode2", R.drawable.sel_beauty_jianliankuangpng, R.string.beauty_item_name_cheek_small, faceBeauty.cheekSmall, BeautyRange(0.0, 0.0, 1.0)))
                arrayList2.add(BeautyItem("intensity_cheekbones", R.drawable.sel_beauty_dazishou_quangao, R.string.beauty_checkbox_protective_damage, faceBeauty.cheekbonesIntensity, BeautyRange(0.0, 0.0, 1.0)))
                arrayList2.add(BeautyItem("intensity_lower_jaw", R.drawable.sel_beauty_xiahebian, R.string.beauty_item_name_jaw_deformation, faceBeauty.lowerJawIntensity, BeautyRange(0.0, 0.0, 1.0)))
                // Here the first number, 0.3, sits below the second, 0.5; the forehead entry on
                // the next line does the same.
                arrayList2.add(BeautyItem("intensity_chin", R.drawable.sel_beauty_yart, R.string.beauty_checkbox_chin, faceBeauty.chinIntensity, BeautyRange(0.3, 0.5, 1.0)))
                arrayList2.add(BeautyItem("intensity_forehead_mode2", R.drawable.sel_beauty_jihechu, R.string.beauty_item_hairline, faceBeauty.foreheadIntensity, BeautyRange(0.3, 0.5, 1.0)))
                // The first number is 0.4 against a second of 0.0, the same split pattern as
                // cheek_v and the nose entry.
                arrayList2.add(BeautyItem("eye_enlarging_mode2", R.drawable.sel_beauty_yandaduliang, R.string.beauty_checkbox_big_eye, faceBeauty.eyeEnlarging, BeautyRange(0.4, 0.0, 1.0)))
                arrayList2.add(BeautyItem("intensity_eye_circle", R.drawable.sel_beauty_yan2dduliang, R.string.beauty_item_name_eye_circle, faceBeauty.eyeCircleIntensity, BeautyRange(0.0, 0.0, 1.0)))
                arrayList2.add(BeautyItem("intensity_canthus", R.drawable.sel_beauty_eye, R.string.beauty_checkbox_canthus, faceBeauty.canthusIntensity, BeautyRange(0.0, 0.0, 1.0)))
                arrayList2.add(BeautyItem("intensity_eye_space", R.drawable.sel_beauty_yankongjian, R.string.beauty_item_name_eye_space_distance, faceBeauty.eyeSpaceIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList2.add(BeautyItem("intensity_eye_rotate", R.drawable.sel_beauty_yanjvzhuan, R.string.beauty_item_name_eye_rotate, faceBeauty.eyeRotateIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList2.add(BeautyItem("intensity_eye_lid", R.drawable.sel_beauty_yanpi, R.string.beauty_item_name_eye_lid_deformation, faceBeauty.eyeLidIntensity, BeautyRange(0.0, 0.0, 1.0)))
                arrayList2.add(BeautyItem("intensity_eye_height", R.drawable.sel_beauty_yangaodu, R.string.beauty_item_name_eye_height, faceBeauty.eyeHeightIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList2.add(BeautyItem("intensity_nose_mode2", R.drawable.sel_beauty_meibifen, R.string.beauty_item_nose_size, faceBeauty.noseIntensity, BeautyRange(0.5, 0.0, 1.0)))
                arrayList2.add(BeautyItem("intensity_long_nose", R.drawable.sel_beauty_shoobi, R.string.beauty_item_name_long_nose, faceBeauty.longNoseIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList2.add(BeautyItem("intensity_mouth_mode2", R.drawable.sel_beauty_zhuiduanzuizp, R.string.beauty_item_mouth_ball, faceBeauty.mouthIntensity, BeautyRange(0.4, 0.5, 1.0)))
                arrayList2.add(BeautyItem("intensity_smile", R.drawable.sel_beauty_xiaoyan, R.string.beauty_checkbox_smile, faceBeauty.smileIntensity, BeautyRange(0.0, 0.0, 1.0)))
                arrayList2.add(BeautyItem("intensity_lip_thick", R.drawable.sel_beauty_zuiyan, R.string.beauty_item_lip_gross, faceBeauty.lipThickIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList2.add(BeautyItem("intensity_brow_height", R.drawable.sel_beauty_meimao_gaodu, R.string.beauty_item_brows_height, faceBeauty.browHeightIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList2.add(BeautyItem("intensity_brow_space", R.drawable.sel_beauty_eyebrow_space, R.string.beauty_item_brows_space, faceBeauty.browSpaceIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList2.add(BeautyItem("intensity_brow_thick", R.drawable.sel_beauty_eyebrow_thick, R.string.beauty_item_brows_thick, faceBeauty.browThickIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList2.add(BeautyItem("intensity_philtrum", R.drawable.sel_beauty_renzhong, R.string.beauty_checkbox_philtrum, faceBeauty.philtrumIntensity, BeautyRange(0.5, 0.5, 1.0)))
                arrayList2.add(BeautyItem("face_threed", R.drawable.sel_beauty_3dmeism, R.string.beauty_item_face_three, faceBeauty.faceThreed, BeautyRange(0.0, 0.0, 1.0)))
                return arrayList2
            }
        }
    }

    /**
     * Writes a fixed value into each of the 26 shape settings that buildBeautyItems exposes. Every
     * value equals the second number passed to BeautyRange for the same key in either variant; for
     * example, chin gets 0.5 and cheekV gets 0.0. The values written are the same for every
     * variant. Skin settings are untouched; resetSkinParams covers them.
     */
    override fun resetShapeParams(faceBeauty: BeautyParams) {
        when (variant) {
            0 -> {
                faceBeauty.setCheekThinning(0.0)
                faceBeauty.setCheekV(0.0)
                faceBeauty.setCheekNarrow(0.0)
                faceBeauty.setCheekShort(0.0)
                faceBeauty.setCheekSmall(0.0)
                faceBeauty.setCheekbonesIntensity(0.0)
                faceBeauty.setLowerJawIntensity(0.0)
                faceBeauty.setEyeEnlarging(0.0)
                faceBeauty.setEyeCircleIntensity(0.0)
                // Settings reset to 0.5 are the same twelve whose BeautyRange starts at 0.5 in
                // variant 0, and all others go to 0.0.
                faceBeauty.setChinIntensity(0.5)
                faceBeauty.setForeheadIntensity(0.5)
                faceBeauty.setNoseIntensity(0.0)
                faceBeauty.setMouthIntensity(0.5)
                faceBeauty.setCanthusIntensity(0.0)
                faceBeauty.setEyeSpaceIntensity(0.5)
                faceBeauty.setEyeRotateIntensity(0.5)
                faceBeauty.setLongNoseIntensity(0.5)
                faceBeauty.setPhiltrumIntensity(0.5)
                faceBeauty.setSmileIntensity(0.0)
                faceBeauty.setBrowHeightIntensity(0.5)
                faceBeauty.setBrowSpaceIntensity(0.5)
                faceBeauty.setEyeLidIntensity(0.0)
                faceBeauty.setEyeHeightIntensity(0.5)
                faceBeauty.setBrowThickIntensity(0.5)
                faceBeauty.setLipThickIntensity(0.5)
                faceBeauty.setFaceThreed(0.0)
            }
            else -> {
                faceBeauty.setCheekThinning(0.0)
                faceBeauty.setCheekV(0.0)
                faceBeauty.setCheekNarrow(0.0)
                faceBeauty.setCheekShort(0.0)
                faceBeauty.setCheekSmall(0.0)
                faceBeauty.setCheekbonesIntensity(0.0)
                faceBeauty.setLowerJawIntensity(0.0)
                faceBeauty.setEyeEnlarging(0.0)
                faceBeauty.setEyeCircleIntensity(0.0)
                faceBeauty.setChinIntensity(0.5)
                faceBeauty.setForeheadIntensity(0.5)
                faceBeauty.setNoseIntensity(0.0)
                faceBeauty.setMouthIntensity(0.5)
                faceBeauty.setCanthusIntensity(0.0)
                faceBeauty.setEyeSpaceIntensity(0.5)
                faceBeauty.setEyeRotateIntensity(0.5)
                faceBeauty.setLongNoseIntensity(0.5)
                faceBeauty.setPhiltrumIntensity(0.5)
                faceBeauty.setSmileIntensity(0.0)
                faceBeauty.setBrowHeightIntensity(0.5)
                faceBeauty.setBrowSpaceIntensity(0.5)
                faceBeauty.setEyeLidIntensity(0.0)
                faceBeauty.setEyeHeightIntensity(0.5)
                faceBeauty.setBrowThickIntensity(0.5)
                faceBeauty.setLipThickIntensity(0.5)
                faceBeauty.setFaceThreed(0.0)
            }
        }
    }

    /**
     * Sets each of the eight skin settings that setBeautyValue accepts by key to 0.0, and sets the
     * blur type to 2. Blur type has no key in setBeautyValue or fillBeautyValues, so within this
     * code only this method changes it. The values written are the same for every variant.
     */
    override fun resetSkinParams(faceBeauty: BeautyParams) {
        when (variant) {
            0 -> {
                faceBeauty.setBlurType(2)
                faceBeauty.setBlurLevel(0.0)
                faceBeauty.setColorLevel(0.0)
                faceBeauty.setRedLevel(0.0)
                faceBeauty.setSharpen(0.0)
                faceBeauty.setEyeBright(0.0)
                faceBeauty.setToothWhiten(0.0)
                faceBeauty.setRemovePouchStrength(0.0)
                faceBeauty.setRemoveNasolabialFoldsStrength(0.0)
            }
            else -> {
                faceBeauty.setBlurType(2)
                faceBeauty.setBlurLevel(0.0)
                faceBeauty.setColorLevel(0.0)
                faceBeauty.setRedLevel(0.0)
                faceBeauty.setSharpen(0.0)
                faceBeauty.setEyeBright(0.0)
                faceBeauty.setToothWhiten(0.0)
                faceBeauty.setRemovePouchStrength(0.0)
                faceBeauty.setRemoveNasolabialFoldsStrength(0.0)
            }
        }
    }

    companion object {

        /**
         * Tints the button's icon from iconColor and optionally sets its tint mode. A stateful
         * color list is first resolved against the combined state of the layout and the button, so
         * the icon gets the one color for their current state.
         */
        @JvmStatic
        fun applyIconTint(layout: TextInputLayout, button: CheckableImageButton,
            iconColor: ColorStateList?, mode: PorterDuff.Mode?) {
            // With no drawable, wrapped stays null and the final identity check compares null with
            // null, so nothing is tinted and no image is set.
            var wrapped = button.drawable
            if (wrapped != null) {
                // mutate() gives this drawable its own state, so the tint below does not carry
                // over to other drawables loaded from the same resource.
                wrapped = wrapped.mutate()
                if (iconColor != null && iconColor.isStateful) {
                    val layoutState = layout.drawableState
                    val buttonState = button.drawableState
                    // Builds one state array with the layout's states first and the button's after
                    // them. With 3 layout states and 2 button states the copy has 5 slots: copyOf
                    // fills 0 to 2 and arraycopy fills 3 and 4.
                    val states = Arrays.copyOf(layoutState, layoutState.size + buttonState.size)
                    System.arraycopy(buttonState, 0, states, layoutState.size, buttonState.size)
                    // Picks the color for the combined state, or the list's default when no state
                    // matches, and applies it as a one-color list. The icon therefore keeps that
                    // color until this method runs again.
                    wrapped.setTintList(ColorStateList.valueOf(iconColor.getColorForState(states, iconColor.defaultColor)))
                } else {
                    // A stateless list is applied as is, and a null list clears the tint.
                    wrapped.setTintList(iconColor)
                }
                // A null mode keeps the drawable's current tint mode.
                if (mode != null) {
                    wrapped.setTintMode(mode)
                }
            }
            // The image is replaced only when mutate() returned a different object, so an
            // unchanged drawable is not set again.
            if (button.drawable !== wrapped) {
                button.setImageDrawable(wrapped)
            }
        }

        /**
         * Throws NullPointerException with the message below when result is null and returns
         * normally otherwise. It returns nothing, so callers go on using their own reference after
         * the check.
         */
        @JvmStatic
        fun requireNonNullResult(result: Any?) {
            if (result == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        /**
         * Maps an integer index to a scale type. The value 4, and any value outside 0 to 6 such as
         * -1 or 7, falls to CENTER, so an unknown index never throws.
         */
        @JvmStatic
        fun toScaleType(index: Int) = when (index) {
            0 -> ImageView.ScaleType.FIT_XY
            1 -> ImageView.ScaleType.FIT_START
            2 -> ImageView.ScaleType.FIT_CENTER
            3 -> ImageView.ScaleType.FIT_END
            5 -> ImageView.ScaleType.CENTER_CROP
            6 -> ImageView.ScaleType.CENTER_INSIDE
            else -> ImageView.ScaleType.CENTER
        }

        /**
         * Starts LibCameraDetailActivity for uri. The album path from MediaFiles.cameraDir goes in
         * under key-album-path and true under key-full-screen. The uri travels as the intent's
         * data rather than as an extra, so the detail screen finds it through getData.
         */
        @JvmStatic
        fun openCameraDetail(callback: FuUiCallback, context: Context, uri: Uri) {
            val albumPath = MediaFiles.cameraDir
            val intent = Intent(context, LibCameraDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("key-album-path", albumPath)
            bundle.putBoolean("key-full-screen", true)
            intent.putExtras(bundle)
            intent.data = uri
            context.startActivity(intent)
        }

        /**
         * Answers whether the Hilt flag is disabled, from a set of bound Boolean values. The set
         * may hold at most one value; when it is empty the answer is true, and a single value is
         * returned as is. The set built here is empty, so the check passes and the result is true.
         */
        @JvmStatic
        fun isDisableFragmentGetContextFix(context: Context): Boolean {
            // Looks up the entry point through the application behind context.
            EntryPointAccessors.fromApplication(context, GetContextFixEntryPoint::class.java)
            val booleans: Set<Boolean> = ImmutableSet.of()
            // checkState throws IllegalStateException with this message when the set holds more
            // than one value.
            Preconditions.checkState(booleans.size <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.")
            return if (booleans.isEmpty()) true else booleans.iterator().next()
        }

        /**
         * Resolves errorColorStateList against the combined layout and button state and tints the
         * icon with that one color. Unlike applyIconTint, it does nothing unless the button has a
         * drawable and the list is stateful, so a null or stateless list leaves the current tint
         * in place. No tint mode is set.
         */
        @JvmStatic
        fun applyErrorIconTint(layout: TextInputLayout, button: CheckableImageButton, errorColorStateList: ColorStateList?) {
            val icon = button.drawable
            if (button.drawable != null && errorColorStateList != null && errorColorStateList.isStateful) {
                val layoutState = layout.drawableState
                val buttonState = button.drawableState
                // Layout states go first and button states after them, in the same order as
                // applyIconTint.
                val states = Arrays.copyOf(layoutState, layoutState.size + buttonState.size)
                System.arraycopy(buttonState, 0, states, layoutState.size, buttonState.size)
                val color = errorColorStateList.getColorForState(states, errorColorStateList.defaultColor)
                // The image is set again every time this branch runs, even when mutate() returns
                // the same object.
                val wrapped = icon.mutate()
                wrapped.setTintList(ColorStateList.valueOf(color))
                button.setImageDrawable(wrapped)
            }
        }

        /**
         * Makes the distance from the view's top to its first baseline equal top pixels, by
         * adjusting top padding where the platform cannot do it directly.
         */
        @JvmStatic
        fun setFirstBaselineTopPadding(view: TextView, top: Int) {
            com.bumptech.glide.c(top)
            // From Android P on, ApiHelper sets the distance and the method returns before the
            // manual padding below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ApiHelper.setFirstBaselineToTopHeight(view, top)
                return
            }
            val m = view.paint.fontMetricsInt
            // Top and ascent are negative offsets above the baseline. includeFontPadding decides
            // which of the two bounds the first line, so the padding math uses the same one.
            val fontTop = if (view.includeFontPadding) m.top else m.ascent
            // Padding is set only when top exceeds that offset. With top 40 and ascent -30 the top
            // padding becomes 10; top of 30 or less leaves the padding unchanged.
            if (top > Math.abs(fontTop)) {
                view.setPadding(view.paddingLeft, top + fontTop, view.paddingRight, view.paddingBottom)
            }
        }

        /**
         * Derives the button's input and accessibility flags from its listeners. Clickability
         * comes from click listeners already on the button, so this should run after the click
         * listener is set. Long-clickability comes only from whether longClickListener is
         * non-null.
         */
        @JvmStatic
        fun updateFocusableClickable(button: CheckableImageButton, longClickListener: View.OnLongClickListener?) {
            val isClickable = button.hasOnClickListeners()
            val isLongClickable = longClickListener != null
            // The button takes focus when either kind of click is possible.
            val isFocusable = isClickable || isLongClickable
            button.isFocusable = isFocusable
            button.isClickable = isClickable
            // Pressability follows clickability, so a button without a click listener does not
            // show a pressed state.
            button.setPressable(isClickable)
            button.isLongClickable = isLongClickable
            // Buttons that take no input are hidden from accessibility services, and focusable
            // ones are reported to them.
            button.importantForAccessibility = if (isFocusable) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        /**
         * Bottom-side counterpart of setFirstBaselineTopPadding, without the API-level branch.
         * Bottom and descent are positive offsets below the baseline, and the bottom padding
         * becomes bottom minus that offset. For example, bottom 20 with descent 8 gives 12, while
         * a bottom of 8 or less changes nothing.
         */
        @JvmStatic
        fun setLastBaselineBottomPadding(view: TextView, bottom: Int) {
            com.bumptech.glide.c(bottom)
            val m = view.paint.fontMetricsInt
            val fontBottom = if (view.includeFontPadding) m.bottom else m.descent
            if (bottom > Math.abs(fontBottom)) {
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom - fontBottom)
            }
        }

        /**
         * getFontMetricsInt(null) returns the font's recommended line spacing in pixels. The
         * difference from lineHeight is added as extra spacing with a multiplier of 1: lineHeight
         * 60 over a 50 px font adds 10, and 40 adds -10. When the two are equal no call is made,
         * and any spacing set earlier stays.
         */
        @JvmStatic
        fun setLineSpacingPx(view: TextView, lineHeight: Int) {
            com.bumptech.glide.c(lineHeight)
            val lineHeightPx = view.paint.getFontMetricsInt(null)
            if (lineHeight != lineHeightPx) {
                view.setLineSpacing((lineHeight - lineHeightPx).toFloat(), 1.0f)
            }
        }

        /**
         * Writes value to the single setting named by key. It accepts the 26 shape keys from
         * buildBeautyItems plus eight skin keys, and an unknown key is ignored without error.
         */
        @JvmStatic
        fun setBeautyValue(faceBeauty: BeautyParams, key: String, value: Double) {
            // Values pass through unchanged; no BeautyRange limit is applied here, so range checks
            // belong to the caller.
            when (key) {
                "blur_level" -> faceBeauty.setBlurLevel(value)
                "red_level" -> faceBeauty.setRedLevel(value)
                "sharpen" -> faceBeauty.setSharpen(value)
                "eye_bright" -> faceBeauty.setEyeBright(value)
                "tooth_whiten" -> faceBeauty.setToothWhiten(value)
                "cheek_thinning_mode2" -> faceBeauty.setCheekThinning(value)
                "cheek_v" -> faceBeauty.setCheekV(value)
                "cheek_narrow_mode2" -> faceBeauty.setCheekNarrow(value)
                "cheek_small_mode2" -> faceBeauty.setCheekSmall(value)
                "cheek_short" -> faceBeauty.setCheekShort(value)
                "intensity_cheekbones" -> faceBeauty.setCheekbonesIntensity(value)
                "intensity_lower_jaw" -> faceBeauty.setLowerJawIntensity(value)
                "color_level_mode2" -> faceBeauty.setColorLevel(value)
                "intensity_nose_mode2" -> faceBeauty.setNoseIntensity(value)
                "intensity_forehead_mode2" -> faceBeauty.setForeheadIntensity(value)
                "intensity_chin" -> faceBeauty.setChinIntensity(value)
                "eye_enlarging_mode2" -> faceBeauty.setEyeEnlarging(value)
                "intensity_canthus" -> faceBeauty.setCanthusIntensity(value)
                "intensity_eye_space" -> faceBeauty.setEyeSpaceIntensity(value)
                "intensity_eye_rotate" -> faceBeauty.setEyeRotateIntensity(value)
                "intensity_eye_circle" -> faceBeauty.setEyeCircleIntensity(value)
                "intensity_eye_lid" -> faceBeauty.setEyeLidIntensity(value)
                "intensity_eye_height" -> faceBeauty.setEyeHeightIntensity(value)
                "intensity_philtrum" -> faceBeauty.setPhiltrumIntensity(value)
                "intensity_smile" -> faceBeauty.setSmileIntensity(value)
                "remove_nasolabial_folds_strength_mode2" -> faceBeauty.setRemoveNasolabialFoldsStrength(value)
                "remove_pouch_strength_mode2" -> faceBeauty.setRemovePouchStrength(value)
                "intensity_brow_height" -> faceBeauty.setBrowHeightIntensity(value)
                "intensity_brow_space" -> faceBeauty.setBrowSpaceIntensity(value)
                "intensity_brow_thick" -> faceBeauty.setBrowThickIntensity(value)
                "face_threed" -> faceBeauty.setFaceThreed(value)
                "intensity_long_nose" -> faceBeauty.setLongNoseIntensity(value)
                "intensity_mouth_mode2" -> faceBeauty.setMouthIntensity(value)
                "intensity_lip_thick" -> faceBeauty.setLipThickIntensity(value)
            }
        }

        /**
         * Appends .bundle only when it is missing: face becomes face.bundle and face.bundle comes
         * back unchanged. The check is case-sensitive, so face.BUNDLE gains a second suffix.
         */
        @JvmStatic
        fun ensureBundleSuffix(str: String): String {
            return if (!str.endsWith(".bundle")) "$str.bundle" else str
        }

        /**
         * Overwrites each item's value in place from faceBeauty, keyed the same way as
         * setBeautyValue. An unknown key sets the value to 0.0 instead of keeping the old one, so
         * a misspelled key shows up as zero.
         */
        @JvmStatic
        fun fillBeautyValues(skinList: ArrayList<BeautyItem>, faceBeauty: BeautyParams) {
            for (element in skinList) {
                element.value = when (element.key) {
                    "blur_level" -> faceBeauty.blurLevel
                    "red_level" -> faceBeauty.redLevel
                    "sharpen" -> faceBeauty.sharpen
                    "tooth_whiten" -> faceBeauty.toothWhiten
                    "eye_bright" -> faceBeauty.eyeBright
                    "cheek_thinning_mode2" -> faceBeauty.cheekThinning
                    "cheek_v" -> faceBeauty.cheekV
                    "cheek_narrow_mode2" -> faceBeauty.cheekNarrow
                    "cheek_small_mode2" -> faceBeauty.cheekSmall
                    "cheek_short" -> faceBeauty.cheekShort
                    "intensity_cheekbones" -> faceBeauty.cheekbonesIntensity
                    "intensity_lower_jaw" -> faceBeauty.lowerJawIntensity
                    "intensity_chin" -> faceBeauty.chinIntensity
                    "intensity_forehead_mode2" -> faceBeauty.foreheadIntensity
                    "eye_enlarging_mode2" -> faceBeauty.eyeEnlarging
                    "intensity_canthus" -> faceBeauty.canthusIntensity
                    "intensity_eye_space" -> faceBeauty.eyeSpaceIntensity
                    "intensity_eye_rotate" -> faceBeauty.eyeRotateIntensity
                    "intensity_long_nose" -> faceBeauty.longNoseIntensity
                    "intensity_philtrum" -> faceBeauty.philtrumIntensity
                    "intensity_smile" -> faceBeauty.smileIntensity
                    "intensity_eye_circle" -> faceBeauty.eyeCircleIntensity
                    "intensity_eye_lid" -> faceBeauty.eyeLidIntensity
                    "intensity_eye_height" -> faceBeauty.eyeHeightIntensity
                    "intensity_brow_height" -> faceBeauty.browHeightIntensity
                    "intensity_brow_space" -> faceBeauty.browSpaceIntensity
                    "intensity_brow_thick" -> faceBeauty.browThickIntensity
                    "intensity_nose_mode2" -> faceBeauty.noseIntensity
                    "intensity_mouth_mode2" -> faceBeauty.mouthIntensity
                    "intensity_lip_thick" -> faceBeauty.lipThickIntensity
                    "color_level_mode2" -> faceBeauty.colorLevel
                    "face_threed" -> faceBeauty.faceThreed
                    "remove_nasolabial_folds_strength_mode2" -> faceBeauty.removeNasolabialFoldsStrength
                    "remove_pouch_strength_mode2" -> faceBeauty.removePouchStrength
                    else -> 0.0
                }
            }
        }

        /**
         * Maps ordinal 0 to 5 onto 1 to 6 by scanning 1 through 6 for the entry whose zero-based
         * position equals ordinal. Ordinal 3 gives 4, and anything outside 0 to 5, such as -1 or
         * 9, gives 1.
         */
        @JvmStatic
        fun findOrdinal(ordinal: Int): Int {
            for (i in intArrayOf(1, 2, 3, 4, 5, 6)) {
                val index = i - 1
                if (i == 0) throw NullPointerException()
                if (index == ordinal) return i
            }
            return 1
        }

        /**
         * Builds an error message from a fixed template plus the given arguments. An argument
         * whose toString fails still produces output rather than an exception.
         */
        @JvmStatic
        fun formatLenient(vararg args: Any?): String {
            @Suppress("UNCHECKED_CAST")
            val safeArgs = args as Array<Any?>
            // Each entry of args is overwritten with its string form, and null becomes the text
            // null.
            for (j in safeArgs.indices) {
                val v = safeArgs[j]
                safeArgs[j] = if (v == null) "null" else {
                    try {
                        v.toString()
                    } catch (e: Exception) {
                        // A failing toString is replaced by the class name and identity hash,
                        // logged as a warning, and shown tagged with the exception's class name.
                        val text = v.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(v))
                        Logger.getLogger("com.google.common.base.Strings").logp(
                            Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                            "Exception during lenientFormat for $text", e)
                        "<$text threw ${e.javaClass.name}>"
                    }
                }
            }
            // Reserves room for the template plus 16 characters per argument.
            val sb = StringBuilder("expected a non-null reference".length + safeArgs.size * 16)
            var templateStart = 0
            var i = 0
            while (i < safeArgs.size) {
                // The template contains no %s, so the first search returns -1 and the loop ends
                // with i still 0.
                val placeholderStart = "expected a non-null reference".indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                sb.append("expected a non-null reference", templateStart, placeholderStart)
                sb.append(safeArgs[i])
                templateStart = placeholderStart + 2
                i++
            }
            // Appends the rest of the template; since no placeholder matched, this is the whole
            // text.
            sb.append("expected a non-null reference", templateStart, "expected a non-null reference".length)
            // Arguments left over after placeholders, here all of them, are listed in square
            // brackets. Arguments x and 5 give expected a non-null reference [x, 5], and no
            // arguments give the template alone.
            if (i < safeArgs.size) {
                sb.append(" [").append(safeArgs[i])
                i++
                while (i < safeArgs.size) {
                    sb.append(", ").append(safeArgs[i])
                    i++
                }
                sb.append(']')
            }
            return sb.toString()
        }
    }
}
