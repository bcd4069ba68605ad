/*
 * Holds one IApplyBinding per view id or view name and runs them together as an
 * IActiveViewApplying. startApplying looks up each id as an item view of the ActiveView, gives it
 * to its binding as the target, then binds the binding to the shared VariableContainer.
 * stopApplying unbinds every stored binding. A binding added after startApplying is neither
 * targeted nor bound until the next start.
 */
package com.meizu.flyme.activeview.databinding;

import com.meizu.flyme.activeview.databinding.interfaces.IActiveViewApplying;
import com.meizu.flyme.activeview.databinding.interfaces.IApplyBinding;
import com.meizu.flyme.activeview.views.ActiveView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BindingContainer implements IActiveViewApplying {

    private ActiveView mActiveView;
    private Map<String, IApplyBinding> mDataBindingWrapperMap;
    private VariableContainer mVariableContainer;

    public BindingContainer(ActiveView container, VariableContainer variableContainer) {
        mActiveView = container;
        mVariableContainer = variableContainer;
        mDataBindingWrapperMap = new HashMap<>();
    }

    /**
     * 为viewId 对应的视图添加外观规则绑定
     *
     * @param viewId id  或者 view的名称
     */
    public void addDataBinding(String viewId, IApplyBinding applyBinding){
        // Null ids or bindings are dropped silently, so the map never holds a null key or value.
        if(viewId == null || applyBinding == null)
            return;

        // A repeated viewId replaces the earlier binding, and that earlier binding is then never
        // unbound by stopApplying.
        mDataBindingWrapperMap.put(viewId, applyBinding);
    }

    /**
     * 清空所有的外观绑定
     */
    public void clearDataBinding(){
        if(mDataBindingWrapperMap!=null)
            mDataBindingWrapperMap.clear();
    }

    @Override
    public void startApplying() {
        if(mDataBindingWrapperMap.size() > 0){
            Iterator<Map.Entry<String, IApplyBinding>> it = mDataBindingWrapperMap.entrySet().iterator();
            while (it.hasNext()){
                Map.Entry<String, IApplyBinding> entry = it.next();
                String viewId = entry.getKey();
                IApplyBinding binding = entry.getValue();
                // The target is looked up again on every start, so a view that changes between
                // starts is picked up; the lookup result is passed on without a check.
                binding.setTarget(mActiveView.getItemViewById(viewId));
                binding.bind(mVariableContainer);
            }
        }
    }

    @Override
    public void stopApplying() {
        if(mDataBindingWrapperMap.size() > 0) {
            Iterator<Map.Entry<String, IApplyBinding>> it = mDataBindingWrapperMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, IApplyBinding> entry = it.next();
                IApplyBinding binding = entry.getValue();
                binding.unBind();
            }
        }
    }
}
