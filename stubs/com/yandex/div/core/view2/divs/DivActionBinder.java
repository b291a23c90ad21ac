// Stand-in for DivKit's DivActionBinder (runs a list of Div actions on a view): only the member the timer
// runnables call; whoever builds a TimerController supplies how its actions run.
package com.yandex.div.core.view2.divs;

import com.yandex.div.core.view2.Div2View;
import com.yandex.div.json.expressions.ExpressionResolver;

import java.util.List;

import kotlin.jvm.functions.Function1;

public interface DivActionBinder {
    void handleActions(Div2View divView, ExpressionResolver resolver, List actions, String reason, Function1 onEachAction);
}
