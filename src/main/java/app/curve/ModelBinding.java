/*
 * Immutable pair of a model class and its ModelFactory. Both fields are set once, in the
 * constructor.
 */
package app.curve;

import component.ModelFactory;

public final class ModelBinding {

    public final Class modelType;
    public final ModelFactory modelFactory;

    public ModelBinding(Class modelType, ModelFactory modelFactory) {
        this.modelType = modelType;
        this.modelFactory = modelFactory;
    }
}
