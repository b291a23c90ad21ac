package app.login;

import com.ironsource.bh;

public final class CenterCreateFailNotifier implements Runnable {
	@Override
	public final void run() {
		bh.q("wy_create_center_fail", "string");
	}
}
