package androidx.databinding;

/**
 * The app's data-binding component. No layout binds through adapter instances, so it has no
 * members.
 */
public interface DataBindingComponent {
}
