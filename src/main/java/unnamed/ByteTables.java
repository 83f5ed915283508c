/*
 * Holds two public two-dimensional byte tables: palette and pixels.
 */
package unnamed;

public final class ByteTables
{
	public byte[][] palette;
	public byte[][] pixels;
}
