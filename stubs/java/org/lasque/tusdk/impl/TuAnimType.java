// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.impl;

/** The transitions of the SDK's activities. */
public enum TuAnimType {
    empty
}
