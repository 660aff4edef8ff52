/*
 * Stand-in for the exception that the Taobao Baodian SDK (com.taobao.de.aligame, which cannot be
 * had here) throws when no user is signed in.
 */
package h;

public class b extends Exception {
	public b(String message) {
		super(message);
	}
}
