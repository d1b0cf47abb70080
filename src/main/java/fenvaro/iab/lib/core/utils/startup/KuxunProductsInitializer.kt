package fenvaro.iab.lib.core.utils.startup

import android.content.Context
import productsinit.ProductsRegistry
import startup.ComponentInitializer

/**
 * Startup component that initializes the product registry. It declares no dependencies, so no
 * other initializer must run before it.
 */
class KuxunProductsInitializer : ComponentInitializer<Unit> {
    fun initProducts(context: Context) {
        ProductsRegistry.initialize(context)
    }

    override fun dependencies(): List<Class<out ComponentInitializer<*>?>> = emptyList()

    override fun create(context: Context) = initProducts(context)

}
