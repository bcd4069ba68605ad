/*
 * A named value that expressions can read, which can itself be computed from an expression over
 * other variables. When bound, onBind registers this variable as a listener on the variables its
 * expression references. When one of them changes, onExpressionValueChanged re-evaluates the
 * expression, and setValue stores the result, mirrors it into the container's evaluator and
 * notifies this variable's own listeners. A change therefore ripples through chains of dependent
 * variables, while constant variables ignore setValue.
 */
package com.meizu.flyme.activeview.databinding;

import com.meizu.flyme.activeview.databinding.interfaces.OnVariableChangedListener;
import com.meizu.flyme.activeview.databinding.model.Binder;
import com.meizu.flyme.activeview.databinding.utils.ExpressionUtils;

import java.util.ArrayList;
import java.util.List;

public class Variable extends Binder implements OnVariableChangedListener {

    public static final int TYPE_STRING = 0;
    public static final int TYPE_INT = 1;

    public String name;
    public String expression;
    public int type;
    public boolean isConst;
    public boolean isSystem;
    public String value;
    private ArrayList<OnVariableChangedListener> mOnVariableChangedListeners;

    public Variable(){
        this(null, null, Variable.TYPE_STRING, false, false, null);
    }

    public Variable(String name, String expression, int type, boolean isSystem, boolean isConst, String value) {
        this.name = name;
        this.expression = expression;
        this.type = type;
        this.isSystem = isSystem;
        this.isConst = isConst;
        this.value = value;
    }

    /**
     * Keeps the evaluator's copy in step with value, because other expressions are evaluated
     * against the evaluator, not against this object.
     */
    private void updateVariableInEva(){
        mVariableContainer.getEvaluator().putVariable(this.name, this.value);
    }

    public String getExpression() {
        return expression;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isConst() {
        return isConst;
    }

    public boolean isSystem() {
        return isSystem;
    }

    @Override
    protected void onBind() {
        // An expression that fails to evaluate registers no listeners, and only expressions that
        // ExpressionUtils reports as referencing a variable are wired up; a literal needs no
        // updates.
        final String defaultValue = mVariableContainer.evaluate(this.expression);
        if(defaultValue != null && ExpressionUtils.isReferenceVar(expression)){
            mVariableContainer.registerListener(expression, this);
        }
    }

    @Override
    protected void onUnbind() {
        // Removes this variable from every variable the container has recorded as listened to, not
        // only from those its own expression names.
        mVariableContainer.unregisterListener(this);
    }

    public void registerVariableChangedListener(OnVariableChangedListener listener){
        if(mOnVariableChangedListeners == null){
            mOnVariableChangedListeners = new ArrayList<>();
        }

        // Duplicates are skipped, so a single change notifies each listener once.
        if(!mOnVariableChangedListeners.contains(listener))
            mOnVariableChangedListeners.add(listener);
    }

    @Override
    public void onExpressionValueChanged() {
        final String result = mVariableContainer.evaluate(this.expression);
        // A failing evaluation keeps the previous value instead of storing null.
        if(result != null)
            setValue(result);
    }

    public void setConst(boolean aConst) {
        isConst = aConst;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        // Constants, such as screen width and height, keep the value they were created with.
        if(this.isConst) {
            return;
        }

        // An equal value does nothing, which stops the chain of notifications when a recomputation
        // yields the same text.
        if (!this.value.equals(value)) {
            this.value = value;
            updateVariableInEva();

            if(mOnVariableChangedListeners != null && mOnVariableChangedListeners.size() > 0){
                // Listeners are notified from a copy, so a listener may register or unregister
                // during notification without disturbing the loop.
                final List<OnVariableChangedListener> temp = (List<OnVariableChangedListener>) mOnVariableChangedListeners.clone();
                for (OnVariableChangedListener listener : temp){
                    listener.onExpressionValueChanged();
                }
            }
        }
    }

    @Override
    public String toString() {
        return "name = " + this.name + " expression= " + this.expression + " type= " + this.type+ " isConst= " + this.isConst + " isSystem= " + this.isSystem + " value= " + this.value ;
    }

    public void unregisterVariableChangedListener(OnVariableChangedListener listener){
        if(mOnVariableChangedListeners != null){
            mOnVariableChangedListeners.remove(listener);
        }
    }

}
