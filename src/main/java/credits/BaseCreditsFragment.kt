package credits

import androidx.fragment.app.Fragment

/** The credits pages' base fragment. */
abstract class BaseCreditsFragment : Fragment()
