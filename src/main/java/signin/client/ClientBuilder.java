package signin.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/** The Class ClientBuilder. */
public final class ClientBuilder extends Api.AbstractClientBuilder<ClientApi, Object> {

    @Override
    public final ClientApi buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        // Any options object that is not an EmptyOptions fails this cast with ClassCastException.
        EmptyOptions clientOptions = (EmptyOptions) options;
        throw null;
    }
}
