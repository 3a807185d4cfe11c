package com.borland.silktest.jtf;

import com.borland.silktest.jtf.common.JtfObjectHandle;
import com.borland.silktest.jtf.common.types.Color;
import com.borland.silktest.jtf.common.types.ModifierKey;
import com.borland.silktest.jtf.common.types.Point;

/**
 * Represents an interface for objects having properties like 'Visible', 'Background', 'Foreground', ...
 */
public class GuiTestObject extends TestObject implements IFocusable, INativeWindow, IClickable, IKeyable
{
	/**
	 * Instances come only from subclasses that own a handle and the desktop it lives on.
	 */
	protected GuiTestObject(JtfObjectHandle handle, Desktop desktop)
	{
		super(handle, desktop);
	}

	/**
	 * Each input method forwards to the agent method of the same capitalised name with only the
	 * arguments given; omitted ones take the agent's defaults.
	 */
	@Override
	public void click()
	{
		invoke("Click");
	}

	@Override
	public void click(int button)
	{
		invoke("Click", button);
	}

	@Override
	public void click(int button, Point pos)
	{
		invoke("Click", button, pos);
	}

	@Override
	public void click(int button, Point pos, ModifierKey modifiers)
	{
		invoke("Click", button, pos, modifiers);
	}

	@Override
	public void doubleClick()
	{
		invoke("DoubleClick");
	}

	@Override
	public void doubleClick(int button)
	{
		invoke("DoubleClick", button);
	}

	@Override
	public void doubleClick(int button, Point pos)
	{
		invoke("DoubleClick", button, pos);
	}

	@Override
	public void doubleClick(int button, Point pos, ModifierKey modifiers)
	{
		invoke("DoubleClick", button, pos, modifiers);
	}

	@Override
	public boolean isFocused()
	{
		// The unboxing throws a NullPointerException if the agent returns null, and a
		// ClassCastException if it returns a non-Boolean.
		return (Boolean)invoke("IsFocused");
	}

	@Override
	public void mouseMove()
	{
		invoke("MouseMove");
	}

	@Override
	public void mouseMove(Point pos)
	{
		invoke("MouseMove", pos);
	}

	@Override
	public void pressKeys(String keys)
	{
		invoke("PressKeys", keys);
	}

	@Override
	public void pressKeys(String keys, boolean ensureFocus)
	{
		invoke("PressKeys", keys, ensureFocus);
	}

	@Override
	public void pressMouse()
	{
		invoke("PressMouse");
	}

	@Override
	public void pressMouse(int button)
	{
		invoke("PressMouse", button);
	}

	@Override
	public void pressMouse(int button, Point pos)
	{
		invoke("PressMouse", button, pos);
	}

	@Override
	public void pressMouse(int button, Point pos, ModifierKey modifiers)
	{
		invoke("PressMouse", button, pos, modifiers);
	}

	@Override
	public void releaseKeys(String keys)
	{
		invoke("ReleaseKeys", keys);
	}

	@Override
	public void releaseKeys(String keys, boolean ensureFocus)
	{
		invoke("ReleaseKeys", keys, ensureFocus);
	}

	@Override
	public void releaseMouse()
	{
		invoke("ReleaseMouse");
	}

	@Override
	public void releaseMouse(int button)
	{
		invoke("ReleaseMouse", button);
	}

	@Override
	public void releaseMouse(int button, Point pos)
	{
		invoke("ReleaseMouse", button, pos);
	}

	@Override
	public void releaseMouse(int button, Point pos, ModifierKey modifiers)
	{
		invoke("ReleaseMouse", button, pos, modifiers);
	}

	@Override
	public void setFocus()
	{
		invoke("SetFocus");
	}

	@Override
	public void typeKeys(String keys)
	{
		invoke("TypeKeys", keys);
	}

	@Override
	public void typeKeys(String keys, int delay)
	{
		invoke("TypeKeys", keys, delay);
	}

	@Override
	public void typeKeys(String keys, int delay, boolean ensureFocus)
	{
		invoke("TypeKeys", keys, delay, ensureFocus);
	}

	@Override
	public void typePasswordKeys(String keys)
	{
		 invoke("TypePasswordKeys", keys);
	}

	@Override
	public void typePasswordKeys(String keys, int delay)
	{
		invoke("TypePasswordKeys", keys, delay);
	}

	@Override
	public void typePasswordKeys(String keys, int delay, boolean ensureFocus)
	{
		invoke("TypePasswordKeys", keys, delay, ensureFocus);
	}

	/**
	 * Gets the color of the background
	 * @return color of the background
	 */
	public Color getBackground()
	{
		// The property value is cast to the expected type, so an agent value of another type
		// throws a ClassCastException.
		return (Color)getProperty("Background");
	}

	/**
	 * Sets the color of the background
	 * @param background color of the background
	 */
	public void setBackground(Color background)
	{
		setProperty("Background", background);
	}

	/**
	 * Gets if the object is enabled (i.e. it can receive events)
	 * @return whether the object is enabled
	 */
	public boolean isEnabled()
	{
		// Unboxing a null property value throws a NullPointerException.
		return (Boolean)getProperty("Enabled");
	}

	/**
	 * Sets if the object is enabled (i.e. it can receive events)
	 * @param enabled whether the object is enabled
	 */
	public void setEnabled(boolean enabled)
	{
		setProperty("Enabled", enabled);
	}

	/**
	 * Gets the font used to draw the text of the control
	 * @return font used to draw the text of the control
	 */
	public String getFont()
	{
		return (String)getProperty("Font");
	}

	/**
	 * Sets the font used to draw the text of the control
	 * @param font font used to draw the text of the control
	 */
	public void setFont(String font)
	{
		setProperty("Font", font);
	}

	/**
	 * Gets the color of the foreground
	 * @return color of the foreground
	 */
	public Color getForeground()
	{
		return (Color)getProperty("Foreground");
	}

	/**
	 * Sets the color of the foreground
	 * @param foreground color of the foreground
	 */
	public void setForeground(Color foreground)
	{
		setProperty("Foreground", foreground);
	}

	@Override
	public int getNativeHandle()
	{
		// Unboxing a null handle throws a NullPointerException.
		return (Integer)getProperty("NativeHandle");
	}

	/**
	 * Gets if the object is visible.
	 * @return whether the object is visible or not
	 */
	public boolean isVisible()
	{
		// Unboxing a null property value throws a NullPointerException.
		return (Boolean)getProperty("Visible");
	}

	/**
	 * Sets if the object is visible
	 * @param visible whether the object is visible or not
	 */
	public void setVisible(boolean visible)
	{
		setProperty("Visible", visible);
	}
}
