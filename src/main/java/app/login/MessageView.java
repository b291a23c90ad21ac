/*
 * View contract for screens that show a tip string from an SMS step, on top of BaseView.
 */
package app.login;

public interface MessageView extends BaseView {
	void showSmsTip(String tip);
}
