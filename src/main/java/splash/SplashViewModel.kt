package splash

import androidx.lifecycle.ViewModel

/**
 * The splash state of Camera7MainActivity; it holds nothing yet.
 */
class SplashViewModel : ViewModel()
