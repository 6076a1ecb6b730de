// Stand-in for the browser's script bridge (netscape.javascript.JSObject), in stubs/.
package netscape.javascript;

import java.applet.Applet;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * Stand-in for the browser's script bridge, seen only when the JDK's jdk.jsobject module is left
 * out (--limit-modules). The window is the applet's page (its document base): its scripts run in
 * Rhino, with the applet bound as document.applets[0], so that the page's functions call the
 * applet's public methods; eval runs a script in that window.
 */
public class JSObject
{
	private final Scriptable window;

	private JSObject(Scriptable window)
	{ this.window = window; }

	public static JSObject getWindow(Applet applet)
	{
		Context cx = Context.enter();
		try
		{
			Scriptable window = cx.initStandardObjects();
			Scriptable document = cx.newObject(window);
			document.put("applets", document, cx.newArray(window, new Object[] { Context.javaToJS(applet, window) }));
			window.put("document", window, document);
			URL page = applet.getDocumentBase();
			InputStream in = page.openStream();
			String html = new String(in.readAllBytes(), "UTF-8");
			in.close();
			Matcher script = Pattern.compile("(?is)<script[^>]*>(.*?)</script>").matcher(html);
			while (script.find())
				cx.evaluateString(window, script.group(1), page.toString(), 1, null);
			return new JSObject(window);
		}
		catch (java.io.IOException e)
		{
			// The real getWindow throws JSException on failure; this stub wraps a page read error
			// in RuntimeException instead.
			throw new RuntimeException(e);
		}
		finally
		{
			Context.exit();
		}
	}

	public Object eval(String s)
	{
		Context cx = Context.enter();
		try
		{
			Object result = cx.evaluateString(window, s, "eval", 1, null);
			if (result instanceof Wrapper)
				result = ((Wrapper) result).unwrap();
			return (result instanceof Undefined) ? null : result;
		}
		finally
		{
			Context.exit();
		}
	}
}
