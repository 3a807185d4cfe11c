package com.borland.silktest.jtf.xbrowser;

import com.borland.silktest.jtf.Desktop;
import com.borland.silktest.jtf.common.JtfObjectHandle;
import com.borland.silktest.jtf.common.types.ItemIdentifier;

import java.util.List;

/**
 * A radio button of a html document, which also gives access to the list of radio buttons it belongs to.
 */
public class DomRadioButton extends DomElement
{
    /**
     * Created by the framework from an object handle; the list calls act on the group this button
     * belongs to.
     */
    protected DomRadioButton(JtfObjectHandle handle, Desktop desktop)
    {
        super(handle, desktop);
    }
    
    /**
     * RadioListSelect selects an item by text or by index from a list of radio buttons.
     * @param item The item to select
     */
    public void radioListSelect(ItemIdentifier item)
    {
        // The String and int overloads only wrap the argument in an ItemIdentifier, selecting an
        // item by text or by index.
        invoke("RadioListSelect", item);
    }

    /**
     * RadioListSelect selects an item by text from a list of radio buttons.
     * @param itemText The text of the item to select
     */
    public void radioListSelect(String itemText)
    {
        invoke("RadioListSelect", new ItemIdentifier(itemText));
    }

    /**
     * RadioListSelect selects an item by index from a list of radio buttons.
     * @param itemIndex The index of the item to select
     */
    public void radioListSelect(int itemIndex)
    {
        invoke("RadioListSelect", new ItemIdentifier(itemIndex));
    }
    
    /**
     * Selects the radio button.
     */
    public void select()
    {
        // Selects this button itself, unlike radioListSelect, which picks any item in the group.
        invoke("Select");
    }

    /**
     * Contains the number of items that are available in RadioListItems.
     */
    public int getRadioListItemCount()
    {
        // These are properties, read with getProperty rather than invoked as commands.
        return (Integer) getProperty("RadioListItemCount");
    }

    /**
     * Contains the items that are available in the list.
     */
    @SuppressWarnings("unchecked")
	public List<ItemIdentifier> getRadioListItems()
    {
        // The unchecked cast is not checked per element; a wrong element type only fails when an
        // item is read.
        return (List<ItemIdentifier>) getProperty("RadioListItems");
    }

    /**
     * Retrieves the index of the selected item from the list of radio buttons.
     */
    public int getRadioListSelectedIndex()
    {
        return (Integer) getProperty("RadioListSelectedIndex");
    }

    /**
     * Selects the item at the specified index in the list of radio buttons.
     */
    public void setRadioListSelectedIndex(int radioListSelectedIndex)
    {
        // Setting the index property selects that item, like radioListSelect with an index.
        setProperty("RadioListSelectedIndex", radioListSelectedIndex);
    }

    /**
     * Retrieves the selected item from the list of radio buttons.
     */
    public ItemIdentifier getRadioListSelectedItem()
    {
        return (ItemIdentifier) getProperty("RadioListSelectedItem");
    }

    /**
     * Selects an item by its text or by its index in the radio button list.
     */
    public void setRadioListSelectedItem(ItemIdentifier radioListSelectedItem)
    {
        // The String and int overloads wrap their argument in an ItemIdentifier before setting the
        // same property.
        setProperty("RadioListSelectedItem", radioListSelectedItem);
    }

    /**
     * Selects an item by its text in the radio button list.
     * @param radioListSelectedItemText The text of the item to select
     */
    public void setRadioListSelectedItem(String radioListSelectedItemText)
    {
        setProperty("RadioListSelectedItem", new ItemIdentifier(radioListSelectedItemText));
    }

    /**
     * Selects an item by its index in the radio button list.
     * @param radioListSelectedItemIndex The index of the item to select
     */
    public void setRadioListSelectedItem(int radioListSelectedItemIndex)
    {
        setProperty("RadioListSelectedItem", new ItemIdentifier(radioListSelectedItemIndex));
    }

    /**
     * Returns whether the radio button is selected.
     */
    public boolean isSelected()
    {
        // Unboxing means a null property value throws instead of reading as false.
        return (Boolean) getProperty("Selected");
    }
}
