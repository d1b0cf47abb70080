/*
 * Two-argument callback that passes the nested config map to the owner's settings repository
 * through applyConfig, but only when the selection flag is true and the map is non-null; it
 * returns Unit in every case.
 */
package com.faceunity.fu_ui.view.style;

import java.util.Map;

public final class StyleStateObserver implements kotlin.jvm.functions.Function2<Boolean, Map<String, Map<String, kotlin.Pair<String, Map<String, Object>>>>, kotlin.Unit> {

    public final int kind;
    public final BaseStyleFragment owner;

    public StyleStateObserver(BaseStyleFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final kotlin.Unit invoke(Boolean selected, Map<String, Map<String, kotlin.Pair<String, Map<String, Object>>>> values) {
        int kind = this.kind;
        // Unboxing means a null selected throws NullPointerException before any check runs.
        boolean isSelected = selected.booleanValue();
        Map config = (Map) values;
        BaseStyleFragment owner = this.owner;
        // Both kinds apply the config once the item is selected
        switch (kind) {
            // Kind 0 and any other kind run identical steps, so kind does not change the outcome.
            case 0:
                if (isSelected && config != null) {
                    owner.getSettingsViewModel().repository.applyConfig(config);
                }
                return kotlin.Unit.INSTANCE;
            default:
                if (isSelected && config != null) {
                    owner.getSettingsViewModel().repository.applyConfig(config);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
