package app.image.holder

/** One label of the editor's label list. */
class LabelItem(var text: String?)
