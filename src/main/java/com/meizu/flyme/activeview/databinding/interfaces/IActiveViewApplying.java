package com.meizu.flyme.activeview.databinding.interfaces;

/**
 * A part of the data binding that runs between startApplying and stopApplying.
 */
public interface IActiveViewApplying {

    void startApplying();

    void stopApplying();
}
