package signin.client;

import android.content.Context;
import android.os.Looper;

/** The Class ClientBuilder. */
public final class ClientBuilder extends i6.a_2.a_3 {

    @Override
    public final i6.a_2.e_2 a(Context context, Looper looper, k6.c_2 clientSettings, Object obj, i6.d_2.a_2 callbacks, i6.d_2.b listener) {
        // Any options object that is not a d_2 fails this cast with ClassCastException.
        d_2 clientOptions = (d_2) obj;
        throw null;
    }
}
