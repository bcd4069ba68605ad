package com.meizu.flyme.activeview.databinding.interfaces;

import android.view.View;

import com.meizu.flyme.activeview.databinding.VariableContainer;

/**
 * Appearance rules of one view, evaluated against a VariableContainer while bound.
 */
public interface IApplyBinding {

    void setTarget(View target);

    void bind(VariableContainer variableContainer);

    void unBind();
}
