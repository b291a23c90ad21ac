// Stand-in for androidx.credentials' PasswordCredential: a saved user name and password.
package androidx.credentials;

import android.os.Bundle;

public final class PasswordCredential extends Credential {
    private final String id;

    public PasswordCredential(String id, String password) {
        super("android.credentials.TYPE_PASSWORD_CREDENTIAL", new Bundle());
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
