package com.meizu.flyme.activeview.databinding.model;

import android.view.View;

import com.meizu.flyme.activeview.databinding.VariableContainer;
import com.meizu.flyme.activeview.databinding.interfaces.IApplyBinding;

/**
 * Base of everything bound to a VariableContainer. The container stays set after unBind, so a
 * value pushed later still reaches its evaluator.
 */
public abstract class Binder implements IApplyBinding {

    protected VariableContainer mVariableContainer;
    protected View mTarget;
    private boolean mBound;

    @Override
    public void setTarget(View target) {
        mTarget = target;
    }

    @Override
    public void bind(VariableContainer variableContainer) {
        if (mBound) {
            onUnbind();
        }
        mVariableContainer = variableContainer;
        mBound = true;
        onBind();
    }

    @Override
    public void unBind() {
        if (mBound) {
            mBound = false;
            onUnbind();
        }
    }

    protected abstract void onBind();

    protected abstract void onUnbind();
}
