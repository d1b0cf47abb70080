/*
 * Single-method interface returning an untyped payload object.
 */
package app.provider;

public abstract interface PayloadProvider {
    public abstract Object getPayload();
}
