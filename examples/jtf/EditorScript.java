import com.borland.silktest.jtf.ConsoleWindow;
import com.borland.silktest.jtf.Desktop;
import com.borland.silktest.jtf.GuiTestObject;
import com.borland.silktest.jtf.TestObject;
import com.borland.silktest.jtf.Window;
import com.borland.silktest.jtf.common.ObjectNotFoundException;
import com.borland.silktest.jtf.common.types.ModifierKey;
import com.borland.silktest.jtf.common.types.Point;

import java.util.List;

/**
 * A short test script against the agent stand-in and the editor window of its table
 * (agenthome/Agent/testobjects.txt). See the README section "Test-script API" for how to run it.
 */
public class EditorScript
{
	public static void main(String[] args)
	{
		// 1. connect; the agent is started through <agent home>/Agent/openAgent.exe if it is not
		// running, and gets the options of the silk4j.settings on the class path
		Desktop desktop = new Desktop();
		System.out.println("connected to the agent; OPT_REPLAY_MODE from silk4j.settings = " + desktop.getOption("OPT_REPLAY_MODE"));

		// 2. find a window and a control, read and set properties
		Window editor = desktop.find("/Window[@caption='Editor']");
		GuiTestObject text = editor.find("//TextField[@name='text']");
		System.out.println("found " + editor + " (native handle " + editor.getNativeHandle() + ")");
		System.out.println("found " + text + " at locator " + text.getLocator());
		List<TestObject> buttons = editor.findAll("//PushButton");
		System.out.println("push buttons: " + buttons);
		GuiTestObject save = editor.find("//PushButton[@caption='Save']");
		System.out.println("Save enabled: " + save.isEnabled());
		save.setEnabled(true);
		System.out.println("Save enabled after setEnabled(true): " + save.isEnabled());

		// 3. type keys and click
		text.setFocus();
		text.typeKeys("Hello ");
		desktop.typeKeys("world");
		System.out.println("text: " + text.getProperty("Text") + ", focused: " + text.isFocused());
		save.click(1, new Point(5, 5), ModifierKey.Control);
		System.out.println("last action on Save: " + save.getProperty("LastAction"));

		// 4. set and read an option
		desktop.setOption("OPT_WAIT_RESOLVE_OBJDEF", 5000);
		System.out.println("OPT_WAIT_RESOLVE_OBJDEF = " + desktop.getOption("OPT_WAIT_RESOLVE_OBJDEF"));

		// 5. use the clipboard, the log and a console window
		desktop.setClipboardText((String) text.getProperty("Text"));
		System.out.println("clipboard: " + desktop.getClipboardText());
		desktop.logInfo("Editor script ran to the end");
		ConsoleWindow console = new ConsoleWindow(desktop);
		console.open("Output");
		console.typeKeys("saved");
		System.out.println("console: " + console.getContents("Output"));
		console.closeAll();

		// an object the table lacks
		try
		{
			editor.find("//PushButton[@caption='Print']");
			System.out.println("Print button found, which the table does not hold");
		}
		catch (ObjectNotFoundException e)
		{
			System.out.println("not found: " + e.getMessage());
		}

		desktop.shutdownAgent();
	}
}
