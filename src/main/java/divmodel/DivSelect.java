package divmodel;

import java.util.List;

import expression.Expression;

/**
 * A select box of a layout: its options and font.
 */
public final class DivSelect {
    /** One option: the value it stands for and the text shown (null = show the value). */
    public static final class Option {
        public final Expression value;
        public final Expression text;

        public Option(Expression value, Expression text) {
            this.value = value;
            this.text = text;
        }
    }

    public final List<Option> options;
    public final Expression fontFamily;
    public final Expression fontWeight;
    public final Expression fontWeightValue;

    public DivSelect(List<Option> options, Expression fontFamily, Expression fontWeight, Expression fontWeightValue) {
        this.options = options;
        this.fontFamily = fontFamily;
        this.fontWeight = fontWeight;
        this.fontWeightValue = fontWeightValue;
    }
}
