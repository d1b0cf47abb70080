package action

import android.view.View

/** An action on the current selection; androidx.lifecycle.DispatchingCollector kind 8 enables its view while an index is selected. */
class SelectionAction(val actionView: View)
