package com.meizu.flyme.activeview.json;

import java.util.ArrayList;
import java.util.List;

/**
 * Animations started by key through ActiveView.startCustomAnimation; each names its element.
 */
public class CustomEvent {
    private String key;
    private List<Animation> animations;

    public String getKey() {
        return key;
    }

    public List<Animation> getAnimations() {
        return animations == null ? new ArrayList<Animation>() : animations;
    }
}
