// Stand-in for androidx.credentials' GetCredentialRequest: the credential options asked for.
package androidx.credentials;

import java.util.ArrayList;
import java.util.List;

public final class GetCredentialRequest {
    private final List<CredentialOption> credentialOptions = new ArrayList<>();

    private GetCredentialRequest() {
    }

    public List<CredentialOption> getCredentialOptions() {
        return credentialOptions;
    }

    public static final class Builder {
        private final GetCredentialRequest request = new GetCredentialRequest();

        public Builder addCredentialOption(CredentialOption option) {
            request.credentialOptions.add(option);
            return this;
        }

        /**
         * One shared, unchecked request; the library copies the list, rejecting it empty.
         */
        public GetCredentialRequest build() {
            return request;
        }
    }
}
