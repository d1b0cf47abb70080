package render

/** The camera's renderer under the name BitmapConsumer stores a capture on (kind 3, from ServiceProvider). */
typealias Renderer = app.camera.render.CameraRenderer
