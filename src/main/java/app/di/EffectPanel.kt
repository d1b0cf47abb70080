package app.di

/** The binding that ProviderFactory hands out for ids 0, 8, 10 and 11: its factory and an index. */
class EffectPanel(val factory: ProviderFactory, val index: Int)
