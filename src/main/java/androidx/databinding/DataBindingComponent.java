package androidx.databinding;

/**
 * The data-binding compiler writes this interface for an app, with a getter for each class that
 * holds instance binding adapters. The generated bindings of this app call no such getter, so it
 * has none.
 */
public interface DataBindingComponent {
}
