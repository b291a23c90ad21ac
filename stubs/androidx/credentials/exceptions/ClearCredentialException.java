// Stand-in for androidx.credentials' ClearCredentialException: clearing the credential state failed.
package androidx.credentials.exceptions;

public class ClearCredentialException extends Exception {
    public ClearCredentialException(String message) {
        super(message);
    }
}
