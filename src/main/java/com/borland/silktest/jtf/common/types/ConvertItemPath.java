package com.borland.silktest.jtf.common.types;

import com.borland.silktest.jtf.common.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for conversion between itempath objects and strings.
 */
class ConvertItemPath
{
    /**
     * Group 1 is the lazy name, group 3 the optional signed index; because the index group is
     * optional, matches() succeeds on every input, e.g. "button[-2]" gives "button" and "-2",
     * "button" gives null for group 3.
     */
    private static final Pattern INDEX_PATTERN = Pattern.compile("(.*?)(\\[(-?\\d+)\\]$)?");

    /**
     * Converting an {@link ItemPath} object to a string.
     *
     * @param path
     *            the {@link ItemPath} object
     *
     * @return the string representation of an {@link ItemPath} object.
     */
    public static String toString(ItemPath path)
    {
        StringBuilder sb = new StringBuilder();

        // An empty path renders as a lone slash; fromString("/") produces no segments, so this
        // form round-trips.
        if (path.getSegments().size() == 0)
        {
            return "/";
        }

        for (ItemIdentifier segment : path.getSegments())
        {
            sb.append("/");
            sb.append(itemToString(segment));
        }

        return sb.toString();

    }

    private static String itemToString(ItemIdentifier item)
    {
        StringBuilder sb = new StringBuilder();

        String text = escapeSlash(item.getText());

        int index = item.getIndex();

        if (text != null)
        {
            sb.append(text);

            // Index 0 is the default set by the text-only constructor, so it is left out; "ok[0]"
            // is written as "ok" and reads back as index 0.
            if (index != 0)
            {
                sb.append("[");
                sb.append(index);
                sb.append("]");
            }

        }
        else
        {
            // Text-less identifiers always carry their index, e.g. "[3]"; an empty identifier with
            // index -1 renders as "[-1]".
            sb.append("[" + item.getIndex() + "]");
        }

        return sb.toString();
    }

    private static String escapeSlash(String s)
    {
        if (s == null)
        {
            return s;
        }
        // Only slashes are escaped, so a text ending in a backslash gets a trailing "\" that
        // tokenize then treats as escaping the next delimiter.
        return s.replace("/", "\\/");
    }

    private static String unescapeSlash(String s)
    {
        if (s == null)
        {
            return null;
        }
        return s.replace("\\/", "/");
    }

    /**
     * Converting an string to an {@link ItemPath} object. <br/>
     * Syntax: /item1/item2/.../itemN+<br/>
     * The path identifiers itemI (I=1..N) is handled according to the following rules:<br/>
     * <li>1. Each {@link ItemIdentifier} is separated by a slash sign. e.g. /window/button </li>
     * <li>2. Each {@link ItemIdentifier} can be a plain text name and optionally an index number in square brackets e.g. button[1]
     * <li>3. The slash sign can be escaped with a backslash to declare the text item instead of using the slash as a delimiter.
     * Hence if the {@link ItemIdentifier}'s text has to contain a slash. The backslash has to be used in front of the slash. </li>
     * <li>4. An {@link ItemIdentifier} without text can contain only an index in square brackets. e.g. /[1]</li>
     *
     * @param itemPathString
     *            is a string representation of an item path
     * @return the {@link ItemPath} object.
     */
    public static ItemPath fromString(String itemPathString)
    {
        if (itemPathString == null)
        {
            // The input string is not allowed to be null
            throw new IllegalArgumentException(Messages.ConvertItemPath_InputNotNull);
        }

        if (itemPathString.isEmpty())
        {
            // The input string is not allowed to be empty
            throw new IllegalArgumentException(Messages.ConvertItemPath_InputNotEmpty);
        }

        // Allow short hand form: First char must be slash
        if (!itemPathString.startsWith("/"))
        {
            // Prepending the slash makes "a/b" and "/a/b" parse to the same path.
            itemPathString = "/" + itemPathString;
        }

        // Check for invalid double-slash; an escaped slash before a delimiter, as toString writes
        // for a text ending with a slash, is not one
        if (itemPathString.replace("\\/", "").contains("//"))
        {
            // Runs after the prefix is added, so an input starting with "/" twice is rejected as
            // well.
            throw new IllegalArgumentException(Messages.ConvertItemPath_InvalidDoubleSlash);
        }

        List<ItemIdentifier> segments = new ArrayList<ItemIdentifier>();

        // Tokenize
        List<String> items = tokenize(itemPathString.substring(1));

        // Process parts.
        for (String item : items)
        {
            segments.add(itemFromString(item));
        }

        return new ItemPath(segments.toArray(new ItemIdentifier[segments.size()]));
    }

    private static ItemIdentifier itemFromString(String item)
    {
        // Unescaping happens after tokenizing, so escaped slashes survive as text and never split
        // a segment.
        item = unescapeSlash(item);

        Matcher matcher = INDEX_PATTERN.matcher(item);
        // The return value can be ignored because the pattern matches any string; groups are only
        // readable after this call.
        matcher.matches();
        String name = matcher.group(1);
        String indexStr = matcher.group(3);

        if (indexStr == null)
        {
            return new ItemIdentifier(name);
        }

        // A digit string beyond int range throws NumberFormatException here.
        int index = Integer.parseInt(indexStr);

        if (name.isEmpty())
        {
            return new ItemIdentifier(index);
        }
        else
        {
            return new ItemIdentifier(name, index);
        }
    }

    private static List<String> tokenize(String itemPathString)
    {
        List<String> result = new ArrayList<String>();

        int nextItemStartPos = 0;

        for (int i = 0; i < itemPathString.length(); i++)
        {
            char current = itemPathString.charAt(i);

            // The i > 0 check skips a slash at position 0; a slash preceded by a backslash is part
            // of the text, not a delimiter.
            if (current == '/' && i > 0 && itemPathString.charAt(i - 1) != '\\')
            {
                // Found new token.
                result.add(itemPathString.substring(nextItemStartPos, i));
                nextItemStartPos = i + 1;
            }
        }

        // Adds the final segment; a trailing slash leaves nothing after it, so "/a/" gives just
        // ["a"].
        if (nextItemStartPos < itemPathString.length())
        {
            result.add(itemPathString.substring(nextItemStartPos, itemPathString.length()));
        }

        return result;
    }

}
