/*
 * Shows the wy_create_center_fail string as a toast when run.
 */
package app.login;

import com.ironsource.StringResources;

public final class CenterCreateFailNotifier implements Runnable {
	@Override
	public final void run() {
		StringResources.toast("wy_create_center_fail", "string");
	}
}
