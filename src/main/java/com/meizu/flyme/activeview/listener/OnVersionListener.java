package com.meizu.flyme.activeview.listener;

/**
 * A listener a host may set for version news; ActiveView accepts and ignores it.
 */
public interface OnVersionListener {
}
