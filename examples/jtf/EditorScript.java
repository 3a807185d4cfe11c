import com.borland.silktest.jtf.BaseState;
import com.borland.silktest.jtf.BrowserBaseState;
import com.borland.silktest.jtf.ConsoleWindow;
import com.borland.silktest.jtf.Desktop;
import com.borland.silktest.jtf.GuiTestObject;
import com.borland.silktest.jtf.TestObject;
import com.borland.silktest.jtf.Timer;
import com.borland.silktest.jtf.Window;
import com.borland.silktest.jtf.common.ObjectNotFoundException;
import com.borland.silktest.jtf.common.types.ModifierKey;
import com.borland.silktest.jtf.common.types.Point;
import com.borland.silktest.jtf.dll.Dll;
import com.borland.silktest.jtf.dll.OutArgument;
import com.borland.silktest.jtf.xbrowser.BrowserApplication;

import java.io.File;

import java.util.List;

/**
 * A short test script against the agent stand-in and the editor window of its table
 * (agenthome/Agent/testobjects.txt). See the README section "Test-script API" for how to run it.
 */
public class EditorScript
{
	/** A DLL function, called on the agent (the stand-in answers from agenthome/Agent/dllfunctions.txt). */
	@Dll("user32.dll")
	public interface User32
	{
		/**
		 * The Point comes back through the OutArgument. The int is the function's own return
		 * value.
		 */
		int GetCursorPos(OutArgument<Point> point);
	}

	/**
	 * The steps share objects: text and save from step 2 are used again in steps 3 and 5, so they
	 * must stay in this order.
	 */
	public static void main(String[] args)
	{
		// 1. connect; the agent is started through <agent home>/Agent/openAgent.exe if it is not
		// running, and gets the options of the silk4j.settings on the class path
		Desktop desktop = new Desktop();
		// Reading an option right after construction shows that the connection and the settings
		// took effect.
		System.out.println("connected to the agent; OPT_REPLAY_MODE from silk4j.settings = " + desktop.getOption("OPT_REPLAY_MODE"));

		// 2. find a window and a control, read and set properties
		Window editor = desktop.find("/Window[@caption='Editor']");
		// The leading // searches the editor's whole subtree, while a single / matches only direct
		// children of the desktop.
		GuiTestObject text = editor.find("//TextField[@name='text']");
		System.out.println("found " + editor + " (native handle " + editor.getNativeHandle() + ")");
		System.out.println("found " + text + " at locator " + text.getLocator());
		List<TestObject> buttons = editor.findAll("//PushButton");
		System.out.println("push buttons: " + buttons);
		GuiTestObject save = editor.find("//PushButton[@caption='Save']");
		System.out.println("Save enabled: " + save.isEnabled());
		// Reading isEnabled before and after shows whether the setter changed the state.
		save.setEnabled(true);
		System.out.println("Save enabled after setEnabled(true): " + save.isEnabled());

		// 3. type keys and click
		text.setFocus();
		text.typeKeys("Hello ");
		// Sent through the desktop rather than the field. The Text read next shows whether both
		// parts arrived.
		desktop.typeKeys("world");
		System.out.println("text: " + text.getProperty("Text") + ", focused: " + text.isFocused());
		// Clicks at an offset of 5,5 while holding Control. LastAction, read next, shows what the
		// agent recorded.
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

		// 6. base states: start a small program and get its window; open the browser of the
		// silk4j.settings (the run configuration -Dsilktest.configurationName may change it)
		Timer timer = Timer.startNew("BaseStates");
		// The path is made absolute because the agent resolves it, not this process.
		Window started = desktop.executeBaseState(new BaseState(new File("examples/jtf/editor.sh").getAbsolutePath(), "/Window[@caption='Editor']"));
		System.out.println("base state started editor.sh, window: " + started.getProperty("Caption"));
		BrowserApplication browser = desktop.executeBaseState(new BrowserBaseState());
		System.out.println("browser base state: " + browser.getProperty("BrowserType") + " at " + browser.getProperty("Url"));
		timer.stop();
		System.out.println(timer);

		// 7. a DLL function with an out argument
		OutArgument<Point> cursor = new OutArgument<Point>(Point.class);
		// The call fills cursor, so its value is read only after the call returns.
		int ok = desktop.createAgentDllCall(User32.class).GetCursorPos(cursor);
		System.out.println("GetCursorPos returned " + ok + ", cursor at " + cursor.getValue());

		// 8. an image asset (SaveIcon.imageasset in the namespace "editor" of silk4j.settings) and
		// a verification asset (EditorCaption.verification)
		System.out.println("save icon seen: " + editor.imageExists("editor:SaveIcon") + ", at " + editor.imageRectangle("editor:SaveIcon"));
		// Throws if the verification fails, and then the success line below is not printed.
		desktop.verifyAsset("EditorCaption");
		System.out.println("verification EditorCaption passed");

		// a base state for a program that does not exist
		try
		{
			desktop.executeBaseState(new BaseState("/no/such/editor", "/Window[@caption='Editor']"));
		}
		catch (RuntimeException e)
		{
			System.out.println("base state failed: " + e.getMessage());
		}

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

		// Reached only when every step above returned or had its exception caught.
		desktop.shutdownAgent();
	}
}
