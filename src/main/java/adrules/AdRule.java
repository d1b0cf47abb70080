package adrules;

/**
 * An ad source's rules for one ad type (RuleSet holds the native ones).
 */
public interface AdRule {
    void applyRules();
}
