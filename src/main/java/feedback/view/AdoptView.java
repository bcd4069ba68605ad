package feedback.view;

/**
 * A screen where the asker adopts an answer (presenter AdoptPresenter).
 */
public interface AdoptView {
    void onAdoptSuccess();
}
