/*
 * Stand-in for the data binding runtime (androidx.databinding), which no reachable registry
 * serves. Only what the app's hand-kept binding classes call. See README, "Stand-ins".
 */
package androidx.databinding;

/**
 * Supplies binding adapters to the bindings. The app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
