package androidx.databinding;

/**
 * The data-binding component interface that the data-binding compiler normally generates; this
 * app binds no adapters through a component, so it has no members.
 */
public interface DataBindingComponent {
}
