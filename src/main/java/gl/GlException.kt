package gl

/** media3's GL error, which GlProgram and GlUtil throw, as GlTextureProcessor names it. */
typealias GlException = androidx.media3.common.util.GlUtil.GlException
