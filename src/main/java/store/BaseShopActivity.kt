package store

import androidx.appcompat.app.AppCompatActivity

/** Base of the shop screens. */
open class BaseShopActivity : AppCompatActivity()
