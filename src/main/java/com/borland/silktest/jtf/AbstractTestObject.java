package com.borland.silktest.jtf;

import com.borland.silktest.jtf.common.JtfObjectHandle;
import com.borland.silktest.jtf.common.internal.JtfImage;
import com.borland.silktest.jtf.common.types.ClickType;
import com.borland.silktest.jtf.common.types.FindOptions;
import com.borland.silktest.jtf.common.types.ModifierKey;
import com.borland.silktest.jtf.common.types.Point;
import com.borland.silktest.jtf.common.types.Rect;
import com.borland.util.AssetType;
import com.borland.util.InputStreamUtil;
import com.borland.util.StringUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

/**
 * 
 * The base class for test objects in the object map.
 * 
 * <p><p>
 * Use {@link com.borland.silktest.jtf.AbstractTestObject#find(String)}, {@link com.borland.silktest.jtf.AbstractTestObject#findAll(String)},
 * or the typed versions of these methods to locate a child of a test object.
 */
public class AbstractTestObject {

    private final JtfObjectHandle objectHandle;
    private String locator = "";
    private final Desktop desktop;

    /**
     * After this call getLocator returns null, which the public contract uses to signal "unknown
     * or error".
     */
    protected void preventFinalLocator() {
        this.locator = null;
    }


    protected AbstractTestObject(final JtfObjectHandle handle, final Desktop desktop) {
        // The handle is required because equals and hashCode rely on it. The desktop is not
        // checked, but every agent call and toString go through it.
        if (handle == null) {
            throw new NullPointerException();
        }
        this.objectHandle = handle;
        this.desktop = desktop;
    }


    @Deprecated
    final protected String getTypeName() {
        return "";
    }

    
    @Deprecated
    protected String getCustomTypeName() {
        return "";
    }

    
    /**
     * Indicates whether a test object represents an existing entity.
     * 
     * @see com.borland.silktest.jtf.AbstractTestObject#exists()
     */
    public final boolean exists() {
        return getDesktop().getAgent().exists(this);
    }

   
    /**
     * Invokes specified method.
     * 
     * @param methodName
     *      name of method to invoke
     * @param parameters
     *      parameters of method to invoke
     */
    public final Object invoke(final String methodName, final Object... parameters) {
        return getDesktop().getAgent().invoke(this, methodName, parameters);
    }

    
    /**
     * Returns specified property.
     * 
     * @param propertyName
     *      name of property to get
     */
    public final Object getProperty(final String propertyName) {
        return getDesktop().getAgent().getProperty(this, propertyName);
    }

    
    /**
     * Sets specified property.
     * 
     * @param propertyName
     *      name of property to set
     * @param value
     *      set property to this value
     */
    public final void setProperty(final String propertyName, final Object value) {
        getDesktop().getAgent().setProperty(this, propertyName, value);
    }

    
    /**
     * Returns the handle of this object.
     */
    public final JtfObjectHandle getHandle() {
        return this.objectHandle;
    }

    
    /**
     * Returns the unique locator, relative to Silk Test, of this object. If
     * the test object exists and has unique locator, this method will return the path to the object
     * (for example, <b>@AppName</b> for the base state).
     * <p><p>
     * If the test object exists and doesn't have unique locator, this method will return "".
     * <p><p>
     * If the test object doesn't exist or some error occurs (for example, server error), this method returns
     *  <code>null</code>.
     * 
     * @see com.borland.silktest.jtf.AbstractTestObject#getLocator()
     */
    public String getLocator() {
        return this.locator;
    }

    
    /**
     * Returns the desktop associated with this test object.
     * 
     * @see com.borland.silktest.jtf.AbstractTestObject#getDesktop()
     */
    public Desktop getDesktop() {
        return this.desktop;
    }

    
    /**
     * Locates a child of a test object.
     * 
     * Use the desktop.find method to locate the base state.
     * 
     * @param locator
     *      used to locate child 
     * 
     * @see com.borland.silktest.jtf.AbstractTestObject#find(String) 
     * @see com.borland.silktest.jtf.Desktop#find(String)
     */
    public final <T extends TestObject> T find(final String locator) {
        // Unchecked cast: a wrong T shows up as ClassCastException at the caller's assignment, not
        // here.
        return (T) getDesktop().getAgent().find(this, locator);
    }

    
    /**
     * Locates a child of a test object.
     * 
     * @param locator
     *      used to locate child
     * @param options
     *      FindOptions
     * 
     * @see com.borland.silktest.jtf.AbstractTestObject#find(String, com.borland.silktest.jtf.common.types.FindOptions)
     * @see com.borland.silktest.jtf.Desktop#find(String)
     */
    public final <T extends TestObject> T find(final String locator, final FindOptions options) {
        return (T) getDesktop().getAgent().find(this, locator, options);
    }

    
    /**
     * Returns the test object(s) that match the locator.
     * 
     * @param locator
     *      used to locate child
     * 
     * @see com.borland.silktest.jtf.AbstractTestObject#findAll(String)
     */
    public final <T extends TestObject> List<T> findAll(final String locator) {
        // Unchecked cast of the list; elements are cast only when the caller reads them.
        return (List<T>) getDesktop().getAgent().findAll(this, locator);
    }

    
    /**
     * Returns the test object(s) that match the locator.
     * 
     * @param locator
     *       used to locate child
     * @param options
     *      FindOptions
     *      
     * @see com.borland.silktest.jtf.AbstractTestObject#findAll(String, com.borland.silktest.jtf.common.types.FindOptions)
     */
    public final <T extends TestObject> List<T> findAll(final String locator, final FindOptions options) {
        return (List<T>) getDesktop().getAgent().findAll(this, locator, options);
    }
    
    
    /**
     * Checks whether an image is visible in the testing object.
     * @param imageAsset
     *          image asset name
     * 
     * @return true if the image asset is found, otherwise false.
     */
    public boolean imageExists(String imageAsset) {
        // Unboxing throws NullPointerException if the agent returns null.
        return (Boolean)invoke("ImageExists", loadImageAsset(imageAsset));
    }
    
    
    /**
     * Checks whether an image is visble in the testing object. If the image 
     * asset occurr more then an the occurrence is specified and also in this 
     * case if it doesn't exist that it does not throw exception.
     * 
     * @param imageAsset
     *      image asset name
     * @param occurrence
     *      occurrence
     *          
     * @return true if the image asset is found, otherwise false.
     */
    public boolean imageExists(String imageAsset, int occurrence) {        
        return (Boolean)invoke("ImageExists", loadImageAsset(imageAsset), occurrence);
    }
    
    
    /**
     * Checks whether an image is visible in the testing object.
     * If the image asset occurr more then an occurrence and a restrict rect are specified, in this 
     * case it does not throw exception if it doesn't exist
     * 
     * @param imageAsset
     *      image asset name
     * @param occurrence
     *      occurrence
     * @param searchRectangle
     *      restict rectangle
     *          
     * @return true if the image asset is found, otherwise false.
     */
    public boolean imageExists(String imageAsset, int occurrence, Rect searchRectangle) {        
        return (Boolean)invoke("ImageExists", loadImageAsset(imageAsset), occurrence, searchRectangle);
    }
    
    
    /**
     * Checks whether an image is visible in the testing object.
     * @param imageFile
     *      image file
     * 
     * @return true if the image asset is found, otherwise false.
     */
    public boolean imageExistsFile(String imageFile) {
        return (Boolean)invoke("ImageExists", loadImageFromFile(imageFile));
    }
    
    
    /**
     * Checks whether an image is visble in the testing object. If the image 
     * asset occurr more then an the occurrence is specified and also in this 
     * case if it doesn't exist that it does not throw exception.
     * 
     * @param imageFile
     *      image file
     * @param occurrence
     *      occurrence
     *          
     * @return true if the image asset is found, otherwise false.
     */
    public boolean imageExistsFile(String imageFile, int occurrence) {        
        return (Boolean)invoke("ImageExists", loadImageFromFile(imageFile), occurrence);
    }
    
    
    /**
     * Checks whether an image is visible in the testing object.
     * If the image asset occurr more then an occurrence and a restrict rect are specified, in this 
     * case it does not throw exception if it doesn't exist
     * 
     * @param imageFile
     *      image file
     * @param occurrence
     *      occurrence
     * @param searchRectangle
     *      restict rectangle
     *          
     * @return true if the image asset is found, otherwise false.
     */
    public boolean imageExistsFile(String imageFile, int occurrence, Rect searchRectangle) {        
        return (Boolean)invoke("ImageExists", loadImageFromFile(imageFile), occurrence, searchRectangle);
    }
    
    
    /**
     * Returns the rectangle of the specified image.
     * @param imageAsset
     *          image asset name
     * 
     * @return rectangle that describes the position of an image asset, including its height and width.
     */
    public Rect imageRectangle(String imageAsset) {
        return (Rect)invoke("ImageRectangle", loadImageAsset(imageAsset));
    }
    
    
    /**
     * Returns the rectangle of the n image occurrence.
     * 
     * @param imageAsset
     *      image asset name
     * @param occurrence
     *      occurrence
     *          
     * @return rectangle that describes the position of an image asset, including its height and width.
     */
    public Rect imageRectangle(String imageAsset, int occurrence) {        
        return (Rect)invoke("ImageRectangle", loadImageAsset(imageAsset), occurrence);
    }
    
    
    /**
     * Returns the rectangle of the specified image. This function
     * limits its search to the specified region in the window.
     * If the image asset occurr more then an occurrence and a restrict rect are specified, in this 
     * case it does not throw exception if it doesn't exist
     * 
     * @param imageAsset
     *      image asset name
     * @param occurrence
     *      occurrence
     * @param searchRectangle
     *      restict rectangle
     *          
     * @return rectangle that describes the position of an image asset, including its height and width.
     */
    public Rect imageRectangle(String imageAsset, int occurrence, Rect searchRectangle) {        
        return (Rect)invoke("ImageRectangle", loadImageAsset(imageAsset), occurrence, searchRectangle);
    }
    
    
    /**
     * Returns the rectangle of the specified image.
     * @param imageFile
     *          image file
     * 
     * @return rectangle that describes the position of an image asset, including its height and width.
     */
    public Rect imageRectangleFile(String imageFile) {
        return (Rect)invoke("ImageRectangle", loadImageFromFile(imageFile));
    }
    
    
    /**
     * Returns the rectangle of the n image occurrence.
     * 
     * @param imageFile
     *      image file
     * @param occurrence
     *      occurrence
     *          
     * @return rectangle that describes the position of an image asset, including its height and width.
     */
    public Rect imageRectangleFile(String imageFile, int occurrence) {        
        return (Rect)invoke("ImageRectangle", loadImageFromFile(imageFile), occurrence);
    }
    
    
    /**
     * Returns the rectangle of the specified image. This function
     * limits its search to the specified region in the window.
     * If the image asset occurr more then an occurrence and a restrict rect are specified, in this 
     * case it does not throw exception if it doesn't exist
     * 
     * @param imageFile
     *      image file
     * @param occurrence
     *      occurrence
     * @param searchRectangle
     *      restict rectangle
     *          
     * @return rectangle that describes the position of an image asset, including its height and width.
     */
    public Rect imageRectangleFile(String imageFile, int occurrence, Rect searchRectangle) {        
        return (Rect)invoke("ImageRectangle", loadImageFromFile(imageFile), occurrence, searchRectangle);
    }
    
    
    /**
     * Clicks the first occurrence of the image in the test object.
     * @param imageAsset
     *          image asset name
     */
    public void imageClick(String imageAsset) {
        invoke("ImageClick", loadImageAsset(imageAsset));
    }
    
    
    /**
     * Clicks the first occurrence of the image at the specified 
     * offset in the image rectangel in the test object.
     * 
     * @param imageAsset
     *      image asset name
     * @param clickPointRelative
     *      point where perform the mouse click
     */
    public void imageClick(String imageAsset, Point clickPointRelative) {        
        // Passes occurrence 1 (the first match). The agent expects the occurrence before the click
        // point, which is the reverse of this method's parameter order.
        invoke("ImageClick", loadImageAsset(imageAsset), 1, clickPointRelative);
    }
    
    
    /**
     * Clicks the specified occurrence of the image at the specified 
     * offset in the image rectangel in the test object.
     * 
     * @param imageAsset
     *      image asset name
     * @param clickPointRelative
     *       point where perform the mouse click
     * @param occurrence
     *      occurrence
     */
    public void imageClick(String imageAsset, Point clickPointRelative, int occurrence) {        
        // The occurrence goes before the point, matching the agent argument order used by every
        // ImageClick overload.
        invoke("ImageClick", loadImageAsset(imageAsset), occurrence, clickPointRelative);
    }
    
    
    /**
     * Clicks the n occurrence of the image with the specified click type 
     * at the specified offset in the image rectangel in the test objec.
     * 
     * @param imageAsset
     *      image asset name
     * @param clickPointRelative
     *      point where perform the mouse click
     * @param occurrence
     *      occurrence
     * @param clickType
     *      click type
     */
    public void imageClick(String imageAsset, Point clickPointRelative, int occurrence, ClickType clickType) {
        invoke("ImageClick", loadImageAsset(imageAsset), occurrence, clickPointRelative, clickType);
    }
    
    
    /**
     * Clicks the imageindex occurrence of the image with the specified click type 
     * using the specified modifier keys while clicking the image
     * at the specified offset in the image rectangel in the test object.
     * 
     * @param imageAsset
     *      image asset name
     * @param clickPointRelative
     *      point where perform the mouse click
     * @param occurrence
     *      occurrence
     * @param clickType
     *      click type
     * @param modifiers
     *      modifier key types
     */
    public void imageClick(String imageAsset, Point clickPointRelative, int occurrence, ClickType clickType, ModifierKey modifiers) {
        invoke("ImageClick", loadImageAsset(imageAsset), occurrence, clickPointRelative, clickType, modifiers);
    }
    
    
    /**
     * Clicks the imageindex occurrence of the image with the specified click type 
     * using the specified modifier keys while clicking the image
     * at the specified offset in the image rectangel in the test object
     * and waiting for the amount of time specified by the timeout 
     * parameter to locate the specified image.
     * 
     * @param imageAsset
     *      image asset name
     * @param clickPointRelative
     *      point where perform the mouse click
     * @param occurrence
     *      occurrence
     * @param clickType
     *      click type
     * @param modifiers
     *      modifier key types
     * @param timeout
     *      timeout
     */
    public void imageClick(String imageAsset, Point clickPointRelative, int occurrence, ClickType clickType, ModifierKey modifiers, int timeout) {
        invoke("ImageClick", loadImageAsset(imageAsset), occurrence, clickPointRelative, clickType, modifiers, timeout);
    }
    
    
    /**
     * Clicks the first occurrence of the image in the test object.
     * @param imageFile
     *          image file
     */
    public void imageClickFile(String imageFile) {
        invoke("ImageClick", loadImageFromFile(imageFile));
    }
    
    
    /**
     * Clicks the first occurrence of the image at the specified 
     * offset in the image rectangel in the test object.
     * 
     * @param imageFile
     *      image file
     * @param clickPointRelative
     *      point where perform the mouse click
     */
    public void imageClickFile(String imageFile, Point clickPointRelative) {        
        // Same as the asset variant: first occurrence, and the occurrence comes before the point.
        invoke("ImageClick", loadImageFromFile(imageFile), 1, clickPointRelative);
    }
    
    
    /**
     * Clicks the specified occurrence of the image at the specified 
     * offset in the image rectangel in the test object.
     * 
     * @param imageFile
     *      image file
     * @param clickPointRelative
     *       point where perform the mouse click
     * @param occurrence
     *      occurrence
     */
    public void imageClickFile(String imageFile, Point clickPointRelative, int occurrence) {        
        invoke("ImageClick", loadImageFromFile(imageFile), occurrence, clickPointRelative);
    }
    
    
    /**
     * Clicks the n occurrence of the image with the specified click type 
     * at the specified offset in the image rectangel in the test objec.
     * 
     * @param imageFile
     *      image file
     * @param clickPointRelative
     *      point where perform the mouse click
     * @param occurrence
     *      occurrence
     * @param clickType
     *      click type
     */
    public void imageClickFile(String imageFile, Point clickPointRelative, int occurrence, ClickType clickType) {
        invoke("ImageClick", loadImageFromFile(imageFile), occurrence, clickPointRelative, clickType);
    }
    
    
    /**
     * Clicks the imageindex occurrence of the image with the specified click type 
     * using the specified modifier keys while clicking the image
     * at the specified offset in the image rectangel in the test object.
     * 
     * @param imageFile
     *      image file
     * @param clickPointRelative
     *      point where perform the mouse click
     * @param occurrence
     *      occurrence
     * @param clickType
     *      click type
     * @param modifiers
     *      modifier key types
     */
    public void imageClickFile(String imageFile, Point clickPointRelative, int occurrence, ClickType clickType, ModifierKey modifiers) {
        invoke("ImageClick", loadImageFromFile(imageFile), occurrence, clickPointRelative, clickType, modifiers);
    }
    
    
    /**
     * Clicks the imageindex occurrence of the image with the specified click type 
     * using the specified modifier keys while clicking the image
     * at the specified offset in the image rectangel in the test object
     * and waiting for the amount of time specified by the timeout 
     * parameter to locate the specified image.
     * 
     * @param imageFile
     *      image file
     * @param clickPointRelative
     *      point where perform the mouse click
     * @param occurrence
     *      occurrence
     * @param clickType
     *      click type
     * @param modifiers
     *      modifier key types
     * @param timeout
     *      timeout
     */
    public void imageClickFile(String imageFile, Point clickPointRelative, int occurrence, ClickType clickType, ModifierKey modifiers, int timeout) {
        invoke("ImageClick", loadImageFromFile(imageFile), occurrence, clickPointRelative, clickType, modifiers, timeout);
    }

    
    // Load image asset
    private JtfImage loadImageAsset(String name) {
        String xml = AssetLoader.loadAsset(name, AssetType.Image);
        if (StringUtils.isNullOrEmpty(xml)) {
            return new JtfImage(name);
        }
        // Any non-empty content must be an image asset document; other asset content fails before
        // reaching the agent.
        if (!xml.startsWith("<imageAsset")) {
            throw new RuntimeException(MessageFormat.format(Messages.Playback_NoImageAsset, name));
        }
        return new JtfImage(name, xml);
    }
    
    
    // Load image from file
    private JtfImage loadImageFromFile(String imageFile) {
        FileInputStream imageFileStream = null;
        try {
            imageFileStream = new FileInputStream(imageFile);
            byte[] rawImageData = InputStreamUtil.readBytes(imageFileStream);
            return new JtfImage(imageFile, rawImageData);
        }
        catch (IOException e) {
            return new JtfImage(imageFile);
        }
        finally {
            // Always closes the stream. A failure on close is ignored so it cannot hide the
            // returned image.
            if (imageFileStream != null) {
                try {
                    imageFileStream.close();
                }
                catch (IOException e) {}
            }
        }
    }

    @Override
    public int hashCode() {
        // Uses only the handle, to stay consistent with equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + objectHandle.hashCode();
        
        return result;
    }


    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param obj the reference object with which to compare.
     * @return <code>true</code> if this object is the same as the obj argument; <code>false</code> otherwise.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact runtime classes, so instances of different subclasses are never equal
        // even with the same handle.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AbstractTestObject other = (AbstractTestObject) obj;

        if (!objectHandle.equals(other.objectHandle)) {
            return false;
        }
        return true;
    }


    /**
     * Returns the agent's description of this test object.
     *
     * @return A description of the current test object
     */
    @Override
    public String toString() {
        // Asks the agent each time, so it needs a live desktop and agent and can be slow or fail.
        return desktop.getAgent().describeTestObject(this);
    }

}
