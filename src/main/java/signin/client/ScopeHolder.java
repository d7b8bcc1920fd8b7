package signin.client;

import com.google.android.gms.common.api.Scope;

/** The Class ScopeHolder. */
public final class ScopeHolder {

    /** The default options. */
    public static final b defaultOptions = new b();

    /** The client builder. */
    public static final ClientBuilder clientBuilder = new ClientBuilder();

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
