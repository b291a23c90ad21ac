// Stand-in for DivKit's ExpressionResolver (resolves the expressions of a Div layout). No member of it is
// called here; it is only passed along to the action binder.
package com.yandex.div.json.expressions;

public interface ExpressionResolver {
}
