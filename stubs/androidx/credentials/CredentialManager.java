// Stand-in for androidx.credentials' CredentialManager with Google's credential provider: a request
// that asks for a Google ID (GetGoogleIdOption or GetSignInWithGoogleOption) signs in a local user
// and returns a GoogleIdTokenCredential through the callback on the given executor; any other request
// finds no credential. The user id is the system property standin.google.id (else random, made once
// per process); the ID token is standin.google.token, else random per sign-in.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executor;

public final class CredentialManager {
    private static final String LOCAL_ID = Long.toString(new Random().nextLong() & Long.MAX_VALUE);

    private CredentialManager() {
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        for (CredentialOption option : request.getCredentialOptions()) {
            if (option instanceof GetGoogleIdOption || option instanceof GetSignInWithGoogleOption) {
                String id = System.getProperty("standin.google.id", LOCAL_ID);
                String idToken = System.getProperty("standin.google.token", UUID.randomUUID().toString());
                GoogleIdTokenCredential credential = new GoogleIdTokenCredential(id, idToken, null, null);
                executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
                return;
            }
        }
        executor.execute(() -> callback.onError(new NoCredentialException("no credential for the request")));
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor,
                                          CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
