/*
 * Declares the start, stop, pause and resume controls of an animated view.
 */
package com.meizu.flyme.activeview.elements;

public interface ActiveAnimation {

	public void startAnimation();

	public void stopAnimation();

	public void pauseAnimation();

	public void resumeAnimation();
}
