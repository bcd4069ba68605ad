package com.meizu.flyme.activeview.databinding.utils;

import net.sourceforge.jeval.EvaluationConstants;

/**
 * Helpers for the evaluator's expressions, where a variable is written as #{name}.
 */
public class ExpressionUtils {

    /**
     * True when the expression refers to at least one variable.
     */
    public static boolean isReferenceVar(String expression) {
        if (expression == null) {
            return false;
        }
        int start = expression.indexOf(EvaluationConstants.OPEN_VARIABLE);
        return start >= 0 && expression.indexOf(EvaluationConstants.CLOSED_VARIABLE,
                start + EvaluationConstants.OPEN_VARIABLE.length()) > start;
    }
}
