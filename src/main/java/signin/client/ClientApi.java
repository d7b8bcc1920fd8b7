package signin.client;

import com.google.android.gms.common.api.Api;

/** The Interface ClientApi. */
public interface ClientApi extends Api.Client {
}
