/* A small replacement of the simulation kernel this code was written for: only what its callers use. */
package cz.zcu.fav.kiv.jsim;

/** An item of a queue (JSimHead), carrying any data. */
public class JSimLink {

	private final Object data;
	private JSimHead head;

	public JSimLink(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	/** Appends the link to the queue. */
	public void into(JSimHead queue) throws JSimSecurityException {
		if (head != null)
			throw new JSimSecurityException("The link is in a queue already");
		head = queue;
		queue.links.addLast(this);
	}

	/** Takes the link out of its queue. */
	public void out() {
		if (head != null) {
			head.links.remove(this);
			head = null;
		}
	}
}
