/*
 * Holds native ad loaders keyed by int in a SparseArray; applyRules walks every stored value.
 */
package ads.nativead;

import android.util.SparseArray;

import com.fenvaro.promotion.ads.rule.NativeAdLoader;

import adrules.AdRule;

public final class RuleSet implements AdRule {
    public final SparseArray rules = new SparseArray();

    @Override
    public final void applyRules() {
        SparseArray<NativeAdLoader> sparseArray = this.rules;
        int size = sparseArray.size();
        for (int i = 0; i < size; i++) {
            // getClass has no side effect, so a null value, which throws NullPointerException, is
            // the only way this loop can fail.
            sparseArray.valueAt(i).getClass();
        }
    }
}
