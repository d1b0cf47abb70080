package store

import androidx.appcompat.app.AppCompatActivity
import components.ComponentOwner
import managers.ActivityComponentHolder

/**
 * Base of the shop screens: a Hilt activity, whose component the shop's Hilt fragments
 * (ShopFragment) build theirs from.
 */
open class BaseShopActivity : AppCompatActivity(), ComponentOwner {
    private val componentManager by lazy { ActivityComponentHolder(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()
}
