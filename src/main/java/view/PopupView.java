package view;

/**
 * What every screen shows for a request: here, a token that the server refused.
 */
public interface PopupView {
    void OnTokenError();
}
