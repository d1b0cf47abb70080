// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.core.activity;

import androidx.fragment.app.FragmentActivity;

/** The SDK's activity base. */
public class TuSdkFragmentActivity extends FragmentActivity {
}
