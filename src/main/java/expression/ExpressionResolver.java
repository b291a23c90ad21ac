package expression;

/**
 * Resolves the variables that expressions read.
 */
public interface ExpressionResolver {
}
