package adapter

import app.ui.list.MakeupAdapter

/**
 * A makeup entry's list of sub-options (its colours and the like), which h kinds 9 and 10 show
 * for the chosen makeup or its category: MakeupAdapter's mode 3 under the name they build it by.
 */
typealias SubItemAdapter = MakeupAdapter
