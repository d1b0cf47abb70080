package gl

/** An OpenGL error: media3's GlUtil.GlException. */
typealias GlException = androidx.media3.common.util.GlUtil.GlException
