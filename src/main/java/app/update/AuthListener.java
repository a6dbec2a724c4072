package app.update;

/** Told when the biometric prompt succeeds. */
public interface AuthListener {
    void onAuthResult();
}
