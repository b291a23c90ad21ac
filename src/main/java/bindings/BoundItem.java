package bindings;

/**
 * An item bound to a view, as a SubscriptionSource exposes it.
 */
public interface BoundItem {
}
