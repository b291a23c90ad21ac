/*
 * Six categories of template failure, from missing templates to failed dependencies.
 */
package app.api;

public enum TemplateError {
    MISSING_TEMPLATE,
    MISSING_VALUE,
    MISSING_VARIABLE,
    TYPE_MISMATCH,
    INVALID_VALUE,
    DEPENDENCY_FAILED
}
