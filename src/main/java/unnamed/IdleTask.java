/*
 * Holds a pending and a current id, both -1 initially; running does nothing.
 */
package unnamed;

public final class IdleTask implements Runnable
{
	int pendingId;
	int currentId;

	public IdleTask() {
		this.pendingId = -1;
		this.currentId = -1;
	}

	public final void run() {
	}
}
