package com.elmeza.sdk.base;

import android.app.DialogFragment;

/**
 * Base of the SDK's dialog hosts (login, pay, user centre, popup).
 */
public class BaseDialogFragment extends DialogFragment {
}
