/*
 * Keeps a subscription owner's subscriptions in a single ArrayList.
 */
package subscription;

import bindings.SubscriptionOwner;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionHolder implements SubscriptionOwner
{
    public final ArrayList subscriptions;
    
    public SubscriptionHolder() {
        super();
        this.subscriptions = new ArrayList();
    }
    
    @Override
    public final List getSubscriptions() {
        // Returns the live list itself, so callers that add or clear entries change this holder's
        // state.
        return this.subscriptions;
    }
}
