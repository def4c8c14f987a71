/*
 * Plain holder of paired label and int code fields with no behaviour; ints start at 0 and strings
 * at null.
 */
package sqb.max.model.entity;

public final class FieldBundle {
    public int kindCode;
    public String kindLabel;
    public String statusLabel;
    public int statusCode;
    public int extraCount;
    public String sortLabel;
    public int sortOrder;
    public String flagLabel;
    public int flagCode;
}
