/*
 * Declares four callbacks: a rating, a changed rating value, a text message and dismissal.
 */
package voice.lib.rateus.callback;

public interface RateUsListener {

    void onRate();

    void onRatingChanged(int rating);

    void onMessage(String message);

    void onDismiss();
}
