package util.parcel

import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import com.fenvaro.camera.beauty.fu.data.base.gson.PairTypeAdapter
import com.google.gson.GsonBuilder
import makeup.MakeupCustomEntity

/** The beauty panel's starting values, the FaceUnity setup key, and custom makeup to its stored row. */
object BeautyDefaults {
    /** A filter's level until the user moves its slider: the filter at full strength. */
    const val FILTER_LEVEL = 1.0

    /** Every filter key of the filter strip (see BeautyTransform), "origin" being no filter. */
    val FILTER_KEYS = listOf(
        "origin",
        "ziran1", "ziran2", "ziran3", "ziran4", "ziran5", "ziran6", "ziran7", "ziran8",
        "zhiganhui1", "zhiganhui2", "zhiganhui3", "zhiganhui4", "zhiganhui5", "zhiganhui6", "zhiganhui7", "zhiganhui8",
        "mitao1", "mitao2", "mitao3", "mitao4", "mitao5", "mitao6", "mitao7", "mitao8",
        "bailiang1", "bailiang2", "bailiang3", "bailiang4", "bailiang5", "bailiang6", "bailiang7",
        "fennen1", "fennen2", "fennen3", "fennen5", "fennen6", "fennen7", "fennen8",
        "lengsediao1", "lengsediao2", "lengsediao3", "lengsediao4", "lengsediao7", "lengsediao8", "lengsediao11",
        "nuansediao1", "nuansediao2",
        "xiaoqingxin1", "xiaoqingxin3", "xiaoqingxin4", "xiaoqingxin6",
        "heibai1", "heibai2", "heibai3", "heibai4",
        "gexing1", "gexing2", "gexing3", "gexing4", "gexing5", "gexing7", "gexing10", "gexing11",
    )

    /** A new map of every filter key to its starting level. */
    fun defaults(): HashMap<Any?, Any?> {
        val map = HashMap<Any?, Any?>()
        FILTER_KEYS.forEach { map[it] = if (it == "origin") 0.0 else FILTER_LEVEL }
        return map
    }

    /**
     * The key that FaceUnity's setup checks. The app holds none here, so setup is handed an empty
     * key and answers that it failed.
     */
    fun authKey(): ByteArray = ByteArray(0)

    /** The stored row of a custom makeup: its id and name, and the bean itself as JSON. */
    fun toEntity(item: MakeupCustomBean): MakeupCustomEntity {
        val gson = GsonBuilder().registerTypeAdapter(Pair::class.java, PairTypeAdapter()).create()
        return MakeupCustomEntity(item.id, item.name, gson.toJson(item))
    }
}
