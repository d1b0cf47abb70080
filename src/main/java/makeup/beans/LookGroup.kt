/*
 * Holds a titled group of looks. The group is either inflated from XML attributes or built as the
 * fixed "My" group around a given list of looks.
 */
package makeup.beans

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.fenvaro.camera.makeup.data.ResourceIds

class LookGroup {
    val key: String
    val titleRes: Int
    val title: String
    val looks  = ArrayList<LookBean>()
    /**
     * lookList is the same ArrayList as looks, and items is a read-only view of it, so all three
     * always show the same contents.
     */
    val lookList = looks
    val items: List<LookBean> get() = looks

    /**
     * A missing key or title attribute throws NullPointerException through !!. The looks list
     * starts empty and is filled by callers.
     */
    @SuppressLint("ResourceType")
    constructor(context: Context, attrs: AttributeSet) {
        val ta:TypedArray = context.obtainStyledAttributes(attrs, ResourceIds.eyeIds)
        this.key = ta.getString(1)!!
        this.titleRes = ta.getResourceId(3, 0)
        this.title = ta.getString(3)!!
        val iconRes = ta.getResourceId(0, 0);
        ta.recycle();
    }

    constructor(looks : List<LookBean>){
        this.key = "key_look_group_my"
        this.titleRes = 0
        this.title = "My"
        // addAll copies the elements, so later changes to the argument list do not reach the
        // group.
        this.lookList.addAll(looks)
    }
}
