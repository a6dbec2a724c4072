package app.pins;

/**
 * The app's SMS listener slot (AppUtils.smsListener): onSmsSent() when an SMS the app sent is
 * reported sent or delivered, onSmsReceived(body) with the text of an SMS that came in.
 */
public interface ResultListener {

    void onSmsSent();

    void onSmsReceived(String body);
}
