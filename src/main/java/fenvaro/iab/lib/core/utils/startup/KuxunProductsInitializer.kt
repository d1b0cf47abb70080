package fenvaro.iab.lib.core.utils.startup

import android.content.Context
import productsinit.ProductsRegistry
import androidx.startup.Initializer

/**
 * Startup component that initializes the product registry. It declares no dependencies, so no
 * other initializer must run before it.
 */
class KuxunProductsInitializer : Initializer<Unit> {
    fun initProducts(context: Context) {
        ProductsRegistry.initialize(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    override fun create(context: Context) = initProducts(context)

}
