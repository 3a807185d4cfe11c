/*
 * Part of the plain stand-in for the automation agent (see AgentStandIn), written for this
 * project: answers to image actions and verifications, taken from the asset they are sent, as
 * the stand-in has no screen to look at.
 *
 * Image actions: an image asset ("<imageAsset>" holding <image> elements with a Base64 PNG or
 * JPEG each) or the bytes of an image file. The stand-in "sees" the image once, at the top left
 * of the test object; its rectangle has the size of the first image that decodes. An image sent
 * by name only (no such asset) is not seen.
 *
 * Verifications: "<verification locator='...'>" with <property name='...' value='...'/>
 * elements; it passes when the object of the table has every property with that value.
 */
package com.borland.silktest.agent.standin;

import com.borland.silktest.jtf.common.internal.JtfAssetFile;
import com.borland.silktest.jtf.common.internal.JtfImage;
import com.borland.silktest.jtf.common.internal.JtfImageVerificationResult;
import com.borland.silktest.jtf.common.types.Rect;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class AssetAnswers
{
    private static Document parse(String xml)
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("The asset is no XML the stand-in reads: " + e.getMessage());
        }
    }

    /**
     * @return where the image is seen for that occurrence (within the search rectangle, if one is
     *         given), or null
     */
    static Rect find(JtfImage image, int occurrence, Rect searchRectangle)
    {
        BufferedImage decoded = decode(image);
        if (decoded == null || occurrence != 1)
        {
            return null;
        }
        Rect rect = new Rect(0, 0, decoded.getWidth(), decoded.getHeight());
        if (searchRectangle != null && (searchRectangle.getX() > 0 || searchRectangle.getY() > 0
                || searchRectangle.getWidth() < rect.getWidth() || searchRectangle.getHeight() < rect.getHeight()))
        {
            return null;
        }
        return rect;
    }

    private static BufferedImage decode(JtfImage image)
    {
        List<byte[]> candidates = new ArrayList<byte[]>();
        if (image.getImageData() != null)
        {
            candidates.add(image.getImageData());
        }
        if (image.getAssetXml() != null)
        {
            NodeList images = parse(image.getAssetXml()).getElementsByTagName("image");
            for (int i = 0; i < images.getLength(); i++)
            {
                candidates.add(Base64.getMimeDecoder().decode(images.item(i).getTextContent().trim()));
            }
        }
        for (byte[] bytes : candidates)
        {
            try
            {
                BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(bytes));
                if (decoded != null)
                {
                    return decoded;
                }
            }
            catch (IOException e)
            {
                // not an image; try the next one
            }
        }
        return null;
    }

    static JtfImageVerificationResult verify(JtfAssetFile asset, TestObjectTable table)
    {
        if (asset.getContent() == null)
        {
            throw new IllegalArgumentException("There is no verification asset " + asset.getFullPath() + ".");
        }
        Element verification = parse(asset.getContent()).getDocumentElement();
        String locator = verification.getAttribute("locator");
        List<TestObjectTable.Row> rows = table.find(locator);
        StringBuilder actual = new StringBuilder("<verification locator='" + locator + "'>");
        List<String> mismatches = new ArrayList<String>();
        NodeList properties = verification.getElementsByTagName("property");
        for (int i = 0; i < properties.getLength(); i++)
        {
            Element property = (Element) properties.item(i);
            String name = property.getAttribute("name");
            Object value = rows.isEmpty() ? null : rows.get(0).properties.get(name);
            actual.append("<property name='" + name + "' value='" + value + "'/>");
            if (!Objects.equals(property.getAttribute("value"), value == null ? null : value.toString()))
            {
                mismatches.add(name + " is " + value + ", expected " + property.getAttribute("value"));
            }
        }
        actual.append("</verification>");
        if (rows.isEmpty())
        {
            mismatches.add(0, "no object " + locator);
        }
        String error = mismatches.isEmpty() ? null : "Verification " + asset.getFullPath() + " failed: " + String.join(", ", mismatches);
        return new JtfImageVerificationResult(mismatches.isEmpty(), new JtfAssetFile(asset.getFullPath() + ".actual", actual.toString(), ""), error);
    }
}
