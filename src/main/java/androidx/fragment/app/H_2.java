package androidx.fragment.app;

/**
 * The app's base for its screens' fragments: a plain {@link Fragment} that the editor, sticker,
 * gallery and VIP fragments extend, and that their adapters hold as the listener they call back.
 */
public class H_2 extends Fragment {

    public H_2() {
        super();
    }

    /** The activity the fragment is attached to, or null (the code's name for getActivity()). */
    public final FragmentActivity getHostActivity() {
        return getActivity();
    }
}
