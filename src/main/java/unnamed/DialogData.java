/*
 * Carries a dialog's title and its array of choice strings.
 */
package unnamed;

public final class DialogData {

    public String title;

    public String[] choices;
}
