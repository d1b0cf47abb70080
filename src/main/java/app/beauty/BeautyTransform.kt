/*
 * Builds the beauty, filter and makeup state for one storage key and hands it to the i_2 instance
 * obtained at construction. The constructor creates the params from the face beautification bundle
 * path and builds the makeup source on the same i_2 instance. For the camera key it restores the
 * params and the filter levels from MMKV, falling back to defaults; for any other key it uses the
 * default levels. It then fills the skin item table, the ViewHelper items, twelve filter groups
 * given as index ranges, and 74 filter rows. applyToRenderer runs last and can be called again to
 * resend the current params, effect and position.
 */
package app.beauty

import android.util.Log
import app.ui.model.BeautyItem
import app.ui.model.BeautyLevelValue
import app.ui.model.BeautyParts
import app.ui.range.BeautyRange
import app.ui.util.ViewHelper
import beauty.faceunity.BeautyParams
import bundle.BeautyDataPath
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.faceunity.core.faceunity.i_2
import com.faceunity.core.model.c_2
import com.faceunity.fu_ui.entity.CustomHashMapParcelable
import com.faceunity.fu_ui.entity.DiskFaceBeautyData
import com.faceunity.fu_ui.entity.FaceBeautyData
import com.faceunity.fu_ui.FuConfig
import makeup.setter.BeautyDataSource
import util.parcel.BeautyDefaults
import java.util.ArrayList
import java.util.HashMap

/**
 * Every table is filled once in the constructor, and nothing shown here clears or rebuilds one.
 */
class BeautyTransform {
    /**
     * The storage key, the render kit with its prop container, beauty model and makeup state, and
     * the item tables that the beauty panel and the filter strip show.
     */
    @JvmField
    val storageKey: String
    /**
     * Passed to c().a in applyToRenderer. The constructor leaves it null, so that call is skipped
     * until a caller sets it.
     */
    @JvmField
    var anchor: Y6.b_2? = null
    /**
     * Read from d of the i_2 instance at construction and passed to h on every applyToRenderer
     * call. It must be an X6.b_2 or null, or the cast there throws.
     */
    @JvmField
    var position: Any? = null
    /**
     * Holds the ViewHelper chosen from the key: ViewHelper(0) for the edit key and ViewHelper(1)
     * for every other key.
     */
    @JvmField
    var scale: Any? = null
    /**
     * The eight skin BeautyItem rows, taken from whichever table the ViewHelper's variant selects.
     */
    @JvmField
    var rotation: Any? = null
    /**
     * Maps filter name to level. Every key passed to addBeautyData must be present here, because
     * the lookup is unwrapped with !!.
     */
    @JvmField
    var skew: HashMap<Any?, Any?>
    /**
     * The single i_2 instance that the makeup source, matrix and position are all taken from, and
     * that applyToRenderer sends the params to.
     */
    @JvmField
    val rotationMatrix: i_2
    /**
     * Restored from storage for the camera key, then read by the skin table and sent out in
     * applyToRenderer.
     */
    @JvmField
    val skewMatrix: BeautyParams
    /**
     * Built on the same i_2 instance. applyToRenderer binds its items and params to its
     * fuRenderer.
     */
    @JvmField
    val skewMatrixInverse: BeautyDataSource
    /** The makeup source under the name the style slider reads it by. */
    val d get() = skewMatrixInverse
    /**
     * The result of c() on the i_2 instance, taken once here; applyToRenderer calls c() again
     * rather than reading this field.
     */
    @JvmField
    val matrix: i_2.Props
    /**
     * Filled only from stored extras under the camera key, and stays empty for any other key.
     */
    @JvmField
    var skewAxis: HashMap<Any?, Any?>
    /**
     * Holds what the ViewHelper's buildBeautyItems returns for the params.
     */
    @JvmField
    var alpha: Any? = null

    /**
     * The twelve BeautyParts rows, each carrying a range of positions in filterList.
     */
    @JvmField
    var sizeX: Any? = null
    /** The makeup items' record that the camera's makeup selection (ObjectDelegate) keeps. */
    @JvmField
    val makeupState = beauty.MakeupState()
    /**
     * All 74 filter rows, appended in the order that the ranges in sizeX count on.
     */
    @JvmField
    var filterList: ArrayList<BeautyLevelValue>

    /**
     * The order of steps matters: the params and the level map are filled before the tables that
     * read them, and applyToRenderer runs only after every table is complete.
     */
    constructor(key: String) {
        storageKey = key
        rotationMatrix = i_2.h_2.b()
        // The params take their data from the bundle path before the makeup source is built on the
        // i_2 instance.
        val bundlePath = FuConfig.faceBeautificationBundlePath
        val bundleData = BeautyDataPath(bundlePath)
        skewMatrix = BeautyParams(bundleData)
        skewMatrixInverse = BeautyDataSource(rotationMatrix as i_2)
        matrix = (rotationMatrix as i_2).c()
        position = (rotationMatrix as i_2).d

        // Only an exact match on the edit key selects variant 0; the camera key and any other key
        // get variant 1.
        val mode = if (key == "key_disk_edit_beauty_data") ViewHelper(0) else ViewHelper(1)
        scale = mode
        // Each collection is stored in its field as soon as it is created, so the addAll calls on
        // the locals below fill the fields themselves.
        val beautyList = ArrayList<Any?>()
        rotation = beautyList
        val bindList = ArrayList<Any?>()
        alpha = bindList
        val partsList = ArrayList<Any?>()
        sizeX = partsList
        filterList = ArrayList()
        val levelMap = HashMap<Any?, Any?>()
        skew = levelMap
        val extraMap = HashMap<Any?, Any?>()
        skewAxis = extraMap

        // Only the camera key restores anything from storage. The edit key and any other key keep
        // the freshly built params and get the default levels.
        if (key == "key_disk_camera_beauty_data") {
            // decodeParcelable yields null when nothing is stored under the key, for example on
            // first use, which leads to the fallback below.
            var data = MmkvStore.getMkv().decodeParcelable(key, DiskFaceBeautyData::class.java)
            Log.e("diskTest", "loadDiskFaceBeautyData  diskFaceBeautyData = " + data)
            if (data == null) {
                // The fallback is a new FaceBeautyData, the default level map and an empty extras
                // map, so the copy below runs the same way as for stored data.
                data = DiskFaceBeautyData(
                    FaceBeautyData(),
                    CustomHashMapParcelable(BeautyDefaults.defaults()),
                    CustomHashMapParcelable(HashMap())
                )
            }
            // The filter name and intensities 1 to 34 are copied one field at a time. A field
            // added to FaceBeautyData is not restored unless it is also copied here.
            val faceBeauty = data.faceBeauty
            val beauty = skewMatrix as BeautyParams
            beauty.filterName = faceBeauty.filterName
            beauty.intensity1 = faceBeauty.intensity1
            beauty.intensity2 = faceBeauty.intensity2
            beauty.intensity3 = faceBeauty.intensity3
            beauty.intensity4 = faceBeauty.intensity4
            beauty.intensity5 = faceBeauty.intensity5
            beauty.intensity6 = faceBeauty.intensity6
            beauty.intensity7 = faceBeauty.intensity7
            beauty.intensity8 = faceBeauty.intensity8
            beauty.intensity9 = faceBeauty.intensity9
            beauty.intensity10 = faceBeauty.intensity10
            beauty.intensity11 = faceBeauty.intensity11
            beauty.intensity12 = faceBeauty.intensity12
            beauty.intensity13 = faceBeauty.intensity13
            beauty.intensity14 = faceBeauty.intensity14
            beauty.intensity15 = faceBeauty.intensity15
            beauty.intensity16 = faceBeauty.intensity16
            beauty.intensity17 = faceBeauty.intensity17
            beauty.intensity18 = faceBeauty.intensity18
            beauty.intensity19 = faceBeauty.intensity19
            beauty.intensity20 = faceBeauty.intensity20
            beauty.intensity21 = faceBeauty.intensity21
            beauty.intensity22 = faceBeauty.intensity22
            beauty.intensity23 = faceBeauty.intensity23
            beauty.intensity24 = faceBeauty.intensity24
            beauty.intensity25 = faceBeauty.intensity25
            beauty.intensity26 = faceBeauty.intensity26
            beauty.intensity27 = faceBeauty.intensity27
            beauty.intensity28 = faceBeauty.intensity28
            beauty.intensity29 = faceBeauty.intensity29
            beauty.intensity30 = faceBeauty.intensity30
            beauty.intensity31 = faceBeauty.intensity31
            beauty.intensity32 = faceBeauty.intensity32
            beauty.intensity33 = faceBeauty.intensity33
            beauty.intensity34 = faceBeauty.intensity34
            // The filter intensity is set on the params and also passed, together with the string
            // "filter_level", to e on the same object cast to c_2.
            val luminance = faceBeauty.filterIntensity
            beauty.filterIntensity = luminance
            (skewMatrix as c_2).e(luminance, "filter_level")
            // The stored levels replace the defaults entirely. If they lack a filter key that a
            // row below looks up, construction throws in addBeautyData.
            levelMap.putAll(data.levels.map)
            extraMap.putAll(data.extras.map)
        } else {
            // Non-camera keys start from the default levels, so every filter row below finds its
            // key.
            levelMap.putAll(BeautyDefaults.defaults())
        }

        // Runs after any stored values are copied in, and the skin table and buildBeautyItems
        // below read the params after this call.
        FuConfig.applyFaceBeautyDefaults(rotationMatrix as i_2, skewMatrix as BeautyParams)
        val model = skewMatrix as BeautyParams
        // The two tables differ only in the first BeautyRange argument. For example, blur_level
        // gets 0.0 under the edit key, while the camera key gets 2.1.
        val outfitTypes = when (mode.variant) {
            0 -> {
                listOf(
                    BeautyItem("blur_level", 2131231911, 2131951688, model.blurIntensity, BeautyRange(0.0, 0.0, 6.0)),
                    BeautyItem("color_level_mode2", 2131231918, 2131951689, model.colorIntensity, BeautyRange(0.0, 0.0, 1.0)),
                    BeautyItem("red_level", 2131231915, 2131951691, model.redIntensity, BeautyRange(0.0, 0.0, 1.0)),
                    BeautyItem("sharpen", 2131231916, 2131951694, model.sharpenIntensity, BeautyRange(0.0, 0.0, 1.0)),
                    BeautyItem("eye_bright", 2131231913, 2131951690, model.eyeBrightIntensity, BeautyRange(0.0, 0.0, 1.0)),
                    BeautyItem("tooth_whiten", 2131231917, 2131951695, model.toothWhitenIntensity, BeautyRange(0.0, 0.0, 1.0)),
                    BeautyItem("remove_pouch_strength_mode2", 2131231912, 2131951693, model.removePouchIntensity, BeautyRange(0.0, 0.0, 1.0)),
                    BeautyItem("remove_nasolabial_folds_strength_mode2", 2131231914, 2131951692, model.removeNasolabialIntensity, BeautyRange(0.0, 0.0, 1.0))
                )
            }
            else -> {
                listOf(
                    BeautyItem("blur_level", 2131231911, 2131951688, model.blurIntensity, BeautyRange(2.1, 0.0, 6.0)),
                    BeautyItem("color_level_mode2", 2131231918, 2131951689, model.colorIntensity, BeautyRange(0.15, 0.0, 1.0)),
                    BeautyItem("red_level", 2131231915, 2131951691, model.redIntensity, BeautyRange(0.1, 0.0, 1.0)),
                    BeautyItem("sharpen", 2131231916, 2131951694, model.sharpenIntensity, BeautyRange(0.0, 0.0, 1.0)),
                    BeautyItem("eye_bright", 2131231913, 2131951690, model.eyeBrightIntensity, BeautyRange(0.0, 0.0, 1.0)),
                    BeautyItem("tooth_whiten", 2131231917, 2131951695, model.toothWhitenIntensity, BeautyRange(0.0, 0.0, 1.0)),
                    BeautyItem("remove_pouch_strength_mode2", 2131231912, 2131951693, model.removePouchIntensity, BeautyRange(0.4, 0.0, 1.0)),
                    BeautyItem("remove_nasolabial_folds_strength_mode2", 2131231914, 2131951692, model.removeNasolabialIntensity, BeautyRange(0.4, 0.0, 1.0))
                )
            }
        }
        // The rows read the model's intensities as they stand here, which is after the restore and
        // the defaults call.
        beautyList.addAll(outfitTypes)
        // This goes into alpha, kept separately from the skin rows in rotation.
        bindList.addAll(mode.buildBeautyItems(skewMatrix as BeautyParams))

        // The ranges follow the order of the filter rows: 0..0 is origin, 1..10 covers the ten
        // lead rows, and 11..18 covers the eight ziran rows. The ranges continue up to 66..73 for
        // the eight gexing rows. Adding or removing a row shifts every later range.
        val hairList = listOf(
            BeautyParts(2131952396, 0..0),
            BeautyParts(2131952375, 1..10),
            BeautyParts(2131952419, 11..18),
            BeautyParts(2131952410, 19..26),
            BeautyParts(2131952384, 27..34),
            BeautyParts(2131952342, 35..41),
            BeautyParts(2131952350, 42..48),
            BeautyParts(2131952376, 49..55),

            BeautyParts(2131952393, 56..57),
            BeautyParts(2131952405, 58..61),
            BeautyParts(2131952370, 62..65),
            BeautyParts(2131952359, 66..73),
        )
        // The twelve group rows go into sizeX in the same order as the ranges.
        partsList.addAll(hairList)

        // Row 0 is origin with typeIndex 0. Rows 1 to 10 have typeIndex 1 and repeat the first
        // entry of each later group, so keys such as ziran1 appear twice and both rows read the
        // same level.
        val outfits = arrayListOf<BeautyLevelValue>()
        addBeautyData(outfits, "origin", 2131755474, 2131952396, 2131231402, 2131100057, 0, levelMap)
        addBeautyData(outfits, "ziran1", 2131755441, 2131952420, 2131231405, 2131100060, 1, levelMap)
        addBeautyData(outfits, "zhiganhui1", 2131755459, 2131952411, 2131231404, 2131100059, 1, levelMap)
        addBeautyData(outfits, "mitao1", 2131755451, 2131952385, 2131231400, 2131100055, 1, levelMap)
        addBeautyData(outfits, "bailiang1", 2131755408, 2131952343, 2131231395, 2131100050, 1, levelMap)
        addBeautyData(outfits, "fennen1", 2131755415, 2131952351, 2131231396, 2131100051, 1, levelMap)
        addBeautyData(outfits, "lengsediao1", 2131755434, 2131952377, 2131231399, 2131100054, 1, levelMap)
        addBeautyData(outfits, "nuansediao1", 2131755449, 2131952394, 2131231401, 2131100056, 1, levelMap)
        addBeautyData(outfits, "xiaoqingxin1", 2131755467, 2131952406, 2131231403, 2131100058, 1, levelMap)
        addBeautyData(outfits, "heibai1", 2131755430, 2131952371, 2131231398, 2131100053, 1, levelMap)
        addBeautyData(outfits, "gexing1", 2131755422, 2131952360, 2131231397, 2131100052, 1, levelMap)

        // From here on, each group's rows carry a typeIndex from 2 to 11, and every group shares
        // one thumbnail and one colour resource.
        addBeautyData(outfits, "ziran1", 2131755441, 2131952420, 2131231405, 2131100060, 2, levelMap)
        addBeautyData(outfits, "ziran2", 2131755442, 2131952421, 2131231405, 2131100060, 2, levelMap)
        addBeautyData(outfits, "ziran3", 2131755443, 2131952422, 2131231405, 2131100060, 2, levelMap)
        addBeautyData(outfits, "ziran4", 2131755444, 2131952423, 2131231405, 2131100060, 2, levelMap)
        addBeautyData(outfits, "ziran5", 2131755445, 2131952424, 2131231405, 2131100060, 2, levelMap)
        addBeautyData(outfits, "ziran6", 2131755446, 2131952425, 2131231405, 2131100060, 2, levelMap)
        addBeautyData(outfits, "ziran7", 2131755447, 2131952426, 2131231405, 2131100060, 2, levelMap)
        addBeautyData(outfits, "ziran8", 2131755448, 2131952427, 2131231405, 2131100060, 2, levelMap)

        addBeautyData(outfits, "zhiganhui1", 2131755459, 2131952411, 2131231404, 2131100059, 3, levelMap)
        addBeautyData(outfits, "zhiganhui2", 2131755460, 2131952412, 2131231404, 2131100059, 3, levelMap)
        addBeautyData(outfits, "zhiganhui3", 2131755461, 2131952413, 2131231404, 2131100059, 3, levelMap)
        addBeautyData(outfits, "zhiganhui4", 2131755462, 2131952414, 2131231404, 2131100059, 3, levelMap)
        addBeautyData(outfits, "zhiganhui5", 2131755463, 2131952415, 2131231404, 2131100059, 3, levelMap)
        addBeautyData(outfits, "zhiganhui6", 2131755464, 2131952416, 2131231404, 2131100059, 3, levelMap)
        addBeautyData(outfits, "zhiganhui7", 2131755465, 2131952417, 2131231404, 2131100059, 3, levelMap)
        addBeautyData(outfits, "zhiganhui8", 2131755466, 2131952418, 2131231404, 2131100059, 3, levelMap)

        addBeautyData(outfits, "mitao1", 2131755451, 2131952385, 2131231400, 2131100055, 4, levelMap)
        addBeautyData(outfits, "mitao2", 2131755452, 2131952386, 2131231400, 2131100055, 4, levelMap)
        addBeautyData(outfits, "mitao3", 2131755453, 2131952387, 2131231400, 2131100055, 4, levelMap)
        addBeautyData(outfits, "mitao4", 2131755454, 2131952388, 2131231400, 2131100055, 4, levelMap)
        addBeautyData(outfits, "mitao5", 2131755455, 2131952389, 2131231400, 2131100055, 4, levelMap)
        addBeautyData(outfits, "mitao6", 2131755456, 2131952390, 2131231400, 2131100055, 4, levelMap)
        addBeautyData(outfits, "mitao7", 2131755457, 2131952391, 2131231400, 2131100055, 4, levelMap)
        addBeautyData(outfits, "mitao8", 2131755458, 2131952392, 2131231400, 2131100055, 4, levelMap)

        addBeautyData(outfits, "bailiang1", 2131755408, 2131952343, 2131231395, 2131100050, 5, levelMap)
        addBeautyData(outfits, "bailiang2", 2131755409, 2131952344, 2131231395, 2131100050, 5, levelMap)
        addBeautyData(outfits, "bailiang3", 2131755410, 2131952345, 2131231395, 2131100050, 5, levelMap)
        addBeautyData(outfits, "bailiang4", 2131755411, 2131952346, 2131231395, 2131100050, 5, levelMap)
        addBeautyData(outfits, "bailiang5", 2131755412, 2131952347, 2131231395, 2131100050, 5, levelMap)
        addBeautyData(outfits, "bailiang6", 2131755413, 2131952348, 2131231395, 2131100050, 5, levelMap)
        addBeautyData(outfits, "bailiang7", 2131755414, 2131952349, 2131231395, 2131100050, 5, levelMap)

        addBeautyData(outfits, "fennen1", 2131755415, 2131952351, 2131231396, 2131100051, 6, levelMap)
        addBeautyData(outfits, "fennen2", 2131755416, 2131952352, 2131231396, 2131100051, 6, levelMap)
        addBeautyData(outfits, "fennen3", 2131755417, 2131952353, 2131231396, 2131100051, 6, levelMap)
        // Keys are used as written, even where the numbering skips; fennen5 is simply the fourth
        // fennen row, at position 45.
        addBeautyData(outfits, "fennen5", 2131755418, 2131952354, 2131231396, 2131100051, 6, levelMap)
        addBeautyData(outfits, "fennen6", 2131755419, 2131952355, 2131231396, 2131100051, 6, levelMap)
        addBeautyData(outfits, "fennen7", 2131755420, 2131952356, 2131231396, 2131100051, 6, levelMap)
        addBeautyData(outfits, "fennen8", 2131755421, 2131952357, 2131231396, 2131100051, 6, levelMap)

        addBeautyData(outfits, "lengsediao1", 2131755434, 2131952377, 2131231399, 2131100054, 7, levelMap)
        addBeautyData(outfits, "lengsediao2", 2131755436, 2131952379, 2131231399, 2131100054, 7, levelMap)
        addBeautyData(outfits, "lengsediao3", 2131755437, 2131952380, 2131231399, 2131100054, 7, levelMap)
        addBeautyData(outfits, "lengsediao4", 2131755438, 2131952381, 2131231399, 2131100054, 7, levelMap)
        addBeautyData(outfits, "lengsediao7", 2131755439, 2131952382, 2131231399, 2131100054, 7, levelMap)
        addBeautyData(outfits, "lengsediao8", 2131755440, 2131952383, 2131231399, 2131100054, 7, levelMap)
        // The position of lengsediao11 comes from the order of the calls, not from its resource
        // values, which makes it position 55, the last of 49..55.
        addBeautyData(outfits, "lengsediao11", 2131755435, 2131952378, 2131231399, 2131100054, 7, levelMap)

        addBeautyData(outfits, "nuansediao1", 2131755449, 2131952394, 2131231401, 2131100056, 8, levelMap)
        addBeautyData(outfits, "nuansediao2", 2131755450, 2131952395, 2131231401, 2131100056, 8, levelMap)

        addBeautyData(outfits, "xiaoqingxin1", 2131755467, 2131952406, 2131231403, 2131100058, 9, levelMap)
        addBeautyData(outfits, "xiaoqingxin3", 2131755468, 2131952407, 2131231403, 2131100058, 9, levelMap)
        addBeautyData(outfits, "xiaoqingxin4", 2131755469, 2131952408, 2131231403, 2131100058, 9, levelMap)
        addBeautyData(outfits, "xiaoqingxin6", 2131755470, 2131952409, 2131231403, 2131100058, 9, levelMap)

        addBeautyData(outfits, "heibai1", 2131755430, 2131952371, 2131231398, 2131100053, 10, levelMap)
        addBeautyData(outfits, "heibai2", 2131755431, 2131952372, 2131231398, 2131100053, 10, levelMap)
        addBeautyData(outfits, "heibai3", 2131755432, 2131952373, 2131231398, 2131100053, 10, levelMap)
        addBeautyData(outfits, "heibai4", 2131755433, 2131952374, 2131231398, 2131100053, 10, levelMap)
        // The gexing rows fill positions 66 to 73, which brings the total to the 74 rows that the
        // last range expects.
        addBeautyData(outfits, "gexing1", 2131755422, 2131952360, 2131231397, 2131100052, 11, levelMap)
        addBeautyData(outfits, "gexing2", 2131755425, 2131952363, 2131231397, 2131100052, 11, levelMap)
        addBeautyData(outfits, "gexing3", 2131755426, 2131952364, 2131231397, 2131100052, 11, levelMap)
        addBeautyData(outfits, "gexing4", 2131755427, 2131952365, 2131231397, 2131100052, 11, levelMap)
        addBeautyData(outfits, "gexing5", 2131755428, 2131952366, 2131231397, 2131100052, 11, levelMap)
        addBeautyData(outfits, "gexing7", 2131755429, 2131952367, 2131231397, 2131100052, 11, levelMap)
        addBeautyData(outfits, "gexing10", 2131755423, 2131952361, 2131231397, 2131100052, 11, levelMap)
        addBeautyData(outfits, "gexing11", 2131755424, 2131952362, 2131231397, 2131100052, 11, levelMap)
        filterList.addAll(outfits)

        // Called last so that it sends the fully restored params and a complete item state.
        applyToRenderer()
    }

    /**
     * Appends one BeautyLevelValue, whose level is looked up in map by the filter key.
     */
    private fun addBeautyData(
        dst: ArrayList<BeautyLevelValue>,
        key: String,
        filterRes: Int,
        nameRes: Int,
        thumbRes: Int,
        colorRes: Int,
        typeIndex: Int,
        map: Map<Any?, Any?>
    ) {
        // Any numeric type is accepted and widened; for example, a stored Int 1 becomes 1.0. A
        // missing key throws a NullPointerException, and a non-number throws a ClassCastException.
        dst.add(BeautyLevelValue(key, (map[key]!! as Number).toDouble(), filterRes, nameRes, thumbRes, colorRes, typeIndex))
    }

    /**
     * Sends the params, then calls b on c(), applies the anchor if one is set, and passes the
     * position. The makeup items and params are bound only while fuRenderer's c is still null.
     */
    fun applyToRenderer() {
        val renderKit = rotationMatrix as i_2
        renderKit.f(skewMatrix as BeautyParams)
        renderKit.c().b()
        val effect = anchor
        if (effect != null) {
            // Skipped while anchor is null, which is the case after construction.
            renderKit.c().a(effect)
        }
        // A null position is passed through as is.
        renderKit.h(position as X6.b_2?)
        val dataSource = skewMatrixInverse as BeautyDataSource
        val dataSourceKit = dataSource.fuRenderer
        // items and params are bound only once per render kit
        if (dataSourceKit.c == null) {
            // Items are bound before params, both taken from the data source at the time of the
            // call.
            dataSourceKit.a(dataSource.items)
            dataSourceKit.g(dataSource.params)
        }
    }
}
