// Stand-in for Google Play services' AdvertisingIdClient: the advertising id is the system property
// standin.adid, or a random UUID made once per process; it is returned without delay.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String ID = System.getProperty("standin.adid", UUID.randomUUID().toString());

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(ID);
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
