package gl

/** media3's width and height pair, as GlTextureProcessor names it. */
typealias Size = androidx.media3.common.util.Size
