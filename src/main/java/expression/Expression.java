package expression;

/**
 * A value of a layout model, evaluated under a resolver.
 */
public interface Expression {
    Object evaluate(ExpressionResolver resolver);

    /** An expression that always evaluates to value. */
    static Expression constant(Object value) {
        return resolver -> value;
    }
}
