/*
 * Part of the plain stand-in for the automation agent (see AgentStandIn), written for this
 * project: the DLL functions the stand-in pretends to call, read from a text file beside the table
 * of test objects (dllfunctions.txt). It loads no DLL.
 *
 * One function per line: <dll> <function> -> <return value> ; <out value> ; <out value> ...
 * Lines starting with # are comments. The out values are given back, in order, for the arguments
 * the call marks as out or in-out; "[1, 2]" is a list of whole numbers (a point or a rectangle),
 * other values are read as in the table of test objects.
 */
package com.borland.silktest.agent.standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DllFunctionTable
{
    /** Return value first, then the out values, by "dll function". */
    private final Map<String, List<Object>> functions = new LinkedHashMap<String, List<Object>>();
    private final Set<String> loaded = new LinkedHashSet<String>();

    /**
     * A missing file gives an empty table.
     */
    DllFunctionTable(File file) throws IOException
    {
        if (!file.isFile())
        {
            return;
        }
        int lineNumber = 0;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
        {
            lineNumber++;
            if (line.trim().isEmpty() || line.trim().startsWith("#"))
            {
                continue;
            }
            String[] sides = line.split("->", 2);
            String[] name = sides[0].trim().split("\\s+");
            if (sides.length < 2 || name.length != 2)
            {
                throw new IOException(file + ":" + lineNumber + ": expected <dll> <function> -> <return value> ; <out value> ...");
            }
            List<Object> values = new ArrayList<Object>();
            for (String value : sides[1].split(";"))
            {
                values.add(parseValue(value.trim()));
            }
            functions.put(key(name[0], name[1]), values);
        }
    }

    private static String key(String dll, String function)
    {
        return dll.toLowerCase() + " " + function;
    }

    private static Object parseValue(String text)
    {
        if (text.startsWith("[") && text.endsWith("]"))
        {
            List<Integer> list = new ArrayList<Integer>();
            for (String number : text.substring(1, text.length() - 1).split(","))
            {
                list.add(Integer.valueOf(number.trim()));
            }
            return list;
        }
        return TestObjectTable.parseValue(text);
    }

    /**
     * The answer to CallDllFunction: one entry per argument (the next out value for an out or
     * in-out argument, the sent value for the others), then the return value (null for void).
     */
    @SuppressWarnings("unchecked")
    synchronized List<Object> call(List<Object> callArguments)
    {
        String dll = (String) callArguments.get(0);
        String function = (String) callArguments.get(1);
        List<Object> arguments = (List<Object>) callArguments.get(2);
        List<Boolean> outFlags = (List<Boolean>) callArguments.get(3);
        int returnSize = (Integer) callArguments.get(6);
        List<Object> values = functions.get(key(dll, function));
        if (values == null)
        {
            throw new IllegalArgumentException("The function " + function + " of " + dll + " is not in dllfunctions.txt.");
        }
        loaded.add(dll.toLowerCase());
        List<Object> result = new ArrayList<Object>();
        int nextOutValue = 1;
        for (int i = 0; i < arguments.size(); i++)
        {
            boolean out = outFlags.get(i) && nextOutValue < values.size();
            result.add(out ? values.get(nextOutValue++) : arguments.get(i));
        }
        result.add(returnSize == 0 ? null : values.get(0));
        return result;
    }

    /**
     * @return whether the DLL was loaded by an earlier call
     */
    synchronized boolean unload(String dll)
    {
        return loaded.remove(dll.toLowerCase());
    }

    synchronized void unloadAll()
    {
        loaded.clear();
    }
}
