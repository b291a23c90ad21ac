// Stand-in for Google ID's GetGoogleIdOption: asks the credential manager for a Google ID token.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public final class GetGoogleIdOption extends CredentialOption {
    private String serverClientId;

    private GetGoogleIdOption() {
    }

    public static final class Builder {
        private final GetGoogleIdOption option = new GetGoogleIdOption();

        public Builder setServerClientId(String serverClientId) {
            option.serverClientId = serverClientId;
            return this;
        }

        public GetGoogleIdOption build() {
            return option;
        }
    }
}
