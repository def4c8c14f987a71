package android.support.v4.view.a;

/**
 * Base of the record wrappers: each call works on the record object passed in.
 */
abstract class aa {

    public abstract void a(Object record, boolean scrollable);

    public abstract void a(Object record, int fromIndex);

    public abstract void b(Object record, int toIndex);

    public abstract void a(Object record);

    public abstract Object a();
}
