// Stand-in for Google ID's GoogleIdTokenCredential: the signed-in Google user's id, ID token and
// profile, carried in the credential's data Bundle.
package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;

import androidx.credentials.CustomCredential;

public final class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    public GoogleIdTokenCredential(String id, String idToken, String displayName, Uri profilePictureUri) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, toBundle(id, idToken, displayName, profilePictureUri));
    }

    private static Bundle toBundle(String id, String idToken, String displayName, Uri profilePictureUri) {
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("idToken", idToken);
        data.putString("displayName", displayName);
        data.putParcelable("profilePictureUri", profilePictureUri);
        return data;
    }

    /**
     * Missing keys just give null fields here; Google's library throws
     * GoogleIdTokenParsingException when the Bundle lacks the credential's fields.
     */
    public static GoogleIdTokenCredential createFrom(Bundle data) {
        return new GoogleIdTokenCredential(data.getString("id"), data.getString("idToken"),
                data.getString("displayName"), data.getParcelable("profilePictureUri"));
    }

    public String getId() {
        return getData().getString("id");
    }

    public String getIdToken() {
        return getData().getString("idToken");
    }

    public String getDisplayName() {
        return getData().getString("displayName");
    }

    public Uri getProfilePictureUri() {
        return getData().getParcelable("profilePictureUri");
    }
}
