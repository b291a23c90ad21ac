/*
 * Lets a view receive its presenter, typed as Object so that any presenter can be attached.
 */
package app.login;

public interface BaseView {
    void setPresenter(Object presenter);
}
