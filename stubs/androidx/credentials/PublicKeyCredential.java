// Stand-in for androidx.credentials' PublicKeyCredential: a passkey sign-in response.
package androidx.credentials;

import android.os.Bundle;

public final class PublicKeyCredential extends Credential {
    private final String authenticationResponseJson;

    /**
     * No check here; the library rejects an empty JSON string.
     */
    public PublicKeyCredential(String authenticationResponseJson) {
        super("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", new Bundle());
        this.authenticationResponseJson = authenticationResponseJson;
    }

    public String getAuthenticationResponseJson() {
        return authenticationResponseJson;
    }
}
