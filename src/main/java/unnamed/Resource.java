/*
 * A plain holder of one public byte field, resourceId.
 */
package unnamed;

public class Resource {
    public byte resourceId;
}
