package app.gl

/** A recording's GL side, as its encoder's prepared callback hands it to the GL thread. */
interface GlProgram
