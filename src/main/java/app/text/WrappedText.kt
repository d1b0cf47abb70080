package app.text

/** Marks text that is already wrapped (AnalyticsHelper.isWrappedText). */
interface WrappedText : CharSequence
