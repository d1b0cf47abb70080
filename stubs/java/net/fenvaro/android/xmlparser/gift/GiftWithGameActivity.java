// Stand-in for the promotion SDK (net.fenvaro.android.xmlparser), which no registry serves: the
// settings' gift screen, the SDK's list of promoted apps and games (GiftActivity), empty here.
package net.fenvaro.android.xmlparser.gift;

import net.fenvaro.android.xmlparser.GiftActivity;

public class GiftWithGameActivity extends GiftActivity {
}
