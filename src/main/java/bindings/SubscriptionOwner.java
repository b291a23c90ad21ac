package bindings;

import java.util.List;

/**
 * Owns a list of subscriptions.
 */
public interface SubscriptionOwner {
    List getSubscriptions();
}
