// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.impl.view.widget;

/** A view that sets a tool's parameters. */
public interface ParameterConfigViewInterface {
}
