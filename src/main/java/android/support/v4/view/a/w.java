package android.support.v4.view.a;

import android.view.accessibility.AccessibilityRecord;

/**
 * Every method casts its Object argument to AccessibilityRecord, so passing any other type throws
 * ClassCastException.
 */
class w extends aa {
    w() {
    }

    @Override
    public final void a(Object record, boolean scrollable) {
        ((AccessibilityRecord) record).setScrollable(scrollable);
    }

    @Override
    public final void a(Object record, int fromIndex) {
        ((AccessibilityRecord) record).setFromIndex(fromIndex);
    }

    @Override
    public final void b(Object record, int toIndex) {
        ((AccessibilityRecord) record).setToIndex(toIndex);
    }

    /**
     * The item count is always set to Integer.MAX_VALUE, whatever the record holds.
     */
    @Override
    public final void a(Object record) {
        ((AccessibilityRecord) record).setItemCount(Integer.MAX_VALUE);
    }

    @Override
    public final Object a() {
        return AccessibilityRecord.obtain();
    }
}
