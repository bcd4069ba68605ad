/*
 * Lists the icons of a button's states; getStates never returns null.
 */
package com.meizu.flyme.activeview.json;

import java.util.ArrayList;
import java.util.List;

public class StatesButtonAttrs {
    private List<ButtonState> states;

    public List<ButtonState> getStates() {
        return states == null ? new ArrayList<ButtonState>() : states;
    }
}
