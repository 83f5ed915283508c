/*
 * A plain holder of one public String field, name.
 */
package unnamed;

public class PartyMember {
    public String name;
}
