package unnamed;

/** The base of SessionSender; it gives nothing the sender uses. */
public abstract class BaseScreen2 {
}
