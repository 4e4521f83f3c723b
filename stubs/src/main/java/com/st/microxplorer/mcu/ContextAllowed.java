package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for MicroXplorer: the contexts an IP may be assigned to. The stand-in has one split holding every context.
 */
public class ContextAllowed {

	/**
	 * A group of contexts of which the IP is in one at a time.
	 */
	public static class ContextSplit {
		private final List<Context> contexts;

		ContextSplit(List<Context> contexts) {
			this.contexts = contexts;
		}

		public List<Context> getContexts() {
			return contexts;
		}
	}

	private final IP ip;
	private final List<Context> contexts;

	ContextAllowed(IP ip, List<Context> contexts) {
		this.ip = ip;
		this.contexts = contexts;
	}

	public List<ContextSplit> getSplits() {
		return Collections.singletonList(new ContextSplit(contexts));
	}

	/**
	 * @return the contexts that hold the IP now
	 */
	public List<Context> getContextsContainingIP() {
		List<Context> containing = new ArrayList<>();
		for (Context context : contexts) {
			if (context.isIPSelected(ip)) {
				containing.add(context);
			}
		}
		return containing;
	}
}
