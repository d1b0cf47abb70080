package app.editor

/** What reading an element from an edit record gives back beside the element itself; null when nothing more. */
class ReadResult
