/*
 * An OtherPresenter implementation that holds no state and declares no members.
 */
package app.login;

public final class NoOpPresenter implements OtherPresenter {
}
