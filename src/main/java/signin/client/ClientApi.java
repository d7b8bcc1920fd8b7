package signin.client;

/** The Interface ClientApi. */
public interface ClientApi extends i6.a_2.e_2 {
}
