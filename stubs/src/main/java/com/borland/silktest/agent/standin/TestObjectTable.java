/*
 * Part of the plain stand-in for the automation agent (see AgentStandIn), written for this
 * project: the table of test objects the stand-in pretends to see, read from a text file.
 *
 * One object per line: <locator> | <Java test-object class> | <name>=<value>; <name>=<value> ...
 * Lines starting with # are comments. Values "true"/"false" become Booleans, whole numbers
 * Integers, anything else stays a String.
 */
package com.borland.silktest.agent.standin;

import com.borland.silktest.jtf.common.JtfObjectHandle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TestObjectTable
{
    static class Row
    {
        final String locator;
        final String javaClass;
        final Map<String, Object> properties = new LinkedHashMap<String, Object>();

        Row(String locator, String javaClass)
        {
            this.locator = locator;
            this.javaClass = javaClass;
        }
    }

    private final List<Row> rows = new ArrayList<Row>();

    TestObjectTable(File file) throws IOException
    {
        int lineNumber = 0;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
        {
            lineNumber++;
            if (line.trim().isEmpty() || line.trim().startsWith("#"))
            {
                continue;
            }
            String[] columns = line.split("\\|", 3);
            if (columns.length < 2)
            {
                throw new IOException(file + ":" + lineNumber + ": expected <locator> | <class> | <properties>");
            }
            Row row = new Row(columns[0].trim(), columns[1].trim());
            if (columns.length == 3)
            {
                for (String property : columns[2].split(";"))
                {
                    int equals = property.indexOf('=');
                    if (equals > 0)
                    {
                        row.properties.put(property.substring(0, equals).trim(), parseValue(property.substring(equals + 1).trim()));
                    }
                }
            }
            rows.add(row);
        }
    }

    static Object parseValue(String text)
    {
        if (text.equals("true") || text.equals("false"))
        {
            return Boolean.valueOf(text);
        }
        if (text.matches("-?\\d{1,9}"))
        {
            return Integer.valueOf(text);
        }
        return text;
    }

    /**
     * @return the row of a handle this table gave out, null for the desktop or an unknown handle
     */
    Row get(JtfObjectHandle handle)
    {
        int index = handle.getHandle() - 1;
        return index >= 0 && index < rows.size() ? rows.get(index) : null;
    }

    JtfObjectHandle handleOf(Row row)
    {
        return new JtfObjectHandle(rows.indexOf(row) + 1, 1, row.javaClass);
    }

    /**
     * The locator a find below the given object searches for: an object-map id is joined with a
     * dot, an XPath step is appended ("" for the desktop as parent).
     */
    String childLocator(JtfObjectHandle parent, String locator)
    {
        Row parentRow = get(parent);
        if (parentRow == null)
        {
            return locator;
        }
        boolean objectMapId = !locator.startsWith("/") && !locator.contains("[");
        return objectMapId ? parentRow.locator + "." + locator : parentRow.locator + locator;
    }

    /**
     * A row matches when its locator equals the searched one, or when the searched one leaves out
     * the attribute filter of the row's last step (so "//PushButton" finds every push button).
     */
    List<Row> find(String locator)
    {
        List<Row> result = new ArrayList<Row>();
        for (Row row : rows)
        {
            if (row.locator.equals(locator) || (row.locator.startsWith(locator + "[") && row.locator.indexOf('/', locator.length()) < 0))
            {
                result.add(row);
            }
        }
        return result;
    }

    List<Row> rows()
    {
        return rows;
    }
}
