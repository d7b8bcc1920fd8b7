package signin.client;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/** The Class ScopeHolder. */
public final class ScopeHolder {

    /** The client key. */
    public static final Api.ClientKey<ClientApi> clientKey = new Api.ClientKey<>();

    /** The client builder. */
    public static final ClientBuilder clientBuilder = new ClientBuilder();

    static {
        new Scope("profile");
        new Scope("email");
    }
}
