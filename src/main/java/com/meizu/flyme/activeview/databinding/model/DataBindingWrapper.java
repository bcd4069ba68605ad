/*
 * Puts one element's appearance rules on its target view. Binder.bind sets the VariableContainer
 * and calls onBind, which applies every rule once and registers a listener for each rule whose
 * expression refers to a variable; each listener reapplies only its own rule. onUnbind unregisters
 * those listeners, and because Binder.bind runs onUnbind before a rebind, one rule never holds two
 * listeners.
 */
package com.meizu.flyme.activeview.databinding.model;

import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.activeview.databinding.interfaces.OnVariableChangedListener;
import com.meizu.flyme.activeview.databinding.utils.ExpressionUtils;
import com.meizu.flyme.activeview.json.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The appearance rules of one element (see Element.getDataBinding): while bound, each rule's
 * expression is evaluated and put on the target view, and again whenever a variable it refers
 * to changes.
 */
public class DataBindingWrapper extends Binder {

    private final Element mElement;
    /**
     * Only the listeners this wrapper registered, kept so onUnbind can take exactly these out of
     * the container.
     */
    private final List<OnVariableChangedListener> mListeners = new ArrayList<>();

    public DataBindingWrapper(Element element) {
        mElement = element;
    }

    @Override
    protected void onBind() {
        Map<String, String> rules = mElement.getDataBinding();
        // An element without rules changes nothing and registers no listeners.
        if (rules == null) {
            return;
        }
        for (final Map.Entry<String, String> rule : rules.entrySet()) {
            apply(rule.getKey(), rule.getValue());
            // A constant expression is applied once; only expressions with a #{name} part need to
            // follow changes.
            if (ExpressionUtils.isReferenceVar(rule.getValue())) {
                OnVariableChangedListener listener = new OnVariableChangedListener() {
                    @Override
                    public void onExpressionValueChanged() {
                        apply(rule.getKey(), rule.getValue());
                    }
                };
                mListeners.add(listener);
                mVariableContainer.registerListener(rule.getValue(), listener);
            }
        }
    }

    @Override
    protected void onUnbind() {
        for (OnVariableChangedListener listener : mListeners) {
            mVariableContainer.unregisterListener(listener);
        }
        mListeners.clear();
    }

    private void apply(String property, String expression) {
        String value = mVariableContainer.evaluate(expression);
        // A null result or a missing target leaves the view as it is until the next variable
        // change tries again.
        if (value == null || mTarget == null) {
            return;
        }
        // The evaluator gives string results in single quotes.
        if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
            // For example the result 'Hello' becomes Hello, while a lone ' is kept as it is.
            value = value.substring(1, value.length() - 1);
        }
        try {
            switch (property) {
                case "text":
                    if (mTarget instanceof TextView) {
                        ((TextView) mTarget).setText(value);
                    }
                    break;
                case "alpha":
                    // For example "0.5" gives half opacity; a value such as "abc" throws and is
                    // caught below.
                    mTarget.setAlpha(Float.parseFloat(value));
                    break;
                case "rotation":
                    mTarget.setRotation(Float.parseFloat(value));
                    break;
                case "visibility":
                    // "gone" hides the view and frees its space, "invisible", "0" or "0.0" hides
                    // it but keeps the space, and anything else, "1" or "true" included, shows it.
                    mTarget.setVisibility("gone".equals(value) ? View.GONE
                            : "invisible".equals(value) || "0.0".equals(value) || "0".equals(value)
                            ? View.INVISIBLE : View.VISIBLE);
                    break;
                // Other property names are ignored.
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            // a rule whose value is no number leaves the view as it is
        }
    }
}
