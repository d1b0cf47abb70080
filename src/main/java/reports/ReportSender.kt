package reports

import com.google.android.datatransport.runtime.TransportContext

/**
 * A queue of reports sent over the data transport. TaskRunnable kind 7 flushes it at once: the
 * transport's context at the highest priority goes to the transport runtime's uploader, and the
 * waiting thread is released after.
 */
class ReportSender(@JvmField val transport: Lazy<TransportContext>)
