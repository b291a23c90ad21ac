// Stand-in for androidx.credentials' ClearCredentialStateRequest (sign the user out of providers).
package androidx.credentials;

public final class ClearCredentialStateRequest {
}
