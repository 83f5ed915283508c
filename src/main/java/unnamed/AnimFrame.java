package unnamed;

/**
 * One frame of a template animation; the files name no member of it.
 */
public final class AnimFrame {
}
