package androidx.databinding;

/**
 * Passed to the bindings by DataBindingUtil. The app has no instance binding adapters, so it
 * declares no getters.
 */
public interface DataBindingComponent {
}
