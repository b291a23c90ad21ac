/*
 * Supplies two BoundItem values: one from subscriptions() and one from getItem().
 */
package subscription;

import bindings.BoundItem;

public interface SubscriptionSource
{
    BoundItem subscriptions();
    
    BoundItem getItem();
}
