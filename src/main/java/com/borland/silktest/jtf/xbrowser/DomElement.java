package com.borland.silktest.jtf.xbrowser;

import com.borland.silktest.jtf.Desktop;
import com.borland.silktest.jtf.common.JtfObjectHandle;
import com.borland.silktest.jtf.common.types.ModifierKey;
import com.borland.silktest.jtf.common.types.Point;
import com.borland.silktest.jtf.common.types.Rect;

import java.util.List;

/**
 * DomElement holds a web element, which is a tag of a html document, like <h1>Test</h1>.
 * The dom* functions act on the element itself instead of sending OS mouse events.
 */
public class DomElement extends BrowserObject
{
    /**
     * Created by the framework from an object handle for one element of the page.
     */
    protected DomElement(JtfObjectHandle handle, Desktop desktop)
    {
        super(handle, desktop);
    }
    
	/**
     * DomClick performs a click on the element.
     */
    public void domClick()
    {
        // Dom calls act on the element through the page instead of sending OS mouse events, so the
        // element need not be visible on screen.
        invoke("DomClick");
    }

    /**
     * DomClick performs a click with the specified mouse button on the element. 
     * @param button The mouse button to click.
     */
    public void domClick(int button)
    {
        // The int is passed as is; which button a value selects is decided by the command.
        invoke("DomClick", button);
    }

    /**
     * DomClick performs a click with the specified mouse button at the position specified.
     * @param button The mouse button to click.
     * @param pos The position in the control to click on.
     */
    public void domClick(int button, Point pos)
    {
        // The position is relative to the control, not to the screen.
        invoke("DomClick", button, pos);
    }

    /**
     * DomDoubleClick performs a double click on the element.
     */
    public void domDoubleClick()
    {
        invoke("DomDoubleClick");
    }

    /**
     * DomDoubleClick performs a double click using the specified mouse button.
     * @param button The mouse button to click.
     */
    public void domDoubleClick(int button)
    {
        invoke("DomDoubleClick", button);
    }

    /**
     * DomDoubleClick performs a double click using the specified mouse button
     * at the position specified.
     * @param button The mouse button to click.
     * @param pos The position in the control to double click on.
     */
    public void domDoubleClick(int button, Point pos)
    {
        invoke("DomDoubleClick", button, pos);
    }

    /**
     * DomDoubleClick performs a double click using the specified mouse button
     * at the position specified.
     * @param button The mouse button to click.
     * @param pos The position in the control to double click on.
     * @param modifiers The modifier keys to hold down.
     */
    public void domDoubleClick(
        int button, 
        Point pos, 
        ModifierKey modifiers)
    {
        // Only this overload passes modifier keys; the others use the command's defaults.
        invoke("DomDoubleClick", button, pos, modifiers);
    }

    /**
     * DomMouseMove moves the mouse onto the control using DOM emulation instead 
     * of native mouse events.
     */
    public void domMouseMove()
    {
        invoke("DomMouseMove");
    }

    /**
     * DomMouseMove moves the mouse to the specified position of the control using DOM emulation 
     * instead of native mouse events.
     * @param pos The position in the control to move to.
     */
    public void domMouseMove(Point pos)
    {
        // Moves to a point inside the control through DOM emulation, without native mouse events.
        invoke("DomMouseMove", pos);
    }

    /**
     * ExecuteJavaScript executes JavaScript in the context of the DOM element.
     * @param code The code to execute.
     */
    public void executeJavaScript(String code)
    {
        invoke("ExecuteJavaScript", code);
    }

    /**
     * ExecuteJavaScript executes JavaScript in the context of the DOM element.
     * @param code The code to execute.
     * @param elementName The element name passed along with the code.
     */
    public void executeJavaScript(
        String code, 
        String elementName)
    {
        // The element name is passed along with the code; how the script uses it is up to the
        // command.
        invoke("ExecuteJavaScript", code, elementName);
    }

    /**
     * Retrieves the value of the named CSS property.
     * @param styleName The name of the style to get the value for.
     */
    public String getCssStyle(String styleName)
    {
        return (String) invoke("GetCssStyle", styleName);
    }

    /**
     * Retrieves the value of the DOM attribute.
     * @param attributeName The name of the attribute.
     */
    public Object getDomAttribute(String attributeName)
    {
        // Returns the raw result uncast, because attribute values are not always strings.
        return invoke("GetDomAttribute", attributeName);
    }

    /**
     * Retrieves the names of the element attributes.
     */
    @SuppressWarnings("unchecked")
	public List<String> getDomAttributeList()
    {
        // The unchecked cast is not checked per element; a wrong element type only fails when an
        // item is read.
        return (List<String>) invoke("GetDomAttributeList");
    }

    /**
     * Retrieves the names of the element attributes.
     * @param specifiedOnly Only list the attributes specified on the element. 
     */
    @SuppressWarnings("unchecked")
	public List<String> getDomAttributeList(boolean specifiedOnly)
    {
        // With true only attributes set on the element are listed; the no-argument overload leaves
        // that choice to the command.
        return (List<String>) invoke("GetDomAttributeList", specifiedOnly);
    }

    /**
     * This is a low level operation.
     */
    public Rect getHtmlRect()
    {
        return (Rect) invoke("GetHtmlRect");
    }

    /**
     * Retrieves the text of the element.
     */
    @Override
    public String getText()
    {
        // Overrides the inherited getText so the text comes from the GetText command for this
        // element.
        return (String) invoke("GetText");
    }

    /**
     * Highlight marks the element.
     * @param foregroundColor The foregroundColor of the highlighter.
     * @param backgroundColor The backgroundColor of the highlighter.
     */
    public void highlight(String foregroundColor, String backgroundColor)
    {
        // Colors are passed as strings to the command; unhighlight removes the marking.
        invoke("Highlight", foregroundColor, backgroundColor);
    }

    /**
     * ScrollIntoView scrolls the page to bring the item in view.
     */
    public void scrollIntoView()
    {
        invoke("ScrollIntoView");
    }

    /**
     * Sets the value of the DOM attribute.
     * @param attributeName The attribute to set.
     * @param attributeValue The value to set.
     */
    public void setDomAttribute(String attributeName, Object attributeValue)
    {
        // The value is passed uncast as an Object, matching getDomAttribute.
        invoke("SetDomAttribute", attributeName, attributeValue);
    }

    /**
     * Unhighlight removes the marking added to the element by the function highlight.
     */
    public void unhighlight()
    {
        invoke("Unhighlight");
    }
}
