package ralrovel.bluefluffy;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
