package com.meizu.flyme.activeview.databinding.interfaces;

/**
 * Told when a variable that an expression refers to has a new value.
 */
public interface OnVariableChangedListener {

    void onExpressionValueChanged();
}
