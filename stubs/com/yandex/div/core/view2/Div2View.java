// Stand-in for DivKit's Div2View (the view that shows a Div layout): only the members the timer runnables
// call, its expression resolver and A (sets a layout variable to a value).
package com.yandex.div.core.view2;

import com.yandex.div.json.expressions.ExpressionResolver;

import java.util.HashMap;
import java.util.Map;

public class Div2View {
    public final Map<String, String> variables = new HashMap<>();
    public ExpressionResolver expressionResolver;

    public ExpressionResolver getExpressionResolver() {
        return expressionResolver;
    }

    public void A(String name, String value) {
        variables.put(name, value);
    }
}
