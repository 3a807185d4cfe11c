/*
 * Declares mouse actions on a test object. Each of click, doubleClick, pressMouse and releaseMouse
 * comes in four overloads that add the button, then the position, then the modifier keys.
 */
package com.borland.silktest.jtf;

import com.borland.silktest.jtf.common.types.ModifierKey;
import com.borland.silktest.jtf.common.types.Point;

/**
 * Mouse actions; omitted arguments take the agent's defaults.
 */
public interface IClickable
{
	void click();

	void click(int button);

	void click(int button, Point pos);

	void click(int button, Point pos, ModifierKey modifiers);

	void doubleClick();

	void doubleClick(int button);

	void doubleClick(int button, Point pos);

	void doubleClick(int button, Point pos, ModifierKey modifiers);

	/**
	 * mouseMove takes neither a button nor modifier keys, only an optional position.
	 */
	void mouseMove();

	void mouseMove(Point pos);

	void pressMouse();

	void pressMouse(int button);

	void pressMouse(int button, Point pos);

	void pressMouse(int button, Point pos, ModifierKey modifiers);

	void releaseMouse();

	void releaseMouse(int button);

	void releaseMouse(int button, Point pos);

	void releaseMouse(int button, Point pos, ModifierKey modifiers);
}
