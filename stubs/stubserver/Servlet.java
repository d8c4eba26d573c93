// Replacement for the app's HTTP API server and the portal: one servlet, a table of its commands.
package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * One servlet of the replacement servers: each command (the "cmd" of the URL) runs one method on
 * the form and answers with the pojo the app casts the reply to. A command that refuses throws
 * {@link Fail}; the answer is then that pojo with result code FAIL and the reason as its text.
 */
abstract class Servlet {

	interface Cmd {
		Object run(Form f) throws Exception;
	}

	static class Entry {
		final Class<?> reply;
		final Cmd cmd;

		Entry(Class<?> reply, Cmd cmd) {
			this.reply = reply;
			this.cmd = cmd;
		}
	}

	/** A refused request; the message is shown to the user by the app. */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String desc) {
			super(desc);
		}
	}

	/** The form fields of a request; names match without regard to case (the app sends both userId and userID). */
	static class Form {
		final Map<String, String> fields = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

		/** The value, or null when absent, empty or the text "null" (what MallAgent sends for a null value). */
		String s(String name) {
			String v = fields.get(name);
			return v == null || v.trim().isEmpty() || "null".equals(v) ? null : v.trim();
		}

		String need(String name, String desc) {
			String v = s(name);
			if (v == null) {
				throw new Fail(desc);
			}
			return v;
		}

		Integer n(String name) {
			return Store.num(s(name));
		}
	}

	final Store s;
	final Map<String, Entry> cmds = new HashMap<String, Entry>();

	Servlet(Store s) {
		this.s = s;
	}

	void on(String cmd, Class<?> reply, Cmd run) {
		cmds.put(cmd, new Entry(reply, run));
	}
}
