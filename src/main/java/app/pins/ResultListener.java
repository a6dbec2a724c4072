package app.pins;

/**
 * The app's SMS listener slot (AppUtils.smsListener): onComplete() when an SMS the app sent is
 * reported sent or delivered, onFailure(body) with the text of an SMS that came in.
 */
public interface ResultListener {

    void onComplete();

    void onFailure(String body);
}
