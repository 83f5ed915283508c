package unnamed;

/**
 * One sprite slot of a template; the files name no member of it.
 */
public final class SpriteSlot {
}
