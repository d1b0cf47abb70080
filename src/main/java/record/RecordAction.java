package record;

/** What runs when the record button's move ends (LayoutChangeListener kind 0 hands it on). */
public interface RecordAction extends kotlin.jvm.functions.Function0<kotlin.Unit> {
}
