package filter

import androidx.fragment.app.Fragment

/**
 * The collage template editor's filter sub panel, which its back handling closes like the shape
 * and doodle panels. The editor's layers hold no filter, so the panel shows nothing of its own.
 */
class FilterFragment : Fragment()
