package dsl;

import java.util.List;

import app.json.JsonParser;
import expression.Expression;

/**
 * A parsed state container of a layout: its states, the timers, variable triggers and variables
 * it declares, the selector telling which changes animate, and the errors met while parsing it.
 */
public final class StateDiv {
    /** A state container needs at least one state. */
    public static final JsonParser.ListValidator STATES_VALIDATOR = list -> !list.isEmpty();
    public static final Expression TRANSITION_ANIMATION_SELECTOR_DEFAULT =
            Expression.constant(TransitionAnimationTemplate.STATE_CHANGE);
    public static final Class<TransitionAnimationTemplate> TRANSITION_ANIMATION_SELECTOR_TYPE =
            TransitionAnimationTemplate.class;

    public final String logId;
    public final List<StateTemplateResolver> states;
    public final List<TimerTemplate> timers;
    public final Expression transitionAnimationSelector;
    public final List<VariableTriggerTemplate> variableTriggers;
    public final List<VariableTemplate> variables;
    public final List<Exception> parsingErrors;

    public StateDiv(String logId, List<StateTemplateResolver> states, List<TimerTemplate> timers,
                    Expression transitionAnimationSelector, List<VariableTriggerTemplate> variableTriggers,
                    List<VariableTemplate> variables, List<Exception> parsingErrors) {
        this.logId = logId;
        this.states = states;
        this.timers = timers;
        this.transitionAnimationSelector = transitionAnimationSelector;
        this.variableTriggers = variableTriggers;
        this.variables = variables;
        this.parsingErrors = parsingErrors;
    }
}
