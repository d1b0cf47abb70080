package Z5

/** A screen's show and hide callback, which DelegatingCallback hands on: the editor's ScreenCallback. */
typealias a_2 = app.editor.listener.ScreenCallback
