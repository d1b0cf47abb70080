package o5

/** The picker grid that a media list's holders report to (SelectBaseFragment). */
interface Observer
