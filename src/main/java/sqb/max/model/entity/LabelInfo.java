/*
 * Mutable holder for a label, its value and a hint, all null until their setters run. No field is
 * checked or defaulted, so callers must handle null.
 */
package sqb.max.model.entity;

public final class LabelInfo {
    private String label;

    private String value;

    private String hint;

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getHint() {
        return hint;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }
}
